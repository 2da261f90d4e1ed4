/*
 * Shows a non-cancelable warning dialog for a page flagged as phishing, then either sends the
 * originating browser to a local block page or lets the user through. The static
 * phishingPageNOrigin holds a browser tag, the separator "::" and the URL; onCreate fills it from
 * the intent extras, updatePhishingPageNOrigin can replace it, and each handler cuts the URL out
 * of it. Letting the user through records a timed phishing exception in WebContentObserver, which
 * onPause checks. Blocking redirects to a page served by WebPageProvider at its current address.
 */
package de.melteza.mobilesecurity.activities.antiphishing;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.webprotection.UrlChecker;
import de.melteza.mobilesecurity.webprotection.WebContentObserver;

public class ProtectBrowser extends GdActivity {
	
	private static final int PROTECT_PHISHING = 3;
	/**
	 * Shared by all instances; the tag before "::" picks which browser to relaunch and the text
	 * after it is the URL.
	 */
	private static String phishingPageNOrigin;

	/**
	 * Set when the dialog is shown and cleared by the button handlers and blockAndFinish; volatile
	 * so other threads see the change.
	 */
	public static volatile boolean isActive = false;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		
		setContentView(R.layout.activity_dialog);

		Bundle extras = getIntent().getExtras();
		if (extras == null)
			phishingPageNOrigin = null;
		else
			phishingPageNOrigin = extras.getString("phishingPageNOrigin");
		showProtectDialog(PROTECT_PHISHING);
	}

	/**
	 * If the activity is paused and no phishing exception exists for the page, the page gets blocked.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The URL is everything after the first "::"; for "Samsung::x" indexOf gives 7, so the URL
		// starts at index 9 and is "x".
		String url = phishingPageNOrigin.substring(phishingPageNOrigin.indexOf("::")+2);
		// An exception exists only if a button handler added one before finishing, so leaving the
		// dialog any other way, such as switching apps, sends the browser to the block page.
		if(!WebContentObserver.containsPhishingException(url)){
			blockAndFinish();
		} else {			
			// When a handler has already finished the activity, isFinishing is true and nothing
			// more happens.
			if(!isFinishing()){
				finish();
			}
		}
	}
	/**
	 * Shows a dialog if a faked homepage is accessed.
	 * @param mode  The phishing function blocked dialog mode to be shown.
	 */
	protected void showProtectDialog(int mode) {
		isActive = true;
		if(mode == PROTECT_PHISHING) {
			GDDialogFragment.Builder innerBuilder = new GDDialogFragment.Builder(this);
			innerBuilder.setTitle(MyUtil.getStringAppNameReplaced(this, R.string.webprotection_dialog_title))
							.setMessage(R.string.webprotection_dialog_text);
			// Opera and Firefox get only an OK button that adds the exception and closes without
			// relaunching a browser; other tags get block and continue choices.
			if (phishingPageNOrigin.startsWith("Opera") || phishingPageNOrigin.startsWith("Firefox")){
				innerBuilder.setPositiveButton(R.string.dialog_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												MobileSecurityPreferences preferences = new MobileSecurityPreferences(
																			getApplicationContext());
												
												String url = phishingPageNOrigin.substring(
																	phishingPageNOrigin.indexOf("::")+2);
													
												// The exception lasts for the preference timeout and
												// is added before finish, so the onPause that
												// follows finds it and does not block.
												WebContentObserver.addPhishingException(url, preferences.getPhishingTimeout());
												Log.debug("Opening site [" + url + "]  phishing site: [" + phishingPageNOrigin + "]", getClass().getName());

												finish();
												isActive = false;	
											}
										});
			} else {
				innerBuilder.setPositiveButton(R.string.webprotection_dialog_accept,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												blockAndFinish();
											}
										})
				.setNegativeButton(R.string.webprotection_dialog_continue,		
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {																								
														MobileSecurityPreferences preferences = new MobileSecurityPreferences(
																								getApplicationContext());
														
														String url = phishingPageNOrigin.substring(
																					phishingPageNOrigin.indexOf("::")+2);
															
														WebContentObserver.addPhishingException(url, preferences.getPhishingTimeout());
														Log.debug("Opening site [" + url + "]  phishing site: [" + phishingPageNOrigin+"]", getClass().getName());		
														
														// Tags are matched with startsWith, so NewChrome
														// needs its own test; a tag matching none of these
														// still gets the exception but no browser is opened.
														if(phishingPageNOrigin.startsWith("System")){
															MyUtil.startAndroidBrowser(getApplicationContext(), url);
														}
														if(phishingPageNOrigin.startsWith("Chrome") || phishingPageNOrigin.startsWith("NewChrome")){
															MyUtil.startChromeBrowser(getApplicationContext(), url);
														}
														if(phishingPageNOrigin.startsWith("Samsung")){
															MyUtil.startSamsungBrowser(getApplicationContext(), url);
														}
														if(phishingPageNOrigin.startsWith("HTC")){
															MyUtil.startHtcBrowser(getApplicationContext(), url);
														}
														
														finish();
														isActive = false;																
													}
												});	
				}

			DialogFragment dialog = innerBuilder.create();
			// Back and touches outside cannot dismiss it; the user must pick a button or leave the
			// activity, which runs onPause.
			dialog.setCancelable(false);
			dialog.show(getSupportFragmentManager(), Integer.toString(mode));		
		}	
	}
	
	public static void updatePhishingPageNOrigin(String pageOrigin){
		phishingPageNOrigin = pageOrigin;
	}
	
	private void blockAndFinish(){
		// Both pages come from WebPageProvider at the port its latest constructor chose; only the
		// HTC tag gets blocked.html, the others get forward.html.
		String urlForward = WebPageProvider.getServer()+"/forward.html";
		String urlBlocked = WebPageProvider.getServer()+"/blocked.html";
		
		UrlChecker.setRecentlyCheckedUrl("");
		if(phishingPageNOrigin.startsWith("System")){			
			MyUtil.startAndroidBrowser(getApplicationContext(), urlForward);
		}
		if(phishingPageNOrigin.startsWith("Chrome") || phishingPageNOrigin.startsWith("NewChrome")){
			MyUtil.startChromeBrowser(getApplicationContext(), urlForward);
		}
		if(phishingPageNOrigin.startsWith("Samsung")){
			MyUtil.startSamsungBrowser(getApplicationContext(), urlForward);
		}
		if(phishingPageNOrigin.startsWith("HTC")){
    		MyUtil.startHtcBrowser(getApplicationContext(), urlBlocked);
    	}
		
		finish();
		isActive = false;
	}
	
	@Override
	public boolean useToolbar() {
		return false;
	}
	
}
