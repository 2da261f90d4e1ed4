package de.melteza.mobilesecurity.activities.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.Controller;
import de.melteza.um.tasks.PerformPurchase;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * The VPN's purchase dialogs and store purchase (written from its callers: the VPN settings
 * screen, VpnPurchaseActivity and VpnAlarmReceiver). A subscription bought in the store (Play
 * Billing) is handed to the update server as a renewal (um's PerformPurchase); only its answer
 * makes the VPN subscription active. A renewal the server has not confirmed stays outstanding,
 * and the VPN alarm sends it again.
 */
public class VpnPurchaseHandler implements PurchasesUpdatedListener {

    public enum DialogType {
        REGISTER,
        REGISTRATION_FAILED,
        SUBSCRIBE,
        RENEW,
        DEACTIVATE_VPN
    }

    /** The store's VPN subscriptions, a month and a year. */
    static final String SKU_MONTH = "vpn_subscription_month";
    static final String SKU_YEAR = "vpn_subscription_year";

    /** The Play Store's in-app billing service, the one the store purchase needs. */
    private static final String BILLING_SERVICE = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PLAY_STORE = "com.android.vending";

    private final Context context;

    public VpnPurchaseHandler(Activity activity) {
        // Only the application context is kept, so the handler can outlive the activity; each
        // dialog gets its activity per call.
        this.context = activity.getApplicationContext();
    }

    /** Whether the Play Store's billing service is on the device. */
    public boolean isIabHelperAvailable() {
        // Looks for a service answering the billing bind action inside the Play Store package; an
        // empty result means no store billing.
        Intent billing = new Intent(BILLING_SERVICE).setPackage(PLAY_STORE);
        return !context.getPackageManager().queryIntentServices(billing, 0).isEmpty();
    }

    public void showDialog(final Activity activity, DialogType type) {
        // Without a live activity there is nothing to attach the dialog to, so none is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Controller controller = Controller.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.vpn_purchase_title);
        switch (type) {
            case REGISTER:
                builder.setMessage(R.string.vpn_purchase_register_message)
                        .setPositiveButton(R.string.vpn_register_device_action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button only messages the purchase state machine; the
                                // registration itself happens there.
                                controller.sendMessage(VpnPurchaseState.STATE_MACHINE_TAG, VpnPurchaseState.INCOMING_MSG.REGISTER_DEVICE);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null);
                break;
            case REGISTRATION_FAILED:
                builder.setMessage(R.string.vpn_purchase_registration_failed)
                        .setNeutralButton(R.string.dialog_ok, null);
                break;
            case DEACTIVATE_VPN:
                // A subscription is bought with the VPN off.
                builder.setMessage(R.string.vpn_purchase_deactivate_message)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The VPN is switched off first because a subscription is bought
                                // with it off; the purchase choices follow at once.
                                controller.sendMessage(VpnServiceState.STATE_MACHINE_TAG, VpnServiceState.INCOMING_MSG.USER_DEACTIVATED_VPN);
                                showDialog(activity, DialogType.SUBSCRIBE);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null);
                break;
            case SUBSCRIBE:
            // A renewal offers the same month and year choices as a first subscription.
            case RENEW:
                builder.setMessage(R.string.vpn_purchase_subscribe_message)
                        .setPositiveButton(R.string.vpn_purchase_month, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                purchase(activity, SKU_MONTH);
                            }
                        })
                        .setNeutralButton(R.string.vpn_purchase_year, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                purchase(activity, SKU_YEAR);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null);
                break;
        }
        builder.show();
    }

    /** Opens the store's purchase of the given subscription; its outcome comes to onPurchasesUpdated. */
    private void purchase(final Activity activity, final String sku) {
        // A new client for each purchase, with this handler as its listener, so every store
        // outcome comes to onPurchasesUpdated.
        final BillingClient billingClient = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The purchase flow opens only once the store connection is ready; a failed setup
                // ends the purchase with a log entry.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductId(sku).build());
                } else {
                    Log.error("Billing setup failed: " + billingResult.getDebugMessage(), VpnPurchaseHandler.class.getName());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed update, or one with no purchases, stores and sends nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.debug("VPN purchase not completed: " + billingResult.getResponseCode(), getClass().getName());
            return;
        }
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
        for (Purchase purchase : purchases) {
            // Pending purchases are passed over; only a completed one is stored and sent to the
            // server.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Stored and marked outstanding before the request, so a renewal the server never
                // confirms can be sent again by the VPN alarm.
                prefs.setVpnPurchase(purchase.getOriginalJson(), purchase.getSignature());
                prefs.setVpnRenewOutstanding(true);
                startTaskRenew(context, purchase.getOriginalJson(), purchase.getSignature());
            }
        }
    }

    /**
     * Hands the store purchase (its data and signature) to the update server as a VPN renewal;
     * once the server accepts it the subscription is active and the purchase state machine checks
     * again. Runs the request on its own thread.
     */
    public static void startTaskRenew(final Context context, final String purchaseJson, final String signature) {
        // The server request blocks, and store callbacks can come on the main thread, so it runs
        // here instead.
        new Thread() {
            @Override
            public void run() {
                MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
                String sku = "";
                try {
                    // The sku is read from the store's purchase JSON; if that fails it stays empty
                    // and the request is still sent.
                    sku = new JSONObject(purchaseJson).optString("productId");
                } catch (Exception e) {
                    Log.error("VPN purchase data unreadable: " + e.getMessage(), VpnPurchaseHandler.class.getName());
                }
                // Sends the account's credentials with the store data and its signature joined by
                // "|"; the other purchase fields stay null.
                int code = PerformPurchase.execute(prefs.getDecryptedUsername(), prefs.getDecryptedPassword(),
                        null, null, null, null, null, null, null, null,
                        "GIAP=" + purchaseJson + "|" + signature, sku, Locale.getDefault());
                // 200 is the server's acceptance, as for the app's own purchase (TaskBuy).
                if (code == 200) {
                    // Only an accepted renewal makes the subscription active and clears the
                    // outstanding mark; CHECK lets the state machine move to the new status.
                    prefs.setVpnSubscriptionActive(true);
                    prefs.setVpnRenewOutstanding(false);
                    Controller.getInstance().sendMessage(VpnPurchaseState.STATE_MACHINE_TAG, VpnPurchaseState.INCOMING_MSG.CHECK);
                } else {
                    // A refused renewal stays outstanding for the alarm's next try.
                    Log.error("VPN renewal refused: " + code, VpnPurchaseHandler.class.getName());
                }
            }
        }.start();
    }
}
