package de.melteza.mobilesecurity.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.updateserver.TaskBuy;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.updateserver.util.RequestExtensionData;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;

import java.util.List;

/**
 * In-app (store) renewal: asks the store for the app's purchases; a paid one is sent to the update
 * server through TaskBuy, as the Plasma screen sends its payment. Without one the buy button opens
 * the landing page, as the purchase screen does.
 */
public class AccountManagementInAppFragment extends Fragment implements ServerStatusListener {

    private Button buyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accman_inapp, container, false);
        // The "RED" argument is optional. Without it, the subtitle keeps the layout's text.
        RequestExtensionData red = getArguments() != null ? (RequestExtensionData) getArguments().getParcelable("RED") : null;
        if (red != null) {
            ((TextView) view.findViewById(R.id.accman_inapp_txt_subtitle)).setText(red.getGoogleMarketBillingString());
        }
        buyButton = (Button) view.findViewById(R.id.accman_inapp_bt_buy);
        // Enabled only once the store reports no paid purchase. It stays disabled if no query
        // result arrives or a purchase is sent.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the landing page in the browser. No store purchase flow is started here.
                MyUtil.startAndroidBrowser(getActivity(), AccountManagementRegisterFragment.getLandingPageUrl(getActivity()));
            }
        });
        final BillingClient store = BillingClient.newBuilder(getActivity()).build();
        store.startConnection(new BillingClientStateListener() {
            // A disconnect is ignored. There is no reconnect, so the button may stay disabled.
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (queryResult, purchases) -> view.post(() -> onPurchases(purchases)));
            }
        });
        return view;
    }

    private void onPurchases(List<Purchase> purchases) {
        // The fragment may have left its activity before the posted call runs.
        if (getActivity() == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Only PURCHASED counts; pending purchases are passed over. Only the first paid
            // purchase is sent, and the button then stays disabled.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                BasePreferences preferences = new BasePreferences(getActivity());
                // Arguments are positional and must keep TaskBuy's order: username, password,
                // seven empty fields, phone number, message, purchase token, and an empty last
                // field.
                new TaskBuy(getActivity(), getActivity().getApplicationContext(), this).execute(preferences.getDecryptedUsername(),
                        preferences.getDecryptedPassword(), "", "", "", "", "", "", "", MyUtil.getNormalizedPhoneNumber(getActivity()),
                        getString(R.string.billing_purchased_message), purchase.getPurchaseToken(), "");
                return;
            }
        }
        buyButton.setEnabled(true);
    }

    @Override
    public void onServerStatus(int status, Object param) {
        // Every status reported back is handed to ServerDialog.showErrorDialog.
        ServerDialog.showErrorDialog(getActivity(), this, status);
    }
}
