/*
 * Builds the payload of a put request from rows in the mdmrequests table with type '2', action
 * '63' and status 4, turning each row's package into one or more items with label, version, a
 * 32x32 Base64 PNG icon, queued date, code size and signature hash. flagItemsToSend must run
 * before construction, because the constructor reads only status-4 rows. flagSuccess moves those
 * same rows to status 1 once they have been delivered. The package size is taken from a callback
 * on another thread while the constructing thread waits, with the shared static size field
 * carrying the result.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Base64;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.requestunblockapp.Item;
import de.melteza.mobilesecurity.mms.json.base.requestunblockapp.PutRequest;
import de.melteza.mobilesecurity.util.MyDate;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model of the JSON structure for app unblocking backend messages.
 *
 */
public class UnblockAppRequest extends PutRequest {

    /**
     * Written by the stats callback thread and read by the waiting caller, hence volatile. It
     * holds -1 whenever no size arrived for the current lookup.
     */
    private static volatile Integer size = -1;

    public UnblockAppRequest(final Context con) {
        // Opened under the class name as tag, and released with the same tag after the cursor is
        // closed.
        final SQLiteDatabase db = DatabaseHelper.getDatabase(con, this.getClass().getName());
        final List<Item> items = new ArrayList<Item>();

        final PackageManager pm = con.getPackageManager();
        // Each category is resolved separately, so an activity that matches both launcher and home
        // produces items in both passes.
        final String[] categories = {Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME};
        final String iconSize = "32";

        final Cursor cursor = db.rawQuery("SELECT profile, identifier, queued FROM mdmrequests " +
                "WHERE type = '2' AND status = 4 AND action = '63';", new String[0]);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String temporaryProfile;
                Integer profile;

                temporaryProfile = cursor.getString(cursor.getColumnIndex("profile"));
                // A null profile column maps to profile id 0.
                profile = temporaryProfile == null ? 0 :
                        Integer.parseInt(cursor.getString(cursor.getColumnIndex("profile")));

                Date date;
                try {
                    // If the queued text does not parse, the item is still built, but with a null
                    // date.
                    date = MyDate.fromSqliteStringformat(cursor.getString(cursor.getColumnIndex("queued")));
                } catch (ParseException e) {
                    date = null;
                    Log.error("Parsing date failed: [" + cursor.getString(cursor.getColumnIndex("queued")) + "].",
                            this.getClass().getName());
                }

                try {
                    final String packageName = cursor.getString(cursor.getColumnIndex("identifier"));
                    // An identifier with no installed package throws NameNotFoundException, which
                    // skips the whole row and logs it.
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

                    for (String category : categories) {
                        Intent intent = new Intent(Intent.ACTION_MAIN, null)
                                .addCategory(category);
                        // Restricting the intent to the package means only that app's own
                        // activities resolve, so an app without a launcher or home activity yields
                        // no items.
                        intent.setPackage(packageInfo.applicationInfo.packageName);
                        List<ResolveInfo> availableActivities = pm.queryIntentActivities(intent, 0);

                        for (ResolveInfo info : availableActivities) {
                            String pngIconString;
                            Drawable logoDrawable = info.loadIcon(pm);
                            Bitmap logoBitmap;

                            if (logoDrawable instanceof BitmapDrawable) {
                                logoBitmap = ((BitmapDrawable) logoDrawable).getBitmap();
                            } else {
                                // Some drawables report -1 for their intrinsic size; those are
                                // rendered onto a 32x32 canvas instead.
                                int intrinsicWidth = logoDrawable.getIntrinsicWidth();
                                int intrinsicHeight = logoDrawable.getIntrinsicHeight();

                                logoBitmap = Bitmap.createBitmap(intrinsicWidth > 0 ? intrinsicWidth : Integer.parseInt(iconSize),
                                        intrinsicHeight > 0 ? intrinsicHeight : Integer.parseInt(iconSize), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(logoBitmap);
                                logoDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                logoDrawable.draw(canvas);
                            }

                            // Every icon is normalised to 32x32. For example, a 48x48 bitmap is
                            // scaled down with filtering, while a 32x32 one is kept as is.
                            if (logoBitmap.getWidth() != Integer.parseInt(iconSize) ||
                                    logoBitmap.getHeight() != Integer.parseInt(iconSize)) {
                                logoBitmap = Bitmap.createScaledBitmap(logoBitmap,
                                        Integer.parseInt(iconSize), Integer.parseInt(iconSize), true);
                            }

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect here.
                            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            // NO_WRAP keeps the encoded icon on a single line with no newline
                            // characters, ready for a JSON string.
                            pngIconString = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);

                            String versionForHashcode;
                            // Signatures are fetched for the resolved activity's package, which
                            // equals the row's identifier because of the setPackage filter.
                            PackageInfo privateActivityInfo =
                                    con.getPackageManager().getPackageInfo(
                                            info.activityInfo.packageName,
                                            PackageManager.GET_SIGNATURES);

                            versionForHashcode = packageInfo.versionName;
                            // One item is added per signing certificate. A package with two
                            // signatures gives two items that differ only in hash code.
                            for (Signature signature : privateActivityInfo.signatures) {
                                items.add(new Item()
                                        .withProfileId(profile)
                                        .withIdentifier(cursor.getString(cursor.getColumnIndex("identifier")))
                                        .withName(packageInfo.applicationInfo.loadLabel(pm).toString())
                                        .withVersion(versionForHashcode)
                                        .withPngIcon(pngIconString)
                                        .withDate(date)
                                        .withSize(getPackageSize(con, info.activityInfo.packageName))
                                        .withHashCode(signature.hashCode()));
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.error("Error while retrieving package info for app unlockThePhone request: " +
                            e, this.getClass().getName());
                }
            }
            cursor.close();
            DatabaseHelper.close(this.getClass().getName());
        }
        // Called even when the query returned nothing, leaving an empty item list.
        withItems(items);
    }

    /**
     * Sets the status of every app-entry with status 0 to 4, thus, marking them
     * as ready to be sent to the mms.
     */
    public static void flagItemsToSend(final Context con) {
        // Marks pending rows (status 0) so the next constructor run picks them up.
        final SQLiteDatabase db = DatabaseHelper.getDatabase(con, "UAR.flagItemsToSend");
        db.execSQL("UPDATE mdmrequests SET status = 4 " +
                "WHERE type = '2' AND status = 0 AND action = '63';");
        DatabaseHelper.close("UAR.flagItemsToSend");
    }

    public static void flagSuccess(final Context con) {
        final SQLiteDatabase db = DatabaseHelper.getDatabase(con, "UAR.flagSuccess");
        // Marks every row that currently has status 4 as sent. This includes rows flagged after
        // the request was built, so it belongs right after a successful send.
        db.execSQL("UPDATE mdmrequests SET status = 1, "
                + " sent = current_timestamp WHERE type = '2' AND status = 4 AND action = '63';");
        DatabaseHelper.close("UAR.flagSuccess");
    }

    /**
     * Returns the size of the given package.
     * Calls the hidden getPackageSizeInfo method via reflection and blocks until the result arrives.
     *
     * @param packageName name of the package to get the size of
     */
    private Integer getPackageSize(final Context con, final String packageName) {

        // Reset so a failed lookup returns -1 rather than the previous package's size.
        size = -1;
        final Thread t = new Thread() {
            @Override
            public void run() {
                PackageManager mPM = con.getPackageManager();
                Method mGetPackageSizeInfoMethod = null;
                try {
                    // getPackageSizeInfo is not public API, so it is looked up by name with its
                    // String and IPackageStatsObserver parameter types.
                    mGetPackageSizeInfoMethod = mPM.getClass().getMethod(
                            "getPackageSizeInfo", new Class[]{String.class,
                                    IPackageStatsObserver.class});
                } catch (NoSuchMethodException e1) {
                    Log.error("Getting method failed: "
                            + e1.getMessage(), this.getClass().getName());
                }

                try {
                    mGetPackageSizeInfoMethod.invoke(mPM, packageName,
                            new IPackageStatsObserver.Stub() {

                                @Override
                                public void onGetStatsCompleted(PackageStats pStats, boolean arg1)
                                        throws RemoteException {

                                    // Only the code size is reported. intValue truncates to 32
                                    // bits, so a size above Integer.MAX_VALUE, such as
                                    // 3,000,000,000, comes back negative.
                                    Long codeSI = pStats.codeSize;
                                    size = codeSI.intValue();

                                    // The notify must hold the same monitor the caller waits on.
                                    synchronized (UnblockAppRequest.this) {
                                        UnblockAppRequest.this.notify();
                                    }
                                }
                            });
                } catch (Exception e2) {
                    Log.error("Invocation or Notification failed: "
                            + e2.getMessage(), this.getClass().getName());
                    // Waking the caller on failure keeps it from waiting for a callback that will
                    // never arrive.
                    synchronized (UnblockAppRequest.this) {
                        UnblockAppRequest.this.notify();
                    }
                }
            }
        };

        // The thread is started while the monitor is held, so its notify cannot run until wait()
        // releases the monitor, and the wake-up is never lost.
        synchronized (this) {
            try {
                t.start();
                this.wait();
            } catch (InterruptedException e) {
                // If interrupted, the method returns whatever size holds, which is -1 unless the
                // callback has already run.
                Log.error("Wait failed: "
                        + e.getMessage(), this.getClass().getName());
            }
        }

        // Returns the code size in bytes, or -1 when the lookup or invocation failed.
        return size;
    }
}
