/*
 * Shows a dialog that lets the user download and install a newer app version or dismiss it.
 * onViewCreated binds the views, fills in the texts and wires both buttons. Pressing install
 * clears any earlier error, hands the account and device data to an UpdateRequest that runs in the
 * background, and locks the dialog behind a spinning progress circle. UpdateRequest later calls
 * installApk on the main thread: a non-negative result code launches the system package installer
 * for the downloaded APK, and a negative one unlocks the dialog and shows a message chosen from
 * the code.
 */
package de.melteza.mobilesecurity.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobilesecurity.scan.signatures.ClientIdentifier;
import de.melteza.mobilesecurity2.R;
import de.melteza.um.utils.Component;

import java.io.File;
import java.util.Locale;

/**
 * This class is responsible for managing the app-update UI. It contains two
 * buttons, which realize the controlling by the user. While the user starts the
 * update, the animation and the error message will be started over the given
 * context from the UI-thread. After the update-process is done, the
 * App-Installation will be started.
 * <p>
 * <p>
 * In addition, the connection between the error ID and the corresponding error
 * text happens here.
 */
public class AppUpdateDialog extends DialogFragment implements IAppUpdateDialog {

    /**
     * These views are only set in onViewCreated, so every method that touches them needs the view
     * to have been created first.
     */
    private MaterialButton installButton;
    private MaterialButton cancelButton;
    private MaterialTextView errorTextView;
    private AppCompatImageView progressCircle;
    private MaterialTextView titleTextView;
    private MaterialTextView descriptionTextView;
    // Taken when the download starts, as a rotation may detach this dialog before its result comes.
    private Context appContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_update_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        installButton = view.findViewById(R.id.button_install);
        cancelButton = view.findViewById(R.id.button_cancel);
        errorTextView = view.findViewById(R.id.text_view_app_update_error);
        progressCircle = view.findViewById(R.id.image_view_progress_circle);
        titleTextView = view.findViewById(R.id.text_view_app_update_title);
        descriptionTextView = view.findViewById(R.id.text_view_app_update_description);

        setTextContent();

        addInstallListener();
        addCancelListener();
    }

    private void setTextContent() {
        String appNamePlaceholder = getString(R.string._app_name_placeholder);
        String appName = getString(R.string._app_name);
        // String.replace swaps every occurrence of the placeholder, so the title and the
        // description can each mention the app name more than once.
        String dialogTitle = getString(R.string.app_update_title).replace(appNamePlaceholder, appName);
        titleTextView.setText(dialogTitle);
        String dialogDescription = getString(R.string.app_update_description).replace(appNamePlaceholder, appName);
        descriptionTextView.setText(dialogDescription);
    }

    /**
     * This method add the listener for installing the new app-version.
     */
    public void addInstallListener() {
        installButton.setOnClickListener(v -> {
            // Clearing the old error first means a retry after a failure does not keep showing the
            // previous message while the new download runs.
            hideError();
            downloadAndInstallNewAppVersion(requireContext());
        });
    }

    private void hideError() {
        errorTextView.setText("");
        errorTextView.setVisibility(View.GONE);
    }

    /**
     * This method add the listener for cancelling the app-update process.
     */
    public void addCancelListener() {
        cancelButton.setOnClickListener(v -> dismiss());
    }

    private void downloadAndInstallNewAppVersion(Context context) {
        appContext = context.getApplicationContext();
        SecurePreferences securePreferences = SecurePreferences.getInstance(context);
        UpdateRequest updateRequest = new UpdateRequest(this,
                context.getFilesDir().getAbsolutePath(),
                context.getFilesDir().getAbsolutePath(),
                Build.VERSION.SDK_INT,
                context.getPackageName(),
                securePreferences.getAccountName(),
                securePreferences.getAccountPassword(),
                Component.APP,
                ApplicationInfoFactory.getAppVersion(context),
                ApplicationInfoFactory.getComputerIdentifier(context),
                "",
                Locale.getDefault(),
                new ClientIdentifier(ApplicationInfoFactory.getGuid(context), ApplicationInfoFactory.getVersionName(context)));

        // execute returns at once because the work runs on another thread. Its result is posted to
        // the main looper, which is the thread running this click handler, so
        // showProgressAnimation always completes before installApk can run.
        updateRequest.execute();
        showProgressAnimation();
    }

    @Override
    public void installApk(final Integer resultCode, String targetDir) {
        // Zero and positive codes count as success; for example, -2 falls into the else branch and
        // is shown as a network error.
        if (resultCode >= 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File apkFile = new File(targetDir, appContext.getPackageName() + ".apk");
            Uri uri = FileProvider.getUriForFile(appContext, InternalFileProvider.getAuthority(), apkFile);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity; the grant flags let the installer open the file
            // through the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                  .setDataAndType(uri, "application/vnd.android.package-archive");

            InternalFileProvider.grantDefaultIntentPermissionForUri(appContext, intent, uri);
            appContext.startActivity(intent);
            // The installer has already been launched at this point, so a failing dismiss, such as
            // when the fragment's state was already saved, is only logged.
            try {
                dismiss();
            } catch (IllegalStateException exception) {
                Log.error(Flow.CORE, getClass(), "Error by closing the app update dialog", exception);
            }
        } else {
            // Resolving the error string needs the fragment to be attached, which may not hold
            // when the result arrives after a rotation; catching here keeps such a late result
            // from crashing the app.
            try {
                showError(resultCode);
                stopProgressAnimation();
            } catch (Exception exception) {
                Log.error(Flow.CORE, getClass(), "Error by showing error dialog", exception);
            }
        }
    }

    private void showError(Integer errorID) {
        errorTextView.setText(evaluateErrorText(errorID));
        errorTextView.setVisibility(View.VISIBLE);
    }

    private String evaluateErrorText(Integer errorID) {
        // Only -2 and -5 have their own text; every other code, such as -1, gets the default
        // message.
        switch (errorID) {
            case -2:
                return getString(R.string.app_update_err_network);
            case -5:
                return getString(R.string.app_update_err_storage);
            default:
                return getString(R.string.app_update_err_default);
        }
    }

    /**
     * This method shows the process of updating and disabled the buttons and
     * the dialog cancelling.
     */
    private void showProgressAnimation() {
        // Disabling both buttons and the dialog's cancellation keeps a second download from
        // starting and the dialog from being closed while one runs.
        installButton.setText("");
        installButton.setEnabled(false);
        cancelButton.setEnabled(false);
        setCancelable(false);
        // The progress image's drawable must implement Animatable, or the cast below throws
        // ClassCastException.
        progressCircle.setVisibility(View.VISIBLE);
        ((Animatable) progressCircle.getDrawable()).start();
    }

    /**
     * After receiving the result-message, the button-style will be resets and
     * animation stopped.
     */
    private void stopProgressAnimation() {
        // Restores the button text and the enabled and cancellable states that
        // showProgressAnimation changed, so the user can retry or close the dialog.
        installButton.setText(R.string.app_update_install);
        installButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setCancelable(true);
        progressCircle.setVisibility(View.GONE);
    }
}
