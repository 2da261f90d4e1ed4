/*
 * Binds the existing-account login dialog layout, whose root is a LinearLayoutCompat, to typed
 * fields. These cover its title, message, animated image, username and password inputs with their
 * TextInputLayout wrappers, and the cancel and login buttons. inflate produces the root and passes
 * it to bind. bind checks nine children in a fixed order and throws NullPointerException with the
 * resource name of the first absent one. The root is exposed both through getRoot and through
 * containerDialogLoginExistingAccount, which refer to the same object.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentDialogLoginExistingAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView, since bind assigns both from the passed root; it is not a separate
   * child found by id.
   */
  @NonNull
  public final LinearLayoutCompat containerDialogLoginExistingAccount;

  @NonNull
  public final AppCompatImageView ivAnimatedCircle;

  @NonNull
  public final MaterialButton launcherLoginBtnCancel;

  @NonNull
  public final MaterialButton launcherLoginBtnLogin;

  @NonNull
  public final MaterialTextView launcherLoginMessage;

  @NonNull
  public final AppCompatTextView launcherLoginTvTitle;

  /**
   * The edit texts and their TextInputLayout wrappers are looked up separately, so each needs its
   * own id in the layout for bind to succeed.
   */
  @NonNull
  public final TextInputEditText textInputEditTextLoginPassword;

  @NonNull
  public final TextInputEditText textInputEditTextLoginUsername;

  @NonNull
  public final TextInputLayout textInputLayoutLoginPassword;

  @NonNull
  public final TextInputLayout textInputLayoutLoginUsername;

  private FragmentDialogLoginExistingAccountBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat containerDialogLoginExistingAccount,
      @NonNull AppCompatImageView ivAnimatedCircle,
      @NonNull MaterialButton launcherLoginBtnCancel,
      @NonNull MaterialButton launcherLoginBtnLogin,
      @NonNull MaterialTextView launcherLoginMessage,
      @NonNull AppCompatTextView launcherLoginTvTitle,
      @NonNull TextInputEditText textInputEditTextLoginPassword,
      @NonNull TextInputEditText textInputEditTextLoginUsername,
      @NonNull TextInputLayout textInputLayoutLoginPassword,
      @NonNull TextInputLayout textInputLayoutLoginUsername) {
    this.rootView = rootView;
    this.containerDialogLoginExistingAccount = containerDialogLoginExistingAccount;
    this.ivAnimatedCircle = ivAnimatedCircle;
    this.launcherLoginBtnCancel = launcherLoginBtnCancel;
    this.launcherLoginBtnLogin = launcherLoginBtnLogin;
    this.launcherLoginMessage = launcherLoginMessage;
    this.launcherLoginTvTitle = launcherLoginTvTitle;
    this.textInputEditTextLoginPassword = textInputEditTextLoginPassword;
    this.textInputEditTextLoginUsername = textInputEditTextLoginUsername;
    this.textInputLayoutLoginPassword = textInputLayoutLoginPassword;
    this.textInputLayoutLoginUsername = textInputLayoutLoginUsername;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLoginExistingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root for bind. When
    // attachToParent is true the view is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_login_existing_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLoginExistingAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast comes first, so a root that is not a LinearLayoutCompat throws
      // ClassCastException before any child lookup rather than the missing-view
      // NullPointerException.
      LinearLayoutCompat containerDialogLoginExistingAccount = (LinearLayoutCompat) rootView;

      // Each id is set before its lookup so a break leaves id on the view that failed. For
      // example, if only the two TextInputLayouts are missing, the first seven lookups pass and
      // the error names text_input_layout_login_password, which is checked before the username
      // layout.
      id = R.id.iv_animated_circle;
      AppCompatImageView ivAnimatedCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimatedCircle == null) {
        break missingId;
      }

      id = R.id.launcher_login_btn_cancel;
      MaterialButton launcherLoginBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (launcherLoginBtnCancel == null) {
        break missingId;
      }

      id = R.id.launcher_login_btn_login;
      MaterialButton launcherLoginBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (launcherLoginBtnLogin == null) {
        break missingId;
      }

      id = R.id.launcher_login_message;
      MaterialTextView launcherLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (launcherLoginMessage == null) {
        break missingId;
      }

      id = R.id.launcher_login_tv_title;
      AppCompatTextView launcherLoginTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (launcherLoginTvTitle == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_login_password;
      TextInputEditText textInputEditTextLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextLoginPassword == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_login_username;
      TextInputEditText textInputEditTextLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextLoginUsername == null) {
        break missingId;
      }

      id = R.id.text_input_layout_login_password;
      TextInputLayout textInputLayoutLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLoginPassword == null) {
        break missingId;
      }

      id = R.id.text_input_layout_login_username;
      TextInputLayout textInputLayoutLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLoginUsername == null) {
        break missingId;
      }

      // This cast repeats the one at the top of the block and cannot fail here; the same root is
      // passed as both rootView and the container.
      return new FragmentDialogLoginExistingAccountBinding((LinearLayoutCompat) rootView,
          containerDialogLoginExistingAccount, ivAnimatedCircle, launcherLoginBtnCancel,
          launcherLoginBtnLogin, launcherLoginMessage, launcherLoginTvTitle,
          textInputEditTextLoginPassword, textInputEditTextLoginUsername,
          textInputLayoutLoginPassword, textInputLayoutLoginUsername);
    }
    // Reached only through a break; getResourceName turns the stored id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
