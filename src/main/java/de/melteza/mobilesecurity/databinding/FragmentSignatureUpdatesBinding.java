/*
 * Binds the signature-update settings screen: an interval row and a Wi-Fi row, each with an icon
 * and a LinearLayout of texts, plus a Wi-Fi-only switch. inflate creates the view and delegates to
 * bind. bind resolves all eight children by id and throws on the first absent one, so every field
 * of a returned binding is non-null.
 */
package de.melteza.mobilesecurity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobilesecurity2.R;

public final class FragmentSignatureUpdatesBinding implements ViewBinding {
  /**
   * The root view given to bind, returned as-is by getRoot and cast to ConstraintLayout during
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView intervalIcon;

  @NonNull
  public final LinearLayout layoutTextInterval;

  @NonNull
  public final LinearLayout layoutTextWifi;

  @NonNull
  public final SwitchMaterial switchWifiOnly;

  @NonNull
  public final MaterialTextView textViewIntervalSummary;

  @NonNull
  public final MaterialTextView textViewIntervalTitle;

  @NonNull
  public final MaterialTextView textViewWifiSummary;

  @NonNull
  public final AppCompatImageView wifiOnlyIcon;

  /**
   * Reachable only from bind, which calls it after every required view has been found; values are
   * stored without further checks.
   */
  private FragmentSignatureUpdatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView intervalIcon, @NonNull LinearLayout layoutTextInterval,
      @NonNull LinearLayout layoutTextWifi, @NonNull SwitchMaterial switchWifiOnly,
      @NonNull MaterialTextView textViewIntervalSummary,
      @NonNull MaterialTextView textViewIntervalTitle,
      @NonNull MaterialTextView textViewWifiSummary,
      @NonNull AppCompatImageView wifiOnlyIcon) {
    this.rootView = rootView;
    this.intervalIcon = intervalIcon;
    this.layoutTextInterval = layoutTextInterval;
    this.layoutTextWifi = layoutTextWifi;
    this.switchWifiOnly = switchWifiOnly;
    this.textViewIntervalSummary = textViewIntervalSummary;
    this.textViewIntervalTitle = textViewIntervalTitle;
    this.textViewWifiSummary = textViewWifiSummary;
    this.wifiOnlyIcon = wifiOnlyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so that bind receives the new layout itself; if attachToParent is true, the
   * view is then added to parent, which must be non-null.
   */
  @NonNull
  public static FragmentSignatureUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_signature_updates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight children in declaration order, each preceded by an assignment to id. A
   * break therefore leaves id naming exactly the view that was missing. A found view of a
   * different class than its declared local type throws ClassCastException at the assignment
   * instead.
   */
  @NonNull
  public static FragmentSignatureUpdatesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.interval_icon;
      AppCompatImageView intervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (intervalIcon == null) {
        break missingId;
      }

      id = R.id.layout_text_interval;
      LinearLayout layoutTextInterval = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextInterval == null) {
        break missingId;
      }

      id = R.id.layout_text_wifi;
      LinearLayout layoutTextWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextWifi == null) {
        break missingId;
      }

      id = R.id.switch_wifi_only;
      SwitchMaterial switchWifiOnly = ViewBindings.findChildViewById(rootView, id);
      if (switchWifiOnly == null) {
        break missingId;
      }

      id = R.id.text_view_interval_summary;
      MaterialTextView textViewIntervalSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntervalSummary == null) {
        break missingId;
      }

      id = R.id.text_view_interval_title;
      MaterialTextView textViewIntervalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntervalTitle == null) {
        break missingId;
      }

      id = R.id.text_view_wifi_summary;
      MaterialTextView textViewWifiSummary = ViewBindings.findChildViewById(rootView, id);
      if (textViewWifiSummary == null) {
        break missingId;
      }

      id = R.id.wifi_only_icon;
      AppCompatImageView wifiOnlyIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyIcon == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; otherwise ClassCastException is
      // thrown here.
      return new FragmentSignatureUpdatesBinding((ConstraintLayout) rootView, intervalIcon,
          layoutTextInterval, layoutTextWifi, switchWifiOnly, textViewIntervalSummary,
          textViewIntervalTitle, textViewWifiSummary, wifiOnlyIcon);
    }
    // Example: if the Wi-Fi-only icon is the only absent view, seven lookups succeed, id holds
    // R.id.wifi_only_icon, and its full resource name is appended to the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
