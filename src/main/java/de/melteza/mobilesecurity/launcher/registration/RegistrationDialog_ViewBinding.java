/*
 * Looks up each widget of the registration dialog in the given root view by resource ID and stores
 * it, checked against the expected widget class, in the matching RegistrationDialog field. Every
 * lookup goes through Utils.findRequiredViewAsType, so the constructor either fills every field or
 * throws at the first ID that is missing from the layout or points at a view of another class. The
 * quoted field name in each call is only used to name the field in that failure message. The
 * fields are written once, here, and never cleared.
 */
package de.melteza.mobilesecurity.launcher.registration;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.melteza.mobilesecurity2.R;

public class RegistrationDialog_ViewBinding implements Unbinder {
  /**
   * Call only after the dialog layout has been inflated into view, since all lookups search that
   * view; the dialog fields are assigned directly, so they cannot be private.
   */
  public RegistrationDialog_ViewBinding(RegistrationDialog registrationDialog, View view) {
    registrationDialog.tvTitle =
        Utils.findRequiredViewAsType(view, R.id.launcher_registration_tv_title, "field 'tvTitle'", AppCompatTextView.class);
    // Each text entry comes as a pair found by two separate IDs: the TextInputLayout wrapper and
    // the TextInputEditText inside it. The same pairing repeats for first name, surname, email and
    // dealer.
    registrationDialog.etcRegistrationNumber =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_layout_launcher_registration_number,
            "field 'etcRegistrationNumber'",
            TextInputLayout.class);
    registrationDialog.editTextRegistrationNumber =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_edit_text_launcher_registration_number,
            "field 'editTextRegistrationNumber'",
            TextInputEditText.class);
    registrationDialog.etcFirstName =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_layout_launcher_registration_first_name,
            "field 'etcFirstName'",
            TextInputLayout.class);
    registrationDialog.editTextFirstName =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_edit_text_launcher_registration_first_name,
            "field 'editTextFirstName'",
            TextInputEditText.class);
    registrationDialog.etcSurName =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_layout_launcher_registration_surname,
            "field 'etcSurName'",
            TextInputLayout.class);
    registrationDialog.editTextSurname =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_edit_text_launcher_registration_surname,
            "field 'editTextSurname'",
            TextInputEditText.class);
    registrationDialog.etcEmail =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_layout_launcher_registration_email,
            "field 'etcEmail'",
            TextInputLayout.class);
    registrationDialog.editTextEmail =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_edit_text_launcher_registration_email,
            "field 'editTextEmail'",
            TextInputEditText.class);
    registrationDialog.etcDealerNumber =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_layout_launcher_registration_dealer,
            "field 'etcDealerNumber'",
            TextInputLayout.class);
    registrationDialog.editTextDealer =
        Utils.findRequiredViewAsType(
            view,
            R.id.text_input_edit_text_launcher_registration_dealer,
            "field 'editTextDealer'",
            TextInputEditText.class);
    // The checkbox is cast-checked as MaterialCheckBox, so a plain CheckBox in the layout under
    // this ID would fail the lookup.
    registrationDialog.chbAdvertisementAgreement =
        Utils.findRequiredViewAsType(
            view,
            R.id.launcher_registration_chb_advertisement_agreement,
            "field 'chbAdvertisementAgreement'",
            MaterialCheckBox.class);
    registrationDialog.btnCancel =
        Utils.findRequiredViewAsType(
            view,
            R.id.button_launcher_registration_cancel,
            "field 'btnCancel'",
            MaterialButton.class);
    registrationDialog.btnRegister =
        Utils.findRequiredViewAsType(
            view,
            R.id.launcher_registration_btn_register,
            "field 'btnRegister'",
            MaterialButton.class);
    registrationDialog.tvBuyLicense =
        Utils.findRequiredViewAsType(view, R.id.tv_buy_license, "field 'tvBuyLicense'", AppCompatTextView.class);
    // progressCircle is typed as AppCompatImageView, so the view with ID iv_animated_circle must
    // be that class or a subclass for the cast check to pass.
    registrationDialog.progressCircle =
        Utils.findRequiredViewAsType(view, R.id.iv_animated_circle, "field 'progressCircle'", AppCompatImageView.class);
  }

  /**
   * Nothing to release: this binding keeps no reference to the dialog, and the fields assigned in
   * the constructor stay set.
   */
  @Override
  public void unbind() {
  }
}
