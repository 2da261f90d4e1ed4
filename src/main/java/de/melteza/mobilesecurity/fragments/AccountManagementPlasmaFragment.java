/*
 * Runs an in-app purchase page: it checks earlier purchases through the Plasma object and, if
 * needed, lets the user buy a license item and forwards the payment signature to the server.
 * onCreateView gets the customer data, either from its arguments or by starting TaskUpdateService,
 * resends any stored purchase, and asks Plasma for the purchased-item list. That callback either
 * submits a still-valid purchase or requests the offer list, and the offer list enables the buy
 * button. A click starts a purchase, and its finish callback shows a receipt whose OK button calls
 * prepareAndSendPurchaseData. Server statuses are handled in onServerStatus, and the static
 * settings are read when Plasma is created and when a purchase's age is checked.
 */
package de.melteza.mobilesecurity.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.inapp.plasma.ItemInformation;
import de.melteza.mobilesecurity.inapp.plasma.Plasma;
import de.melteza.mobilesecurity.inapp.plasma.PlasmaListener;
import de.melteza.mobilesecurity.inapp.plasma.PurchaseTicket;
import de.melteza.mobilesecurity.inapp.plasma.PurchasedItemInformation;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.updateserver.TaskBuy;
import de.melteza.mobilesecurity.updateserver.TaskUpdateService;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.updateserver.util.RequestExtensionData;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;
import de.melteza.um.utils.LanguageCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Plasma payment integration.
 */
public class AccountManagementPlasmaFragment extends Fragment implements
        View.OnClickListener, PlasmaListener, ServerStatusListener {
    private static final int DIALOG_BILLING_NOT_SUPPORTED = 2;
    private static final int DIALOG_BILLING_SUCCESSFUL = 4;

    /**
     * Every dialog this fragment shows uses this single tag with the activity's support fragment
     * manager.
     */
    private static final String DIALOG_TAG = "DIALOG_TAG";

    // The number of ItemInformation items that should be requested
    private static final int ITEM_LIST_REQUEST_COUNT = 15;

    // Errorcodes which indicate a permanent error so the app can be blocked
    private static final ArrayList<Integer> PERMANENT_ERROR_CODES = new ArrayList<Integer>(Arrays.asList(9200));

    // All other Plasma errorcodes
    private static final ArrayList<Integer> TEMPORARY_ERROR_CODES = new ArrayList<Integer>(Arrays.asList(9211, 9205, 9201,
            9207, 200, 9203, 9000));

    // The time in days the issued licenses will be valid.
    private static volatile int licenseValidityPeriod = 365; // 365 days => 1 year.

    // The developer flag
    private static volatile int developerFlag = 0;

    // Default server public product id
    private static volatile String itemGroupId = "100000029213";
    /**
     * Filled from the RequestExtensionData names. mMail comes from there or from the account
     * lookup, and all three are joined into the stored purchase string by
     * prepareAndSendPurchaseData.
     */
    public String mFirstName;
    public String mLastName;
    public String mMail;

    /**
     * Holds the last error or info dialog, so onDestroy can dismiss it.
     */
    DialogFragment dialog = null;
    /**
     * Holds the receipt dialog from onPurchaseItemFinished; onDestroy dismisses it too.
     */
    DialogFragment confirmationDialog = null;
    /**
     * Only set while waiting for the service's customer data; onServerStatus dismisses and clears
     * it on the first status that arrives.
     */
    ProgressDialog progressDialog = null;

    private static final String CR_LF = "\n";
    /**
     * Counter for Plasma requests: a request made directly from this fragment uses the current
     * value and then increments it, so the first gets 0 and the next 1. Follow-up requests made
     * inside a callback reuse the id that callback received instead.
     */
    private int transactionId = 0;
    /**
     * Created in onCreateView; onClick and the callbacks call it without a check, so they rely on
     * that creation having run.
     */
    private Plasma plasma = null;
    // Member - Buttons
    private Button buyButton;

    /**
     * Taken from the purchase ticket when a purchase starts successfully.
     */
    private String purchaseID = null;
    /**
     * The item the buy button purchases. It is reset and chosen anew on every offer list, and a
     * click while it is null does nothing.
     */
    private ItemInformation purchaseItem = null;

    /**
     * Captured in onCreate and used for resources and the fragment manager inside callbacks.
     */
    private FragmentActivity activity;
    private BasePreferences mPreferences;

    /**
     * Built with this class name and this fragment as listener. It is registered in onResume and
     * unregistered in onPause, so it is only registered while the fragment is resumed.
     */
    private TaskUpdateService.UpdateStatusReceiver updateStatusReceiver = new TaskUpdateService.UpdateStatusReceiver(getClass().getName(), this);

    /**
     * Stores the data under the key "RED", which onCreateView reads back; without it the fragment
     * fetches the data itself.
     */
    public static AccountManagementPlasmaFragment newInstance(RequestExtensionData red) {
        AccountManagementPlasmaFragment fragment = new AccountManagementPlasmaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("RED", red);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Compares a language code case-insensitively against a fixed list and returns the matching
     * offer item id. Any code not listed falls through to the final default id.
     * onItemInformationListReceived prefers the offer with this id.
     */
    private String getItemIdFromLanguageCode(String languageCode) {

        if (MyUtil.isEqualIgnoreCase(languageCode, "GER")) {
            return "000000054239";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "RUS")) {
            return "000000054238";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "ESN")) {
            return "000000054237";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "DUT")) {
            return "000000054236";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "FRA")) {
            return "000000054235";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "PTG")) {
            return "000000054234";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "ITA")) {
            return "000000054233";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "JAP")) {
            return "000000054268";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "POL")) {
            return "000000054269";
        } else if (MyUtil.isEqualIgnoreCase(languageCode, "CHN")) {
            return "000000054275";
        } else {
            return "000000054232";
        }

    }

    /**
     * Sets the public product ID for the test or live server.
     */
    public static void setItemGroupId(String newItemGroupId) {
        Log.debug("Set item group to: "+newItemGroupId, AccountManagementPlasmaFragment.class.getName());
        // The field is volatile, so other threads see the new value. A Plasma object already built
        // keeps its old id, because the id is only passed at construction in onCreateView.
        itemGroupId = newItemGroupId;
    }

    /**
     * Set the developer flag for the test or live server.
     */
    public static void setDeveloperFlag(int newDeveloperFlag) {
        Log.debug("Set developer flag to: "+newDeveloperFlag, AccountManagementPlasmaFragment.class.getName());
        // Applied to Plasma only right after construction in onCreateView, so a change takes
        // effect on the next view creation.
        developerFlag = newDeveloperFlag;
    }

    /**
     * Sets the license validity period in days.
     */
    public static void setLicenseValidityPeriod(int newLicenseValidityPeriod) {
        Log.debug("Set license period to: "+newLicenseValidityPeriod, AccountManagementPlasmaFragment.class.getName());
        // Compared with the whole days since the latest purchase; a purchase exactly this many
        // days old already counts as expired.
        licenseValidityPeriod = newLicenseValidityPeriod;
    }

    /**
     * Returns the name of the first account of the given type whose name is not empty, or the
     * empty string if there is none. onCreateView uses it as the mail when no data was passed in.
     */
    public String getSamsungAccount() {
        String possibleEmail = "";
        Account[] accounts = ((AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE)).getAccountsByType("com.osp.app.signin");
        for (Account account : accounts) {
            if (!TextUtils.isEmpty(account.name)) {
                possibleEmail = account.name;
                break;
            }
        }
        return possibleEmail;
    }

    /**
     * Stores the purchase data and sends it to the server.
     */
    public void prepareAndSendPurchaseData(String signature) {
        // Disables the buy button found in the activity's view, so no further purchase click gets
        // through while the data is being sent.
        Button buyButton = (Button) getActivity().findViewById(R.id.accman_inapp_bt_buy);
        buyButton.setEnabled(false);
        String siapParam = "SIAP=" + signature;
        // Stored as four '&'-joined parts, e.g. "first&last&mail&SIAP=sig", before sending, so
        // onCreateView can resend it on a later creation. A name containing '&' produces more than
        // four parts, and that resend then discards the stored value.
        String purchaseData = mFirstName + "&" + mLastName + "&" + mMail + "&" + siapParam;
        new BasePreferences(getActivity()).setPurchaseData(purchaseData);

        Log.debug("Send purchase data: "+siapParam, getClass().getName());
        sendPurchaseData(mFirstName, mLastName, mMail, siapParam);
    }

    /**
     * Asynchronously sends the purchase data to the server.
     *
     * @param signature      a string containing the retrieved purchase data
     */
    public void sendPurchaseData(String firstName, String lastName, String mail, String signature) {
        // Credentials come decrypted from the preferences; the phone number and the remark text
        // are added here.
        BasePreferences preferences = new BasePreferences(getActivity());
        String phone = MyUtil.getNormalizedPhoneNumber(getActivity());
        String username = preferences.getDecryptedUsername();
        String password = preferences.getDecryptedPassword();
        String remark = getString(R.string.billing_purchased_message);
        // TaskBuy takes thirteen positional strings, with the empty strings as blank positions.
        // The signature argument is already the "SIAP=" string, both for a fresh purchase and for
        // a resend.
        new TaskBuy(getActivity(), getActivity().getApplicationContext(), this).execute(username, password, firstName, lastName, "", "", "", "", mail, phone, remark, signature, "");
    }

    @Override
    public void onCreate(Bundle savedInstancState) {
        super.onCreate(savedInstancState);
        // Cached here because the Plasma callbacks use it for resources and dialogs.
        activity = getActivity();
        // The preferences hold the encrypted credentials and any pending purchase string that
        // onCreateView resends.
        mPreferences = new BasePreferences(activity);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancState) {
        View view = inflater.inflate(R.layout.accman_inapp, container, false);
        RequestExtensionData red = null;
        // The arguments only carry this key when the fragment was made by newInstance.
        if (getArguments() != null && getArguments().containsKey("RED")) {
            red = getArguments().getParcelable("RED");
        }

        // With data, the title and subtitle come from its billing string and the names fill the
        // fields. Without it, the service is started to fetch the data, which onServerStatus later
        // applies.
        if (red != null) {
            setPurchaseInfo(view, red.getGoogleMarketBillingString());
            mFirstName = red.getFirstName();
            mLastName = red.getSurname();
            mMail = red.getMail();
        } else {
            // get TaskUpdateService RED
            String username = mPreferences.getDecryptedUsername();
            String password = mPreferences.getDecryptedPassword();

            // Only the mail is set at this point; the names stay null until onServerStatus
            // receives the service's data.
            mMail = getSamsungAccount();

            // Show a progress dialog
            progressDialog = TaskUpdateService.showProgressDialog(getActivity(), 0);

            // Send start intent
            final Intent intent = new Intent(getActivity(), TaskUpdateService.class);
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            intent.putExtra("caller", getClass().getName());
            intent.putExtra("option", "RED");
            // The progress dialog stays up until the first status reaches onServerStatus, which
            // dismisses it.
            getActivity().startService(intent);
        }

        // Resend previously stored purchase data
        String tmpPurchaseData = mPreferences.getPurchaseData();
        // An empty string means nothing is pending. Four parts are resent as first name, last
        // name, mail and "SIAP=" signature; any other count clears the stored value.
        if (tmpPurchaseData.length() > 0) {
            String[] purchaseDataParts = tmpPurchaseData.split("&");
            if (purchaseDataParts.length == 4) {
                sendPurchaseData(purchaseDataParts[0], purchaseDataParts[1], purchaseDataParts[2], purchaseDataParts[3]);
            } else {
                mPreferences.setPurchaseData("");
            }
        }

        // We create the Plasma object and register as listener.
        plasma = new Plasma(itemGroupId, activity);
        // If the native object is missing, the page removes itself and switches Main to item 1, so
        // the host activity must be Main. Otherwise the purchased list is requested first, and its
        // callback decides between resending a purchase and offering a renewal.
        if (plasma.isNativePlasmaObjectNotNull()) {
            plasma.setPlasmaListener(this);

            // Set the developer flag
            plasma.setDeveloperFlag(developerFlag);

            // Request PurchasedItemList first, so we can check the validity of purchases.
            plasma.requestPurchasedItemInformationList(transactionId++, 1, ITEM_LIST_REQUEST_COUNT);
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            ((Main) getActivity()).selectItem(1, null);
        }

        // Restrict the buy button's size if required.
        if (MyUtil.restrictButtonWidth(getActivity())) {
            MyUtil.setButtonWidth(getActivity(), R.id.accman_inapp_layout, R.dimen.maxButtonWidth);
        }

        // Set up the button's click listener
        buyButton = (Button) view.findViewById(R.id.accman_inapp_bt_buy);
        buyButton.setOnClickListener(this);

        // The button stays disabled until onItemInformationListReceived gets a successful,
        // non-empty offer list.
        buyButton.setEnabled(false);

        final TypedValue tv = new TypedValue();
        int[] textSizeAttr = new int[]{android.R.attr.textColorSecondary};
        int indexOfAttrTextSize = 0;
        int textColorSecondary = -1;
        // Reads the textColorSecondary attribute, falling back to -1 when it is absent, and
        // recycles the array right after the read.
        TypedArray a = getActivity().obtainStyledAttributes(tv.data, textSizeAttr);
        textColorSecondary = a.getColor(indexOfAttrTextSize, -1);
        a.recycle();

        final TextView title = (TextView) view.findViewById(R.id.accman_inapp_txt_title);
        TextView txt_expTimestamp = (TextView) view.findViewById(R.id.accman_inapp_txt_subtitle);

        title.setTextColor(textColorSecondary);
        txt_expTimestamp.setTextColor(textColorSecondary);
        txt_expTimestamp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause only hides the progress dialog instead of dismissing it, so it is shown again
        // here while the service is still running.
        if (TaskUpdateService.isRunning() && progressDialog != null) {
            progressDialog.show();
        }
        // Listen to updated and cancelled events so we can handle them here.
        getActivity().registerReceiver(updateStatusReceiver, TaskUpdateService.createIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.hide();
        }
        // Paired with the registration in onResume; each pause unregisters what the resume
        // registered.
        getActivity().unregisterReceiver(updateStatusReceiver);
    }

    @Override
    public void onDestroy() {
        // Dismisses and clears all three dialogs before the fragment goes away.
        if (dialog != null) dialog.dismiss();
        if (progressDialog != null) progressDialog.dismiss();
        if (confirmationDialog != null) confirmationDialog.dismiss();
        dialog = null;
        progressDialog = null;
        confirmationDialog = null;
        super.onDestroy();
    }

    /**
     * Splits at the first newline: "Title\nA\nB" gives the title "Title" and the subtitle "A\nB".
     * Text without a newline leaves the title empty and puts everything in the subtitle. A null
     * view or a missing text view is skipped.
     */
    public void setPurchaseInfo(View v, String bpi) {
        String titleValue = "";
        String subTitleValue = bpi;
        if (bpi.contains(CR_LF)) {
            titleValue = bpi.substring(0, bpi.indexOf(CR_LF));
            subTitleValue = bpi.substring(bpi.indexOf(CR_LF) + 1);
        }

        if (v != null) {
            TextView title = (TextView) v.findViewById(R.id.accman_inapp_txt_title);
            TextView subTitle = (TextView) v.findViewById(R.id.accman_inapp_txt_subtitle);
            if (title != null) {
                title.setText(titleValue);
            }
            if (subTitle != null) {
                subTitle.setText(subTitleValue);
            }
        }
    }

    /**
     * Builds and shows a dialog whose OK button runs the given listener and whose second button
     * opens the help page. The title uses the app-name dialog title, and the dialog is returned so
     * the caller can keep it.
     */
    private DialogFragment createDialog(int titleId, int messageId, int iconId, DialogInterface.OnClickListener inputOnClickListener) {
        String helpUrl = getString(R.string.inapp_help_url);
        // Placeholders become the lower-cased parts of the default locale; e.g. the locale de_AT
        // turns "%lang%" into "de" and "%region%" into "at".
        if (helpUrl.contains("%lang%") || helpUrl.contains("%region%")) {
            Locale currentLocale = Locale.getDefault();
            String language = currentLocale.getLanguage().toLowerCase();
            String country = currentLocale.getCountry().toLowerCase();
            helpUrl = helpUrl.replace("%lang%", language).replace("%region%", country);
        }

        final Uri helpPageUri = Uri.parse(helpUrl);
        GDDialogFragment.Builder bld = new GDDialogFragment.Builder(activity);
        bld.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.dialog_title))
                .setMessage(messageId)
                .setPositiveButton(R.string.dialog_ok, inputOnClickListener)
                .setNegativeButton(R.string.inapp_learn_more, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, helpPageUri);
                        startActivity(intent);
                    }
                }).setIcon(iconId);
        DialogFragment dlg = bld.create();
        dlg.show(activity.getSupportFragmentManager(), DIALOG_TAG);
        return dlg;
    }

    @Override
    public void onServerStatus(int call, Object params) {
        // Dismiss a progress dialog
        if (progressDialog != null) {
            // Any status ends the wait, so the progress dialog is dropped first.
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Reset so that the show step at the end only shows a dialog chosen during this call.
        dialog = null;
        switch (call) {
            // Status 2 also comes from onPurchasedItemInformationListReceived on a permanent
            // error. Billing is marked unsupported, the stored credentials are blanked, and the
            // app's launch activity is started with AUTO_START_UPDATE set.
            case 2:
                final BasePreferences preferences = new BasePreferences(getActivity());
                preferences.setGoogleBillingSupported(false);
                // Delete used username and password
                preferences.setAndEncryptUsernameAndPassword("", "");
                final Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getApplication().getApplicationInfo().packageName);
                // NEW_TASK together with CLEAR_TOP brings up the launch activity and clears any
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("AUTO_START_UPDATE", true);
                startActivity(intent);
                break;

            // Statuses 0 and 4 show the purchased message, and its OK button restarts the app the
            // same way status 2 does.
            case 0: // intentional fall through
            case 4:
                dialog = createDialog(
                        R.string.billing_purchase_title,
                        R.string.billing_purchased_message,
                        android.R.drawable.stat_sys_warning,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getApplication().getApplicationInfo().packageName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("AUTO_START_UPDATE", true);
                                startActivity(intent);
                            }
                        });
                break;

            // This status carries a Bundle holding the RED data requested in onCreateView. A
            // missing result or a negative status code is ignored. Only the names are copied, so
            // mMail keeps the account name set earlier.
            case 5715:
                RequestExtensionData red = null;
                if (params != null) {
                    red = ((Bundle) params).getParcelable("RED");
                }

                if (red == null || red.getStatusCode() < 0) {
                    break;
                }

                setPurchaseInfo(getView(), red.getGoogleMarketBillingString());
                mFirstName = red.getFirstName();
                mLastName = red.getSurname();
                break;

            // All other statuses get the shared server error dialog.
            default:
                dialog = ServerDialog.showErrorDialog(getActivity(), this, call);
                break;
        }

        // Whichever dialog was chosen is shown under the shared tag.
        if (dialog != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            dialog.show(supportFragmentManager, DIALOG_TAG);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Each click starts a new purchase transaction for the chosen item; with no item chosen,
        // no request is made.
        if (purchaseItem != null) {
            plasma.requestPurchaseItem(transactionId++, purchaseItem.getItemId());
        }
    }

    @Override
    public void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformationList) {
        // Cleared first, so a failed or empty list leaves nothing to buy. A non-zero status
        // changes nothing else.
        purchaseItem = null;
        if (statusCode == 0) {
            // Check for item list size.
            if (itemInformationList != null && itemInformationList.size() > 0) {
                buyButton.setEnabled(true);
                // The language code comes from the app's configured locale, which can differ from
                // the default locale used for the help URL.
                final String languageCode = LanguageCode.get(activity.getApplicationContext().getResources().getConfiguration().locale);
                final String itemId = getItemIdFromLanguageCode(languageCode);

                // Seeks for the item by id and set it as purchasItem.
                for (ItemInformation itemInformation : itemInformationList) {
                    Log.debug("ItemInformation: " + itemInformation.getItemName() + ", " + itemInformation.getItemId(), getClass().getName());
                    if (purchaseItem == null) {
                        purchaseItem = itemInformation;
                    }

                    if (MyUtil.isEqual(itemId, itemInformation.getItemId())) {
                        Log.debug("Language dependend purchase id found", getClass().getName());
                        purchaseItem = itemInformation;
                    }
                }
            } else {
                Log.debug("Renewal not possible, 'cause there's no item offered.", getClass().getName());
            }
        }
    }

    @Override
    public void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> itemInformationList) {
        PurchasedItemInformation latestPurchasedItem = null;
        if (statusCode == 0) {
            // No purchases means there is nothing to resend, so the offer list is requested with
            // the transaction id received here.
            if (itemInformationList == null || itemInformationList.size() == 0) {
                // There haven't been any purchases yet, so request available items.
                buyButton.setEnabled(false);
                plasma.requestItemInformationList(transactionId, 1, ITEM_LIST_REQUEST_COUNT);
            } else {
                // Find latest purchased item.
                for (PurchasedItemInformation itemInformation : itemInformationList) {
                    Log.debug("Purchased item: " + itemInformation.getItemName() + " on " + itemInformation.getPurchaseDate(), getClass().getName());
                    // Check for latest purchasedItem
                    if (latestPurchasedItem != null && itemInformation.getPurchaseDate().getTime() <= latestPurchasedItem.getPurchaseDate().getTime()) {
                        continue;
                    }

                    latestPurchasedItem = itemInformation;
                }

                Log.debug("Latest purchase: " + latestPurchasedItem.getPurchaseDate(), getClass().getName());
                // Age of the latest purchase in days.
                Date now = new Date();
                Date then = latestPurchasedItem.getPurchaseDate();
                long mseconds = (now.getTime() - then.getTime());
                // Integer division truncates to whole days: an age of 364 days and 23 hours gives
                // 364, which is below the default 365, so the purchase counts as valid.
                long days = mseconds / 1000 / 60 / 60 / 24;
                // Once the validity period is reached, the offers are requested for a renewal;
                // otherwise the latest payment id is sent to the server.
                if (days >= licenseValidityPeriod) {
                    // Item is out of date, so request available items for renewal.
                    plasma.requestItemInformationList(transactionId, 1, ITEM_LIST_REQUEST_COUNT);
                } else {
                    // The purchase is still valid, so send it.
                    prepareAndSendPurchaseData(latestPurchasedItem.getPaymentId());
                }
            }
        } else if (statusCode != 100) {
            // A status of 100 is passed over silently. A permanent code restarts through
            // onServerStatus(2, null) and finishes the host unless it is Main. A temporary code
            // shows the error dialog that leaves the page, and codes in neither list do nothing.
            if (PERMANENT_ERROR_CODES.contains(statusCode)) {
                onServerStatus(2, null);
                if (!(getActivity() instanceof Main)) {
                    getActivity().finish();
                }
            }

            // Error
            if (TEMPORARY_ERROR_CODES.contains(statusCode)) {
                // AlertDialog with exit button.
                showErrorDialog(statusCode);
            }

        }
    }

    @Override
    public void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket ticket) {
        if (statusCode == 0) {
            // The ticket's id is only kept when the purchase started successfully.
            purchaseID = ticket.getPurchaseId();
        }
    }

    @Override
    public void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation) {
        // The payment id is read before the status check and captured for the OK button below.
        final String paymentID = purchasedItemInformation.getPaymentId();
        if (statusCode != 0) {
            // The cancel status 100 shows nothing; any other failure shows the error dialog that
            // leaves the page.
            if (statusCode != 100) {
                // AlertDialog with exit button.
                showErrorDialog(statusCode);
            }
        } else {
            // Alert dialog that shows the purchase information, as HINT.
            StringBuilder sb = new StringBuilder();
            String title = "";
            String message = "";

            // The receipt lists article name, article number, payment number, purchase date and
            // price, one labelled line each; the date uses Date's default string form.
            title = activity.getResources().getString(R.string.purchase_article) + ": ";
            message = purchasedItemInformation.getItemName() + "\n";
            sb.append(title);
            sb.append(message);

            title = activity.getResources().getString(R.string.purchase_article_number) + ": ";
            message = purchasedItemInformation.getItemId() + "\n";
            sb.append(title);
            sb.append(message);

            title = activity.getResources().getString(R.string.purchase_number) + ": ";
            message = purchasedItemInformation.getPaymentId() + "\n";
            sb.append(title);
            sb.append(message);

            title = activity.getResources().getString(R.string.purchase_date) + ": ";
            message = purchasedItemInformation.getPurchaseDate() + "\n";
            sb.append(title);
            sb.append(message);

            title = activity.getResources().getString(R.string.purchase_price) + ": ";
            message = getPriceStringWithCurrencyUnit(purchasedItemInformation);
            sb.append(title);
            sb.append(message);

            message = sb.toString();

            // Send the purchase data once confirmed.
            final GDDialogFragment.Builder font = new GDDialogFragment.Builder(activity);
            // Nothing is sent until OK is pressed, and the dialog is kept so onDestroy can dismiss
            // it.
            font.setTitle(R.string.purchase_information).setMessage(message).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prepareAndSendPurchaseData(paymentID);
                }
            });
            DialogFragment create = font.create();
            create.show(activity.getSupportFragmentManager(), DIALOG_TAG);
            confirmationDialog = create;
        }
    }

    /**
     * Known codes get their matching text. An unknown code leaves the text empty, so 9999 shows
     * only " [9999]." followed by the try-later text.
     */
    private void showErrorDialog(int statusCode) {
        String str = "";
        switch (statusCode) {
            case 0:
                str = activity.getResources().getString(R.string.plasma_status_code_success);
                break;
            case 100:
                str = activity.getResources().getString(R.string.plasma_status_code_cancel);
                break;
            case 200:
                str = activity.getResources().getString(R.string.plasma_status_code_networkerror);
                break;
            case 9000:
                str = activity.getResources().getString(R.string.plasma_status_code_processerror);
                break;
            case 9203:
                str = activity.getResources().getString(R.string.plasma_status_code_paymentidnotfound);
                break;
            case 9205:
                str = activity.getResources().getString(R.string.plasma_status_code_invalidcreditcard);
                break;
            case 9207:
                str = activity.getResources().getString(R.string.plasma_status_code_itemidnotfound);
                break;
            case 9211:
                str = activity.getResources().getString(R.string.plasma_status_code_invalidaccount);
                break;
            case 9200:
                str = activity.getResources().getString(R.string.plasma_status_code_serviceunavailable);
                break;
            case 9201:
                str = activity.getResources().getString(R.string.plasma_status_code_itemgroupidnotfound);
                break;

            default: // StatusCode not known
                break;
        }

        // Show an AlertDialog and handle leaving the payment page
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            // Dismissing the error leaves the page: Main switches to item 1 and this fragment is
            // removed, so the host must be Main.
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Remove the payment procedure fragment
                ((Main) getActivity()).selectItem(1, null);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .remove(AccountManagementPlasmaFragment.this)
                        .commit();
            }
        };

        GDDialogFragment.Builder font = new GDDialogFragment.Builder(activity);
        font.setTitle(MyUtil.getStringAppNameReplaced(activity, R.string.plasma_error))
                .setMessage(str + " [" + statusCode + "]."
                        + activity.getResources().getString(R.string.plasma_try_later))
                .setOnDismissListener(dismissListener);
        DialogFragment create = font.create();
        create.show(activity.getSupportFragmentManager(), DIALOG_TAG);
        // Kept in the dialog field so onDestroy can dismiss it.
        dialog = create;
    }

    /**
     * This function creates the price and currency unit.
     *
     * @param purchasedItemInformation the item information of the purchased item.
     * @return the formatted text containing price and currency unit.
     */
    private String getPriceStringWithCurrencyUnit(ItemInformation purchasedItemInformation) {
        String localePrice = null;
        // Uses two decimals when the currency has pennies and none otherwise, so a price of 4.5
        // gives "4.50" or "5". String.format uses the default locale, so the decimal separator can
        // be a comma.
        String format = purchasedItemInformation.getCurrencyUnitHasPenny() ? "%.2f" : "%.0f";
        localePrice = String.format(format, purchasedItemInformation.getItemPrice());

        StringBuffer sb = new StringBuffer();
        // The unit goes before or after the number with no space between them, e.g. "$4.50" or
        // "4.50$".
        if (purchasedItemInformation.getCurrencyUnitPrecedes()) {
            sb.append(purchasedItemInformation.getCurrencyUnit());
            sb.append(localePrice);
        } else {
            sb.append(localePrice);
            sb.append(purchasedItemInformation.getCurrencyUnit());
        }

        return sb.toString();
    }
}
