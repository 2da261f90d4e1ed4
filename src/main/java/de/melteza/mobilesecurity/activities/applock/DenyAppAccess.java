/*
 * Decides what happens when a protected component is blocked. It reads the component and
 * permission bits from the intent, then acts on stored preferences. A locked phone opens the lock
 * screen, kids guard toddler mode opens its home screen, and teenager mode leaves at once.
 * Otherwise it shows a denial dialog whose second button can queue an access request. Every exit
 * from the dialog goes through cancel().
 */
package de.melteza.mobilesecurity.activities.applock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.help.Help;
import de.melteza.mobilesecurity.activities.kidsguard.KidsGuardHome;
import de.melteza.mobilesecurity.activities.usagecontrol.GDataLockscreenActivity;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.mms.QueueManager;
import de.melteza.mobilesecurity.mms.RequestItem;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

public class DenyAppAccess extends GdActivity {
	/**
	 * Zero is also the default for the permissions extra, so an intent without that extra carries
	 * no permission bits.
	 */
	private static final int NO_ANIMATION = 0;
	private static final int DENY_APP_START = 1;
	private int permissions;
	private String component;
	private boolean skipTransition = false;
	private MobileSecurityPreferences mMobSecPreferences;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.activity_dialog);
		component = getIntent().getStringExtra("protectedComponent");
		permissions = getIntent().getIntExtra("permissions", NO_ANIMATION);
		skipTransition = getIntent().getBooleanExtra("skipTransition", false);
		mMobSecPreferences = new MobileSecurityPreferences(this);
		createDialog(DENY_APP_START);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newer intent so later getIntent() calls see it; the fields filled in onCreate
		// are not re-read from it.
		setIntent(intent);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// On API levels above KitKat (19) any pause finishes the activity, so it is not resumed
		// when the user returns.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
			this.finish();
	}

	/**
	 * Branches are tested in order, so a locked phone takes precedence over both kids guard modes.
	 * Only the dialog branch returns a fragment; every other path, and any id other than
	 * DENY_APP_START, yields null.
	 */
	protected DialogFragment createDialog(int id) {
		if (id == DENY_APP_START) {
			if (mMobSecPreferences.isPhoneLocked()) {
				Intent lockscreenContext = new Intent();
				lockscreenContext.setClass(this.getApplicationContext(),
						GDataLockscreenActivity.class);

				this.startActivity(lockscreenContext);
				// skipTransition from the intent chooses between no animation (0, 0) and a fade
				// into the lock screen.
				if (skipTransition) {
					overridePendingTransition(0, 0);
				} else {
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
				this.finish();
			} else if (mMobSecPreferences.isKidsguardToddlerActive()) {
				MyUtil.setComponentEnabled(this, true, KidsGuardHome.class);
				Intent intent = new Intent();
				intent.setClass(this.getApplicationContext(),
						KidsGuardHome.class);
				startActivity(intent);
				finish();
			} else if (mMobSecPreferences.isKidsguardTeenagerActive()) {
				cancel();
			} else {
				final LayoutInflater inflater = LayoutInflater.from(this);
				// inflate dialog layout
				final View layout = inflater.inflate(R.layout.applock_deny,
						null);

				GDDialogFragment.Builder builder = new GDDialogFragment.Builder(
						this);

				builder.setTitle(R.string.applock_denial_title)
						.setPositiveButton(R.string.dialog_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int arg1) {
										cancel();
									}
								})
						.setNegativeButton(
								R.string.applock_denial_request,
								(permissions & LockedApp.ALLOW_REQUEST) != 0 ? new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int arg1) {
										// queue an access request for this component
										QueueManager qManager = new QueueManager(
												getApplicationContext());
										RequestItem item = new RequestItem(
												2,
												mMobSecPreferences
														.getApplockConfig(),
												component, 63);
										// The request is pushed before cancel(), so it is queued
										// even though the activity finishes right after.
										qManager.push(item);
										cancel();
									}
								}
										: null)
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface arg0) {
										cancel();
									}
								}).setView(layout)
						.setCanceledOnTouchOutside(false)
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									cancel();
									break;
								default:
									break;
								}
								// Returning true consumes every key, so only back has an effect
								// while the dialog is open.
								return true;
							}
						});

				GDDialogFragment dialog = builder.create();
				dialog.show(this.getSupportFragmentManager(), "DIALOG_TAG");
				return dialog;
			}
		}
		return null;
	}

	private String getResourceString(int id) {
		return String.format(this.getResources().getString(id));
	}

	/**
	 * Opens the help screen with a fixed title and an inline HTML body passed as extras.
	 */
	public void onHintClick(View view) {
		Intent intent = new Intent(this, Help.class);
		intent.putExtra("helpTitle", "Hilfe");
		intent.putExtra("helpBody",
				"<html><head><title></title>"
						+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
						+ "</head>"
						+ "<body style='background-color:#ffffffff;color:#404040;font-size:15'><div>"
						+ "Erl&auml;uterung zu blockierten Apps ....<br />"
						+ "<hr />" + "Dies und das ....<br />" + "<hr />"
						+ "etc.<br />" + "</div></body></html>");
		startActivity(intent);
	}

	private void cancel() {
		// Moves this task behind others first. The home intent is posted with a 200 ms delay while
		// finish() runs at once, so the activity is already finishing before home is launched.
		MyUtil.moveTaskToBack(getApplicationContext(), getTaskId());
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				// Starts the home launcher in its own task rather than in this one.
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
			}
		}, 200);
		this.finish();

	}

	@Override
	public void onBackPressed() {
		cancel();
	}

}
