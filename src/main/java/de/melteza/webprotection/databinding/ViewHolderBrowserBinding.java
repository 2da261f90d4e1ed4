package de.melteza.webprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.webprotection.R;

public final class ViewHolderBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewMark;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvBrowserName;

  @NonNull
  public final TextView tvBrowserVersion;

  private ViewHolderBrowserBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewMark, @NonNull ImageView ivIcon, @NonNull TextView tvBrowserName, @NonNull TextView tvBrowserVersion) {
    this.rootView = rootView;
    this.imageViewMark = imageViewMark;
    this.ivIcon = ivIcon;
    this.tvBrowserName = tvBrowserName;
    this.tvBrowserVersion = tvBrowserVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Row inflated with no parent keeps none of its root's XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() sees this row's root. An attach request with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_holder_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id looked up, which the exception below names.
    missingId: {
      id = R.id.image_view_mark;
      ImageView imageViewMark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMark == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_browser_name;
      TextView tvBrowserName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowserName == null) {
        break missingId;
      }

      id = R.id.tv_browser_version;
      TextView tvBrowserVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowserVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ViewHolderBrowserBinding((LinearLayout) rootView, imageViewMark, ivIcon, tvBrowserName, tvBrowserVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
