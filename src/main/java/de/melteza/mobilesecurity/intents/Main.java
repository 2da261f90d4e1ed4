package de.melteza.mobilesecurity.intents;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker;

/**
 * The older version's main screen: shows one of its screens at a time, chosen by the menu
 * position the older code selects (1 scan, 2 log, 4 anti-theft, 6 VPN, 8 app lock); the intent extra
 * "selectItem" (or the log entries' "switchMenuItem") picks the first one (1 by default).
 */
public class Main extends GdFragmentActivity {

	public static final String EXTRA_SELECT_ITEM = "selectItem";

	/** The menu position shown last. */
	public static int activeItem = -1;

	private static final String[] ITEMS = new String[9];

	static {
		ITEMS[1] = "de.melteza.mobilesecurity.fragments.ScanFragment";
		ITEMS[2] = "de.melteza.mobilesecurity.activities.logs.LogFragment";
		ITEMS[4] = "de.melteza.mobilesecurity.activities.antitheft.IntroFragment";
		ITEMS[6] = "de.melteza.mobilesecurity.activities.vpn.VpnPagerFragment";
		ITEMS[8] = "de.melteza.mobilesecurity.activities.applock.SelectionFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_old);
		if (savedInstanceState == null) {
			selectItem(getIntent().getIntExtra(EXTRA_SELECT_ITEM, getIntent().getIntExtra(LogEntry.SWITCHMENUITEM, 1)),
					getIntent().getExtras());
		}
	}

	/** Shows the screen of the given menu position with args as its arguments. */
	public void selectItem(int position, Bundle args) {
		if (position < 0 || position >= ITEMS.length || ITEMS[position] == null) {
			Log.error("Main.selectItem(): no screen at position " + position, getClass().getName());
			return;
		}
		Fragment fragment = Fragment.instantiate(this, ITEMS[position], args);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_old_content, fragment).commitAllowingStateLoss();
		activeItem = position;
	}

	/** Tells the user that a protection feature is not available while the trial is over or invalid. */
	public void showNotAllowedOutOfTrialPeriodDialog(AppCompatActivity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.old_not_allowed_out_of_trial_period)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/** Starts a signature update through the current version's update worker. */
	public void OCLgoUpdate() {
		WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(SignaturesUpdateWorker.class).build());
	}
}
