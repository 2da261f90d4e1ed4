package de.melteza.antitheft.databinding;

import de.melteza.antitheft.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the security center login layout; once bind returns, every field holds a
 * non-null view.
 */
public final class LayoutLoginMobileSecurityCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutLoginMsec;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextInputEditText editTextDeviceName;

  @NonNull
  public final ImageView imageViewProgressCircle;

  @NonNull
  public final TextInputLayout textInputLayoutDeviceNameMsec;

  @NonNull
  public final TextView textViewMsecDescription;

  private LayoutLoginMobileSecurityCenterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutLoginMsec, @NonNull Button btnConnect, @NonNull TextInputEditText editTextDeviceName, @NonNull ImageView imageViewProgressCircle, @NonNull TextInputLayout textInputLayoutDeviceNameMsec, @NonNull TextView textViewMsecDescription) {
    this.rootView = rootView;
    this.layoutLoginMsec = layoutLoginMsec;
    this.btnConnect = btnConnect;
    this.editTextDeviceName = editTextDeviceName;
    this.imageViewProgressCircle = imageViewProgressCircle;
    this.textInputLayoutDeviceNameMsec = textInputLayoutDeviceNameMsec;
    this.textViewMsecDescription = textViewMsecDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginMobileSecurityCenterBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id holding its id, so the exception below
    // names the first view that was not found.
    missingId: {
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.edit_text_device_name;
      TextInputEditText editTextDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (editTextDeviceName == null) {
        break missingId;
      }

      id = R.id.image_view_progress_circle;
      ImageView imageViewProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProgressCircle == null) {
        break missingId;
      }

      id = R.id.text_input_layout_device_name_msec;
      TextInputLayout textInputLayoutDeviceNameMsec = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutDeviceNameMsec == null) {
        break missingId;
      }

      id = R.id.text_view_msec_description;
      TextView textViewMsecDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewMsecDescription == null) {
        break missingId;
      }

      // The root is this layout itself, so it is cast instead of looked up; any other root type
      // throws ClassCastException.
      LinearLayout layoutLoginMsec = (LinearLayout) rootView;

      return new LayoutLoginMobileSecurityCenterBinding((LinearLayout) rootView, layoutLoginMsec, btnConnect, editTextDeviceName, imageViewProgressCircle, textInputLayoutDeviceNameMsec, textViewMsecDescription);
    }
    // Reached only through a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
