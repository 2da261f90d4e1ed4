/*
 * A non-cancelable dialog fragment that picks one of several layouts from its argument bundle:
 * contact support, an account link, contact support that also closes the activity, a license
 * transfer confirmation, or a license-on-hold notice. Button clicks go to the injected presenter.
 * The presenter answers through the View contract methods further down, which dismiss this dialog,
 * replace it with a contact-support instance, open settings, finish the activity, or ask the host
 * to log in again. The presenter must be injected before any view is built, because every click
 * handler dereferences it.
 */
package de.melteza.mobilesecurity.license.licensetransfer.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatDialogFragment;

import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.license.licensetransfer.LicenseTransferTask;
import de.melteza.mobilesecurity.settings.main.view.SettingsActivity;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.TextViewLinkCreator;
import de.melteza.mobilesecurity2.R;

public class LicenseErrorDialog extends DaggerAppCompatDialogFragment implements LicenseTransferContract.View {

    /**
     * Argument keys. onCreateView tests them in a fixed order, so a bundle holding several keys
     * gets the first layout that matches.
     */
    private static final String CONTACT_SUPPORT = "CONTACT_SUPPORT";
    private static final String CONTACT_SUPPORT_PLAY_STORE = "CONTACT_SUPPORT_PLAY_STORE";
    private static final String SHOW_MY_GDATA = "SHOW_MY_GDATA";
    /**
     * Public so callers can build the bundle; the transfer layout is chosen only when both this
     * key and TRANSFER_PASSWORD are present.
     */
    public static final String TRANSFER_USERNAME = "TRANSFER_USERNAME";
    public static final String TRANSFER_PASSWORD = "TRANSFER_PASSWORD";
    public static final String LICENSE_ON_HOLD = "LICENSE_ON_HOLD";

    /**
     * Filled in by the Dagger support base class when the fragment attaches, before onCreateView
     * wires the buttons.
     */
    @Inject
    LicenseTransferContract.Presenter presenter;

    /**
     * Lets the host rerun its login after the presenter reports a successful transfer through
     * retryLogin.
     */
    public interface Callback {
        void retryLogin();
    }

    /**
     * May stay null; retryLogin checks it before use.
     */
    private Callback callback;

    /**
     * CONTACT_SUPPORT is read as a boolean value, but the other keys count as soon as they exist.
     * For example, a bundle with CONTACT_SUPPORT=false and LICENSE_ON_HOLD fails the first four
     * tests and shows the on-hold layout. A bundle with both SHOW_MY_GDATA and the transfer keys
     * shows the account layout, because that test comes first.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        Bundle arguments = getArguments();

        // Without arguments the contact support dialog is shown
        if(arguments == null || arguments.getBoolean(CONTACT_SUPPORT, false)) {
            view = contactSupportDialog(inflater, container);
        } else if (arguments.containsKey(SHOW_MY_GDATA)) {
            view = myGdataDialog(inflater, container, arguments);
        } else if(arguments.containsKey(CONTACT_SUPPORT_PLAY_STORE)) {
            view = contactSupportPlayStoreDialog(inflater, container);
        } else if(arguments.containsKey(TRANSFER_USERNAME) && arguments.containsKey(TRANSFER_PASSWORD)) {
            view = transferLicenseDialog(inflater, container, arguments.getString(TRANSFER_USERNAME), arguments.getString(TRANSFER_PASSWORD));
        } else if(arguments.containsKey(LICENSE_ON_HOLD)) {
            view = licenseOnHoldDialog(inflater, container);
        } else {
            view = contactSupportDialog(inflater, container);
        }

        // Back presses and outside taps can no longer dismiss the dialog, so it only closes
        // through the buttons routed via the presenter.
        setCancelable(false);

        return view;
    }

    /**
     * OK only dismisses this dialog; the description text gets a tappable store link.
     */
    @NonNull
    private View licenseOnHoldDialog(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dialog_license_on_hold, container, false);
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> presenter.onOkClicked());
        MaterialTextView licenseOnHoldDescription = view.findViewById(R.id.tv_license_on_hold_contact_support);
        setupPlayStoreDeepLink(licenseOnHoldDescription);
        return view;
    }

    /**
     * Inserts the playStore_link string into the description template, then passes that same
     * string as the link text so the click handler is attached to it. A tap formats the
     * link_google_play template with the app's package id and opens it with ACTION_VIEW.
     */
    private void setupPlayStoreDeepLink(final MaterialTextView licenseOnHoldDescription) {
        final String PLAY_STORE_LINK = getString(R.string.playStore_link);
        String description = getString(R.string.license_on_hold_description_contact_support, PLAY_STORE_LINK);

        TextViewLinkCreator.createTextViewLink(licenseOnHoldDescription, description, PLAY_STORE_LINK,
                (v) -> {
                    String PLAY_STORE_APP_LINK = String.format(getString(R.string.link_google_play), "de.melteza.mobilesecurity2");
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(PLAY_STORE_APP_LINK)));
                }
        );
    }

    /**
     * Username and password are taken from the arguments and can be null if a key was stored with
     * a null value.
     */
    @NonNull
    private View transferLicenseDialog(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, String transferUsername, String transferPassword) {
        View view = inflater.inflate(R.layout.fragment_dialog_transfer_license, container, false);
        MaterialButton btnConfirm = view.findViewById(R.id.btn_confirm);

        // Each tap builds a fresh UpdateManagerId and LicenseTransferTask. The presenter registers
        // itself on that task and starts it with the two credentials.
        btnConfirm.setOnClickListener((v) -> {
            Context applicationContext = requireContext();
            UpdateManagerId updateManagerId = new UpdateManagerId(applicationContext.getContentResolver(), new BuildUtilities());
            presenter.onTransferAccepted(new LicenseTransferTask(updateManagerId), transferUsername, transferPassword);
        });

        MaterialButton btnCancelTransfer = view.findViewById(R.id.btn_cancel_confirm);
        // Declining goes through onTransferDenied, which marks the account deactivated before
        // closing.
        btnCancelTransfer.setOnClickListener((v) -> presenter.onTransferDenied());
        return view;
    }

    @NonNull
    private View myGdataDialog(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle arguments) {
        View view = inflater.inflate(R.layout.fragment_dialog_my_gdata, container, false);
        // A key present with a null value falls back to the built-in account page.
        String myGdataLink = arguments.getString(SHOW_MY_GDATA) != null ? arguments.getString(SHOW_MY_GDATA) : "https://www.vendor.example/account";

        MaterialButton btnMyGData = view.findViewById(R.id.btn_my_gdata);
        // openLinkInBrowser dismisses the dialog whether or not a browser opened.
        btnMyGData.setOnClickListener((v) -> openLinkInBrowser(myGdataLink));

        MaterialButton btnCancelMyGData = view.findViewById(R.id.btn_cancel);
        // Cancel here also deactivates the account, via onTransferDenied.
        btnCancelMyGData.setOnClickListener((v) -> presenter.onTransferDenied());

        return view;
    }

    /**
     * The support number is linkified so a tap can dial it. OK dismisses only this dialog.
     */
    private View contactSupportDialog(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dialog_contact_support, container, false);

        TextView tvTransferPhoneNumber = view.findViewById(R.id.tv_license_transfer_support_number);
        Linkify.addLinks(tvTransferPhoneNumber, Linkify.PHONE_NUMBERS);

        MaterialButton btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener((v) -> presenter.onOkClicked());

        MaterialButton btnGoToAccount = view.findViewById(R.id.btn_go_to_account);
        btnGoToAccount.setOnClickListener((v) -> presenter.onToAccountClicked());

        return view;
    }

    /**
     * Same layout as contactSupportDialog, but OK goes through onOkClickedActivityClosed, which
     * also finishes the host activity.
     */
    private View contactSupportPlayStoreDialog(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dialog_contact_support, container, false);

        TextView tvTransferPhoneNumber = view.findViewById(R.id.tv_license_transfer_support_number);
        Linkify.addLinks(tvTransferPhoneNumber, Linkify.PHONE_NUMBERS);

        MaterialButton btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener((v) -> presenter.onOkClickedActivityClosed());

        MaterialButton btnGoToAccount = view.findViewById(R.id.btn_go_to_account);
        btnGoToAccount.setOnClickListener((v) -> presenter.onToAccountClicked());

        return view;
    }


    /**
     * Does nothing once the dialog has no view, for example after it was dismissed.
     */
    @Override
    public void showError() {
        if (getView() == null) {
            return;
        }
        showSupportInfo();
    }


    /**
     * Swaps this dialog for a fresh instance with CONTACT_SUPPORT=true. The new one is shown
     * first, while this fragment can still reach its activity's fragment manager, and only then is
     * this one dismissed.
     */
    @Override
    public void showSupportInfo() {
        Bundle supportBundle = new Bundle();
        supportBundle.putBoolean(CONTACT_SUPPORT, true);
        LicenseErrorDialog contactSupportDialog = new LicenseErrorDialog();
        contactSupportDialog.setArguments(supportBundle);
        contactSupportDialog.show(requireActivity().getSupportFragmentManager(), null);
        close();
    }

    /**
     * Always reports false, matching the setCancelable(false) call in onCreateView.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * Sizing happens here because the dialog's window exists by the time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        setDialogSize();
    }

    /**
     * Makes the dialog fill the width and fit its content in height. Both null checks skip sizing
     * when there is no dialog or window.
     */
    private void setDialogSize() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * A null or empty link becomes the built-in account page. If no app handles ACTION_VIEW, a
     * snackbar says so instead. The dialog is dismissed in both cases.
     */
    private void openLinkInBrowser(@Nullable String link) {
        String finalLink = link == null || link.isEmpty() ? "https://www.vendor.example/account" : link;
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalLink));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Snackbar.make(requireView(), requireContext().getString(R.string.license_error_snackbar_no_supported_browser), Snackbar.LENGTH_LONG).show();
        }
        close();
    }

    @Override
    public void close() {
        dismiss();
    }

    /**
     * Notifies the host callback, if one is set, before dismissing.
     */
    @Override
    public void retryLogin() {
        if (callback != null) {
            callback.retryLogin();
        }
        dismiss();
    }

    /**
     * Dismisses first, then opens SettingsActivity with the boolean extra REDIRECT_TO_ACCOUNT set
     * to true.
     */
    @Override
    public void redirectToAccountSettings() {
        close();
        Intent intent = new Intent(requireContext(), SettingsActivity.class);
        intent.putExtra("REDIRECT_TO_ACCOUNT", true);
        startActivity(intent);
    }

    /**
     * Dismisses the dialog and finishes the whole host activity.
     */
    @Override
    public void closeActivity() {
        dismiss();
        requireActivity().finish();
    }

    /**
     * Replaces any earlier callback; passing null stops retryLogin from notifying anyone.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
