package de.melteza.mobilesecurity.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.AccountManagementPreFragment;
import de.melteza.mobilesecurity.fragments.AccountManagementRegisterFragment;
import de.melteza.mobilesecurity.updateserver.TaskUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The older account screens, each started by its intent as the update-server dialog, the log and the wizard start them. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagementTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void theAccountScreenOffersRegisterAndActivateTabs() {
        Intent intent = new Intent(app, AccountManagementPre.class).putExtra(AccountManagementPreFragment.TAB_SELECTED, 2);
        AccountManagementPre pre = Robolectric.buildActivity(AccountManagementPre.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        AccountManagementPreFragment tabs = (AccountManagementPreFragment) pre.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(tabs.getTab("AccountManagementRegisterFragment"));
        assertEquals("AccountManagementActivateFragment", tabs.getActiveTabTag());
    }

    @Test
    public void thePurchaseScreenAsksTheUpdateServerForItsOfferAndOpensTheLandingPage() {
        AccountManagementPurchase purchase = Robolectric.buildActivity(AccountManagementPurchase.class, new Intent(app, AccountManagementPurchase.class)).setup().get();

        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(TaskUpdateService.class.getName(), request.getComponent().getClassName());
        assertEquals("RED", request.getStringExtra("option"));

        // no offer has come back: the button opens the default landing page
        ((Button) purchase.findViewById(R.id.accman_pre_ipx_button)).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AccountManagementRegisterFragment.getLandingPageUrl(app), browser.getDataString());
    }

    @Test
    public void withoutAStorePurchaseTheInAppScreenOffersTheLandingPage() throws InterruptedException {
        AccountManagementInApp inApp = Robolectric.buildActivity(AccountManagementInApp.class, new Intent(app, AccountManagementInApp.class)).setup().get();
        Button buy = inApp.findViewById(R.id.accman_inapp_bt_buy);
        // the store (stand-in: no paid purchase) answers on its own thread
        for (int i = 0; i < 100 && !buy.isEnabled(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(buy.isEnabled());

        buy.performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountManagementRegisterFragment.getLandingPageUrl(app), browser.getDataString());
    }
}
