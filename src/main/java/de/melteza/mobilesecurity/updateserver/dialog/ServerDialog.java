/*
 * Turns update-server result codes into user-facing dialogs and offers helpers that build message
 * dialogs with OK, Cancel or link-opening buttons. Every helper builds a GDDialogFragment through
 * its Builder, with the app-name-replaced dialog_title as the title. Each one registers the dialog
 * under ERROR_DIALOG_TAG. Most helpers first call closeExistingDialog, so a new dialog replaces
 * the one already shown under that tag rather than stacking on it. Some helpers show through
 * DialogFragment.show, while others add the fragment in a transaction committed with
 * commitAllowingStateLoss, which still commits after the activity's state has been saved. The two
 * computer-id cases start TaskConfirmComputerIdChanged with the caller's ServerStatusListener,
 * which is how a user's answer travels back to the caller.
 */
package de.melteza.mobilesecurity.updateserver.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.updateserver.TaskConfirmComputerIdChanged;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;

/**
 * Static-only holder for the dialog helpers; the single shared tag is the link between showing a
 * dialog and closing it later.
 */
public class ServerDialog {

    /**
     * Fragment tag shared by every dialog shown here, so closeExistingDialog(activity) can find
     * whichever one is currently up.
     */
    private static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";

    /**
     * Convenience overload that closes whatever dialog is registered under the shared error tag.
     */
    private static void closeExistingDialog(FragmentActivity activity) {
        closeExistingDialog(activity, ERROR_DIALOG_TAG);
    }

    /**
     * Looks the fragment up by the given tag and dismisses it if one exists; a failed cast to
     * DialogFragment or a failed dismiss is caught and only logged at debug level, so callers can
     * go on to show a new dialog regardless.
     */
    public static void closeExistingDialog(FragmentActivity activity, String which) {
        if (activity.getSupportFragmentManager().findFragmentByTag(which) != null) {
            try {
                DialogFragment edf = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(which);
                edf.dismiss();
            } catch (Exception e) {
                //ignore if dismiss fails
                Log.debug("Dismissing existing error dialog failed.", ServerDialog.class.getName());
            }
        }
    }

    /**
     * Chooses a dialog for a server or client error code and returns it. For example, -150 is
     * first rewritten to -2 and so shows the network error, while an unmatched code such as 1234
     * falls to the default case and shows dialog_error formatted with "1234". Most cases delegate
     * to the single-message showErrorDialog overloads.
     */
    public static DialogFragment showErrorDialog(final FragmentActivity activity, final ServerStatusListener serverStatusListener, int errorCode) {
        String myGDataString = activity.getString(R.string.my_gdata);
        // codes below -99 are reported as network errors
        errorCode = (errorCode < -99) ? -2 : errorCode;
        // Preferences are read only by the 5712 and 5725 cases to decide between a plain error and
        // the multi-device message.
        MobileSecurityPreferences msPreferencesHelper = new MobileSecurityPreferences(activity);

        switch (errorCode) {
            case -7:
                return showErrorDialog(activity, R.string.dialog_err_install_signature_update);
            case -6:
                return showErrorDialog(activity, R.string.dialog_err_data_corrupt);
            case -5:
                return showErrorDialog(activity, R.string.dialog_no_space_available);
            case -4:
                return showErrorDialog(activity, R.string.dialog_not_all_data_entered);
            case -3:
                // Missing authentication data: shows a non-cancelable dialog whose positive button
                // starts AccountManagementPre through MyOCLopenActivity and whose negative button
                // carries oclCancel.
                FragmentManager fm = activity.getSupportFragmentManager();
                MyOCLopenActivity oclAccountManagement = new MyOCLopenActivity(activity, AccountManagementPre.class);
                DialogInterface.OnClickListener oclQueryComputerIdChange;
                oclQueryComputerIdChange = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogFragment dialogFrag = null;
                        if (dialogFrag != null) {
                            dialogFrag.dismiss();
                        }
                        new TaskConfirmComputerIdChanged(activity, serverStatusListener).execute();
                    }
                };
                DialogInterface.OnClickListener oclCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogFragment dialogFrag = null;
                        if (dialogFrag != null) {
                            dialogFrag.dismiss();
                        }
                    }
                };
                // Removes any earlier dialog under the shared tag before this one is shown under
                // the same tag.
                closeExistingDialog(activity);
                GDDialogFragment.Builder builder;
                builder = new GDDialogFragment.Builder(activity);
                builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(R.string.dialog_no_auth_data_entered)
                        .setPositiveButton(R.string.dialog_fix, oclAccountManagement)
                        .setNegativeButton(R.string.dialog_ok, oclCancel).setIcon(
                        android.R.drawable.ic_dialog_alert);

                GDDialogFragment dialog = builder.create();
                dialog.show(fm, ERROR_DIALOG_TAG);
                dialog.setCancelable(false);
                // The dialog for this case is shown, but the caller receives null rather than the
                // fragment, so it cannot dismiss this dialog through the return value.
                return null;
            case -2:
                return showErrorDialog(activity, R.string.dialog_network_error);
            case 5118:
                return showErrorDialog(activity, R.string.dialog_err_invalid_customer_data);
            case 5703:
                return showErrorDialog(activity, R.string.dialog_err_invalid_login);
            case 5707:
                return showErrorDialog(activity, R.string.dialog_err_login_deleted);
            case 5712:
                // Expired licence: when the app store is not allowed and the LitCity flavor is
                // off, the message names my_gdata and its button opens the my_gdata_url resource;
                // otherwise a plain expiry message with the app name substituted is shown.
                if (!msPreferencesHelper.isAppStoreAllowed() && !MyUtil.isLitCityFlavor()) {
                    return showMultiDeviceMessage(activity, activity.getString(R.string.my_gdata_url),
                            activity.getString(R.string.dialog_err_license_expired_multi_device, myGDataString));
                } else {
                    return showErrorDialog(activity, MyUtil.getStringAppNameReplaced(activity, R.string.dialog_err_login_expired));
                }
            case 5708:
                return showErrorDialog(activity, R.string.dialog_err_invalid_reg_number);
            case 5725:
                // Licence fault: a stored multi-device server URL turns the plain error into a
                // dialog whose button opens that URL; an empty or absent URL keeps the plain
                // message.
                if (TextUtils.isEmpty(msPreferencesHelper.getMultiDeviceServerURL())) {
                    return showErrorDialog(activity, R.string.dialog_err_license_fault);
                } else {
                    return showMultiDeviceMessage(activity, msPreferencesHelper.getMultiDeviceServerURL(),
                            activity.getString(R.string.dialog_err_license_fault_multi_device, myGDataString));
                }
            case 5726:
                return showErrorDialog(activity, R.string.dialog_err_not_allowed_in_this_country);
            case 5709:
                return showErrorDialog(activity, R.string.dialog_err_product_already_registered);
            case 5710:
                return showErrorDialog(activity, R.string.dialog_err_open_database);
            case 5711:
                return showErrorDialog(activity, R.string.dialog_err_database_operation);
            case 5713:
                return showErrorDialog(activity, R.string.dialog_err_no_update_available);
            case 5714:
                return showErrorDialog(activity, R.string.dialog_err_single_update_already_used);
            case 5723:
                return showErrorDialog(activity, R.string.dialog_err_request_extension);
            case 5728:
            // Both codes share the already-registered trial message.
            case 99999:
                return showErrorDialog(activity, R.string.trial_err_already_registered);
            case 5721:
                return showErrorDialog(activity, R.string.dialog_err_update_not_allowed);
            case 5724:
                // Changed computer id: OK starts TaskConfirmComputerIdChanged, which receives the
                // caller's listener, and Cancel carries btnCancel. Unlike case -3, the shown
                // fragment is returned.
                FragmentManager fm1 = activity.getSupportFragmentManager();
                OnClickListener btnOK = new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogFragment dialogFrag = null;
                        if (dialogFrag != null) {
                            dialogFrag.dismiss();
                        }
                        new TaskConfirmComputerIdChanged(activity, serverStatusListener).execute();
                    }
                };
                OnClickListener btnCancel = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogFragment dialogFrag = null;
                        if (dialogFrag != null) {
                            dialogFrag.dismiss();
                        }
                    }
                };
                closeExistingDialog(activity);
                GDDialogFragment.Builder builderLo;
                builderLo = new GDDialogFragment.Builder(activity);
                builderLo.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(R.string.dialog_query_computerid_changed)
                        .setPositiveButton(R.string.dialog_ok, btnOK)
                        .setNegativeButton(R.string.dialog_cancel, btnCancel).setIcon(
                        android.R.drawable.ic_dialog_alert);

                GDDialogFragment dlg = builderLo.create();
                dlg.show(fm1, ERROR_DIALOG_TAG);
                // Not cancelable, so the back key and outside touches cannot close the dialog; the
                // user has to answer with a button.
                dlg.setCancelable(false);
                return dlg;
            // The results of the computer-id confirmation are shown as plain OK dialogs.
            case 99995:
                return showOkDialog(activity, R.string.dialog_err_computerid_change_succeeded);
            case 99996:
                return showOkDialog(activity, R.string.dialog_err_computerid_change_failed);
            case 2005:
                return showErrorDialog(activity, R.string.cert_invalid);
            default:
                closeExistingDialog(activity);
                // The numeric code is turned into text through string concatenation and formatted
                // into dialog_error; showErrorDialog(String) calls closeExistingDialog again,
                // which then finds nothing left to dismiss.
                return showErrorDialog(activity, activity.getString(R.string.dialog_error, errorCode + ""));
        }
    }

    /**
     * Builds the two-button licence dialog: Cancel dismisses it, and the my_gdata button opens
     * joomlaUrl in a browser, or the my_gdata_url resource when joomlaUrl is empty. The dialog is
     * added through a transaction committed with commitAllowingStateLoss, so it is still added
     * after the activity has saved its state.
     */
    private static DialogFragment showMultiDeviceMessage(final FragmentActivity activity, final String joomlaUrl, String message) {

        FragmentManager fm = activity.getSupportFragmentManager();
        closeExistingDialog(activity);
        GDDialogFragment dlg;
        DialogInterface.OnClickListener oclCancel;
        String btCaption = activity.getString(R.string.my_gdata);
        GDDialogFragment.Builder builder;
        builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(message);
        oclCancel = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        DialogInterface.OnClickListener oclBuyPremium;
        oclBuyPremium = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (joomlaUrl.isEmpty()) {
                    MyUtil.startBrowser(activity, activity.getString(R.string.my_gdata_url));
                } else {
                    MyUtil.startBrowser(activity, joomlaUrl);
                }

            }
        };
        builder.setNegativeButton(R.string.dialog_cancel, oclCancel)
                .setPositiveButton(btCaption, oclBuyPremium);
        dlg = builder.create();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dlg, ERROR_DIALOG_TAG);
        ft.commitAllowingStateLoss();
        return dlg;
    }

    /**
     * Resolves the message id with the app name substituted, then delegates to the String
     * overload.
     */
    public static DialogFragment showOkWithFinishDialog(FragmentActivity activity, int messageId) {
        return showOkWithFinishDialog(activity, MyUtil.getStringAppNameReplaced(activity, messageId));
    }

    /**
     * Shows a non-cancelable dialog whose only OK button is handled by MyOCLcloseAndOpenUrl, which
     * is built from the activity.
     */
    public static DialogFragment showOkWithFinishDialog(FragmentActivity activity, String message) {
        FragmentManager fm = activity.getSupportFragmentManager();
        MyOCLcloseAndOpenUrl listener = new MyOCLcloseAndOpenUrl(activity);
        closeExistingDialog(activity);
        GDDialogFragment.Builder builder;
        builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(message)
                .setPositiveButton(R.string.dialog_ok, listener);
        GDDialogFragment dialog = builder.create();
        dialog.show(fm, ERROR_DIALOG_TAG);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Resolves the message id with the app name substituted before delegating.
     */
    public static DialogFragment showOkDialog(FragmentActivity activity, int id) {
        return showOkDialog(activity, MyUtil.getStringAppNameReplaced(activity, id));
    }

    /**
     * Shows a non-cancelable dialog with a single neutral OK button carrying oclOK.
     */
    public static DialogFragment showOkDialog(FragmentActivity activity, String message) {
        FragmentManager fm = activity.getSupportFragmentManager();
        OnClickListener oclOK = new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogFragment dialogFrag = null;
                if (dialogFrag != null) {
                    dialogFrag.dismiss();
                }
            }
        };
        closeExistingDialog(activity);
        GDDialogFragment dialog;
        GDDialogFragment.Builder builder;
        builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(message)
                .setNeutralButton(R.string.dialog_ok, oclOK);

        dialog = builder.create();
        // DialogFragment.show throws IllegalStateException once the activity has saved its state;
        // here it is only logged, and the fragment is still configured and returned to the caller.
        try {
            dialog.show(fm, ERROR_DIALOG_TAG);
        } catch (IllegalStateException e) {
            Log.error(e.getMessage(), ServerDialog.class.getName());
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Resolves the message id with the app name substituted, so a string containing an app-name
     * placeholder reads correctly.
     */
    public static DialogFragment showErrorDialog(final FragmentActivity activity, int mid) {
        return showErrorDialog(activity, MyUtil.getStringAppNameReplaced(activity, mid));
    }

    /**
     * Central single-message error dialog: returns null for a null activity, otherwise shows the
     * message with a neutral OK button that dismisses it. The dialog is added under the shared tag
     * through commitAllowingStateLoss.
     */
    public static DialogFragment showErrorDialog(final FragmentActivity activity, String message) {
        if (activity == null) {
            return null;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        OnClickListener oclOK = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        closeExistingDialog(activity);
        // The message becomes a SpannableString so that link spans can be attached before it
        // reaches setSpannableMessage.
        SpannableString msg = new SpannableString(message);
        // In the LitCity flavor, web URLs in the text become clickable, and the
        // dialog_err_login_expired_litcity_linkify_part phrase is linked to the
        // litcity_login_dialog_website string through MyUtil.linkifyString.
        if (MyUtil.isLitCityFlavor()) {
            //Smart Linking web links, so you jump to the browser
            Linkify.addLinks(msg, Linkify.WEB_URLS);

            //To make only a part of the text clickable (linked)
            msg = MyUtil.linkifyString(msg, activity.getString(R.string.dialog_err_login_expired_litcity_linkify_part), activity.getString(R.string.litcity_login_dialog_website));
        }
        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setSpannableMessage(msg).setNeutralButton(R.string.dialog_ok, oclOK);

        FragmentTransaction ft = fm.beginTransaction();
        GDDialogFragment dialog = builder.create();
        ft.add(dialog, ERROR_DIALOG_TAG);
        ft.commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Returns a padded text view showing the message.
     */
    private static TextView getMessageBox(FragmentActivity activity, Spannable message) {
        // Padding is 25dp on the left and right, 10dp on top and 0 at the bottom, converted to
        // pixels for the current screen.
        TextView textView = new TextView(activity);
        int dp25px = dpToPx(activity, 25);
        int dp10px = dpToPx(activity, 10);
        textView.setPadding(dp25px, dp10px, dp25px, 0);
        textView.setText(message);
        return textView;
    }

    /**
     * Converts density pixels to pixels.
     *
     * @param context Context
     * @param dp      Density pixels.
     * @return Pixels.
     */
    private static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Variant with a caller-chosen positive caption and listener; the negative Cancel button only
     * dismisses the dialog.
     */
    public static DialogFragment showErrorDialog(final FragmentActivity activity, String message, String positiveBt, DialogInterface.OnClickListener oclPositiveBt) {
        FragmentManager fm = activity.getSupportFragmentManager();
        OnClickListener oclCancel = new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        closeExistingDialog(activity);
        GDDialogFragment dlg;

        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(message)
                .setPositiveButton(positiveBt, oclPositiveBt).setNegativeButton(R.string.dialog_cancel, oclCancel);
        dlg = builder.create();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dlg, ERROR_DIALOG_TAG);
        ft.commitAllowingStateLoss();
        return dlg;
    }

    /**
     * Single-button dialog whose OK is handled by MyOCLrestartAndOpenUrl with the given URL.
     * Unlike the other OK dialogs it stays cancelable, so the back key or an outside touch closes
     * it without running the listener.
     */
    public static DialogFragment showOKWithRestartAndOpenUrl(final FragmentActivity activity, String message, String openUrl) {
        FragmentManager fm = activity.getSupportFragmentManager();
        MyOCLrestartAndOpenUrl listener = new MyOCLrestartAndOpenUrl(activity, openUrl);

        closeExistingDialog(activity);

        GDDialogFragment dialog;
        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(message)
                .setPositiveButton(R.string.dialog_ok, listener);

        dialog = builder.create();
        // Cancelable is set before the transaction commits, so the setting is in place when the
        // dialog first appears.
        dialog.setCancelable(true);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, ERROR_DIALOG_TAG);
        ft.commitAllowingStateLoss();
        return dialog;

    }

    /**
     * Same OK handling as showOKWithRestartAndOpenUrl, with an added Cancel button handled by
     * MyOCLcancel; the dialog stays cancelable and is committed with state loss allowed.
     */
    public static DialogFragment showOKCancelAndOpenUrl(final FragmentActivity activity, String message, String openUrl) {

        MyOCLrestartAndOpenUrl ocllistener = new MyOCLrestartAndOpenUrl(activity, openUrl);
        MyOCLcancel ocllMyOCLcancel = new MyOCLcancel();
        FragmentManager fm = activity.getSupportFragmentManager();
        closeExistingDialog(activity);
        GDDialogFragment dialog;
        GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);

        builder.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title)).setMessage(message).setPositiveButton(R.string.dialog_ok, ocllistener).setNegativeButton(R.string.dialog_cancel, ocllMyOCLcancel);
        dialog = builder.create();
        dialog.setCancelable(true);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, ERROR_DIALOG_TAG);
        ft.commitAllowingStateLoss();
        return dialog;
    }
}
