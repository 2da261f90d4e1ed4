package de.melteza.mobilesecurity.activities.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.usagecontrol.GDataLockscreenActivity;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older app lock: its list in the older main screen, the add screen, and the denial of a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Test
    public void mainsAppLockItemOpensTheSelectorWithItsThreePages() {
        Application app = ApplicationProvider.getApplicationContext();
        // Item 8 is the one whose content is the app lock's SelectionFragment, as the assertion
        // below checks.
        Main main = Robolectric.buildActivity(Main.class,
                new Intent(app, Main.class).putExtra(Main.EXTRA_SELECT_ITEM, 8)).setup().get();
        // Idling commits the fragment transaction that puts the selected item's content in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_old_content) instanceof SelectionFragment);

        // The add item (id 102) is offered while the app lock's permissions hold bit 0x100.
        assertTrue(shadowOf(main).clickMenuItem(102));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Selector.class.getName(), started.getComponent().getClassName());
        // The selector receives the list of locked apps; it must be present even when nothing is
        // locked yet.
        assertNotNull(started.getStringArrayListExtra("lockedApps"));

        Selector selector = Robolectric.buildActivity(Selector.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = selector.findViewById(R.id.pager);
        // Three pages, the first being the fragment for choosing protected apps.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(selector.getSupportFragmentManager().getFragments().get(0) instanceof SelectProtectedFragment);
    }

    @Test
    public void aLockedAppIsDeniedAndTheUserSentHome() {
        Application app = ApplicationProvider.getApplicationContext();
        // The deny screen is told which component was blocked; here it is a made-up package.
        Intent intent = new Intent(app, DenyAppAccess.class).putExtra("protectedComponent", "com.example/.Main");
        DenyAppAccess deny = Robolectric.buildActivity(DenyAppAccess.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) deny.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor advances the looper's clock by 300 ms, so work posted with a delay within that
        // time runs too, unlike with plain idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(deny.isFinishing());
        // The user is sent to the home screen rather than back into the locked app.
        assertTrue(shadowOf(deny).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void whileThePhoneIsLockedALockedAppOpensTheLockScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric gives each test a fresh application, so this flag does not leak into the
        // other tests.
        new MobileSecurityPreferences(app).setPhoneLockedByAC(true);
        DenyAppAccess deny = Robolectric.buildActivity(DenyAppAccess.class,
                new Intent(app, DenyAppAccess.class)).setup().get();
        // With the phone locked, the lock screen is started and the deny screen is already
        // finishing after setup, with no dialog clicked.
        assertEquals(GDataLockscreenActivity.class.getName(),
                shadowOf(deny).getNextStartedActivity().getComponent().getClassName());
        assertTrue(deny.isFinishing());
    }
}
