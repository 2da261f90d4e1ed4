package de.melteza.webprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melteza.webprotection.R;

public final class FragmentWebprotectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout supportedBrowser;

  @NonNull
  public final SwitchCompat switchWebProtection;

  @NonNull
  public final TextView textViewSupportedBrowserDescription;

  @NonNull
  public final TextView textViewWebProtectionDescription;

  private FragmentWebprotectionBinding(@NonNull ScrollView rootView, @NonNull LinearLayout supportedBrowser, @NonNull SwitchCompat switchWebProtection, @NonNull TextView textViewSupportedBrowserDescription, @NonNull TextView textViewWebProtectionDescription) {
    this.rootView = rootView;
    this.supportedBrowser = supportedBrowser;
    this.switchWebProtection = switchWebProtection;
    this.textViewSupportedBrowserDescription = textViewSupportedBrowserDescription;
    this.textViewWebProtectionDescription = textViewWebProtectionDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebprotectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebprotectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root, not the parent. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_webprotection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebprotectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id of every lookup is kept before it runs, so a failed lookup reports that view's
    // resource name.
    missingId: {
      id = R.id.supported_browser;
      LinearLayout supportedBrowser = ViewBindings.findChildViewById(rootView, id);
      if (supportedBrowser == null) {
        break missingId;
      }

      id = R.id.switch_web_protection;
      SwitchCompat switchWebProtection = ViewBindings.findChildViewById(rootView, id);
      if (switchWebProtection == null) {
        break missingId;
      }

      id = R.id.text_view_supported_browser_description;
      TextView textViewSupportedBrowserDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSupportedBrowserDescription == null) {
        break missingId;
      }

      id = R.id.text_view_web_protection_description;
      TextView textViewWebProtectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewWebProtectionDescription == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView; any other type fails this cast.
      return new FragmentWebprotectionBinding((ScrollView) rootView, supportedBrowser, switchWebProtection, textViewSupportedBrowserDescription, textViewWebProtectionDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
