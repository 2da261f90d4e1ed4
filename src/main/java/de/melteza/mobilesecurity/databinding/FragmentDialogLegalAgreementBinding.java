/*
 * Holds typed references to the views of the legal agreement dialog: a positive button, title and
 * content text views, a web view and a scroll view under a ConstraintLayout root. Callers either
 * call inflate, which builds the layout and passes its root to bind, or hand an existing root
 * straight to bind. bind resolves each child by id and stops at the first absent one, so a
 * constructed instance always holds the root and all five children.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.melteza.mobilesecurity2.R;

public final class FragmentDialogLegalAgreementBinding implements ViewBinding {
  /**
   * Returned by getRoot; the five public fields are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton launcherLegalDialogBtnPositive;

  @NonNull
  public final AppCompatTextView launcherLegalDialogTvContent;

  @NonNull
  public final AppCompatTextView launcherLegalDialogTvTitle;

  @NonNull
  public final WebView launcherLegalDialogWebView;

  @NonNull
  public final ScrollView scrollViewText;

  private FragmentDialogLegalAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton launcherLegalDialogBtnPositive,
      @NonNull AppCompatTextView launcherLegalDialogTvContent,
      @NonNull AppCompatTextView launcherLegalDialogTvTitle,
      @NonNull WebView launcherLegalDialogWebView, @NonNull ScrollView scrollViewText) {
    this.rootView = rootView;
    this.launcherLegalDialogBtnPositive = launcherLegalDialogBtnPositive;
    this.launcherLegalDialogTvContent = launcherLegalDialogTvContent;
    this.launcherLegalDialogTvTitle = launcherLegalDialogTvTitle;
    this.launcherLegalDialogWebView = launcherLegalDialogWebView;
    this.scrollViewText = scrollViewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLegalAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs, while
    // parent still supplies layout parameters. When attachToParent is true the root is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_legal_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLegalAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first missing view. For
    // example, without the web view, the button and both text view checks pass and id ends as
    // R.id.launcher_legal_dialog_web_view.
    missingId: {
      id = R.id.launcher_legal_dialog_btn_positive;
      MaterialButton launcherLegalDialogBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (launcherLegalDialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.launcher_legal_dialog_tv_content;
      AppCompatTextView launcherLegalDialogTvContent = ViewBindings.findChildViewById(rootView, id);
      if (launcherLegalDialogTvContent == null) {
        break missingId;
      }

      id = R.id.launcher_legal_dialog_tv_title;
      AppCompatTextView launcherLegalDialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (launcherLegalDialogTvTitle == null) {
        break missingId;
      }

      id = R.id.launcher_legal_dialog_web_view;
      WebView launcherLegalDialogWebView = ViewBindings.findChildViewById(rootView, id);
      if (launcherLegalDialogWebView == null) {
        break missingId;
      }

      id = R.id.scroll_view_text;
      ScrollView scrollViewText = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewText == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout and runs only after all five
      // children are found.
      return new FragmentDialogLegalAgreementBinding((ConstraintLayout) rootView,
          launcherLegalDialogBtnPositive, launcherLegalDialogTvContent,
          launcherLegalDialogTvTitle, launcherLegalDialogWebView, scrollViewText);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
