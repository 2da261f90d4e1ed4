/*
 * Builds the item list for a request that reports installed apps. For every installed package it
 * finds the activities that answer a MAIN intent with the launcher or home category. For each
 * signing certificate of each such activity it adds one Item with name, component id, version,
 * code size, signature hash and a 32x32 PNG icon in Base64. The size comes from
 * getPackageSizeInfo, called through reflection on a worker thread while the constructor waits on
 * this object's monitor until the observer callback or an error handler calls notify. All of this
 * runs inside the constructor, so its cost grows with the number of matching activities.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Base64;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.mms.json.base.app.Item;
import de.melteza.mobilesecurity.mms.json.base.app.PutRequest;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Class AppPutRequest; Used to send information about installed apps to the MDM.
 */
public class AppPutRequest extends PutRequest {

	/**
	 * Static and shared by all instances; reset to -1 before each lookup, so a failed lookup
	 * returns -1.
	 */
	private static volatile Integer size = -1;

	/**
	 * Constructor method for AppPutRequest
	 * @param context
	 */
	public AppPutRequest(Context context){
		ArrayList<Item> appList = new ArrayList<Item>();

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		for(PackageInfo packageInfo : packages){
			// An activity listed under both categories is reported twice, once for each query.
			for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME}) {
				Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(category);
	            intent.setPackage(packageInfo.applicationInfo.packageName);
	            for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
	                String appName = resolveInfo.loadLabel(pm).toString();
	                // Removing the package name from the activity class shortens it: package
	                // com.ex.app with activity com.ex.app.Main gives com.ex.app/.Main. replace
	                // removes every occurrence of the package text, not just a leading one.
	                String appId = resolveInfo.activityInfo.packageName + "/" +
	                                resolveInfo.activityInfo.name.replace(resolveInfo.activityInfo.packageName, "");
                    // An activity class under de.melteza.mobilesecurity. is shortened the same
                    // way, to a leading dot after the slash.
                    appId = appId.replace("/de.melteza.mobilesecurity.", "/.");
	                Integer appSize = getPackageSize(context, resolveInfo.activityInfo.packageName);
	                String appHash;
	                String appData;
	                Bitmap appLogoBitmap;
	                Drawable appLogoDrawable = resolveInfo.loadIcon(pm);
	                /* Parse launcher icon */
					if (appLogoDrawable instanceof BitmapDrawable) {
						appLogoBitmap = ((BitmapDrawable)appLogoDrawable).getBitmap();
					} else {
						// Icons that are not bitmaps are drawn onto an ARGB_8888 canvas at their
						// intrinsic size, or at 32x32 if they report none.
						appLogoBitmap = Bitmap.createBitmap(appLogoDrawable.getIntrinsicWidth() > 0 ? appLogoDrawable.getIntrinsicWidth() : 32,
								appLogoDrawable.getIntrinsicHeight() > 0 ? appLogoDrawable.getIntrinsicHeight() : 32,
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(appLogoBitmap);
						appLogoDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
						appLogoDrawable.draw(canvas);
					}
	                // Every icon ends up exactly 32 by 32, scaled with filtering; a 48x48 bitmap
	                // icon, for example, is scaled down.
	                if(appLogoBitmap.getWidth() != 32 || appLogoBitmap.getHeight() != 32){
	                	appLogoBitmap = Bitmap.createScaledBitmap(appLogoBitmap, 32, 32, true);
	                }
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                // PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the
	                // Base64 text on one line.
	                appLogoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
	                appData = Base64.encodeToString(byteArray, Base64.NO_WRAP);
	                try {
	                	// There are two lookups, one with GET_SIGNATURES for the certificates and
	                	// one with flags 0 for versionName. If the package is gone by then, the
	                	// NameNotFoundException skips this activity.
	                	Signature[] cert = (context.getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_SIGNATURES)).signatures;
	                    String appVersion = (context.getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName, 0)).versionName;
	                    for (Signature signature : cert) {
							// The signature's hashCode becomes a String and then an Integer again,
							// so the stored hash equals signature.hashCode().
							appHash = String.valueOf(signature.hashCode());
		                    // one item per signing certificate
		                    appList.add(new Item()
			                    .withName(appName)
			                    .withIdentifier(appId)
			                    .withVersion(appVersion)
			                    .withSize(appSize)
			                    .withHashCode(Integer.valueOf(appHash))
		                    	.withPngIcon(appData));
						}
	                } catch (PackageManager.NameNotFoundException e) {
	                    Log.debug("Error while retrieving data for app put request: " + e.getStackTrace(), getClass().getName());
	                }
	            }
			}
		}
        withItems(appList);
	}

	private Integer getPackageSize(final Context context, final String packageName){
		final Thread thread;

		// Reset first, so a lookup whose callback never sets the size returns -1 rather than the
		// previous app's value.
		size = -1;
		thread = new Thread() {
			public void run() {
				final PackageManager pm = context.getPackageManager();
				Method mTmp = null;
				//Using reflection to get hidden method for package size retrival
				try {
					// When the method is missing, mTmp stays null and the invoke below throws; the
					// catch then calls notify, so the waiting caller wakes up.
					mTmp= pm.getClass().getMethod(
							"getPackageSizeInfo",
							String.class, IPackageStatsObserver.class);
				} catch (NoSuchMethodException e) {
					Log.debug("Getting method failed: " + e.getMessage(), this.getClass().getName());
				}
				try {
					mTmp.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
							// Only codeSize is reported, cast from long to int. The field is
							// written before notify, so the waiting thread reads it after waking.
							size = (int) pStats.codeSize;
							synchronized (AppPutRequest.this) {
								AppPutRequest.this.notify();
							}
						}
					});
				} catch (Exception e) {
					Log.debug("Invocation or Notification failed: " + e.getMessage(), this.getClass().getName());
					synchronized (AppPutRequest.this) {
						AppPutRequest.this.notify();
					}
				}
			}
		};
		// The thread is started while this monitor is held, and both the callback and the error
		// handler must take the same monitor to notify. So no notify can happen before wait has
		// released the monitor.
		synchronized (this){
			try {
				thread.start();
				this.wait();
			} catch (InterruptedException e){
				Log.debug("Wait failed: " + e.getMessage(), this.getClass().getName());
			}
		}
		// Returns the shared field as it stands at wake-up, which is -1 when the lookup or its
		// invocation failed.
		return size;
	}
}
