package de.melteza.webprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.webprotection.R;

public final class FragmentDebugWebProtectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenBrowser;

  @NonNull
  public final Button btnSendPhishingCheck;

  @NonNull
  public final EditText etWebProtectionUrl;

  private FragmentDebugWebProtectionBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpenBrowser, @NonNull Button btnSendPhishingCheck, @NonNull EditText etWebProtectionUrl) {
    this.rootView = rootView;
    this.btnOpenBrowser = btnOpenBrowser;
    this.btnSendPhishingCheck = btnSendPhishingCheck;
    this.etWebProtectionUrl = etWebProtectionUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugWebProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params written on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugWebProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind() receives the layout's own root. Attaching is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_debug_web_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugWebProtectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break names the missing view in the exception.
    missingId: {
      id = R.id.btn_open_browser;
      Button btnOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBrowser == null) {
        break missingId;
      }

      id = R.id.btn_send_phishing_check;
      Button btnSendPhishingCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnSendPhishingCheck == null) {
        break missingId;
      }

      id = R.id.et_web_protection_url;
      EditText etWebProtectionUrl = ViewBindings.findChildViewById(rootView, id);
      if (etWebProtectionUrl == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentDebugWebProtectionBinding((LinearLayout) rootView, btnOpenBrowser, btnSendPhishingCheck, etWebProtectionUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
