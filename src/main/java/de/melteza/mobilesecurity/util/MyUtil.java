/*
 * Gathers static helpers used across the app, with no shared state beyond two static fields:
 * lastOpenedActivities, which screens append to and checkOpenedBySecureChat reads, and the last
 * toast kept by SingleToast. Several helpers feed each other. The telephony, account and location
 * readers pass a SecurityException to handleSecurityException, which picks permission names out of
 * the text and opens the permissions helper screen. The browser starters fall back from a named
 * package to any handler, and the usage-access pair switches features off and returns a map that
 * restores them.
 */
package de.melteza.mobilesecurity.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.BuildConfig;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;

/**
 * Helpers of the older classes: strings, dates, views, browsers, device state and dialogs.
 */
public final class MyUtil {

	/** Package names of the activities opened last, recorded by the secure chat screens. */
	public static final List<String> lastOpenedActivities = new ArrayList<String>();

	private static final String APP_NAME_PLACEHOLDER = "##appname##";
	private static final String LITCITY_FLAVOR = "litcity";
	private static final String ANDROID_BROWSER = "com.android.browser";
	private static final String CHROME_BROWSER = "com.android.chrome";
	private static final String SAMSUNG_BROWSER = "com.sec.android.app.sbrowser";
	private static final String HTC_BROWSER = "com.htc.sense.browser";
	private static final String GOOGLE_MARKET = "com.android.vending";
	/**
	 * Matches only platform permission names in capitals such as
	 * android.permission.READ_PHONE_STATE; handleSecurityException uses it to pick names out of
	 * free text.
	 */
	private static final Pattern PERMISSION = Pattern.compile("android\\.permission\\.[A-Z_]+");

	private MyUtil() {
	}

	/** A toast that replaces the one shown before it. */
	public static final class SingleToast {
		/**
		 * Holds the last toast shown so that the next makeText can cancel it; one field is shared
		 * by all callers in the process.
		 */
		private static Toast toast;

		public static void makeText(Context context, String text, int duration) {
			if (toast != null) {
				// Cancelling first means rapid calls show only the newest text, instead of each
				// toast queuing behind the previous one.
				toast.cancel();
			}
			toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	// ---- strings

	public static String getStringAppNameReplaced(Context context, int resId) {
		// Loads the resource string and hands it to the String overload, so both forms replace the
		// placeholder the same way.
		return getStringAppNameReplaced(context, context.getString(resId));
	}

	public static String getStringAppNameReplaced(Context context, String text) {
		// Null text passes through as null rather than failing in replace.
		if (text == null) {
			return null;
		}
		// Every occurrence of APP_NAME_PLACEHOLDER is replaced, e.g. "Open ##appname## now" gets
		// the app_name string in place of the marker.
		return text.replace(APP_NAME_PLACEHOLDER, context.getString(R.string.app_name));
	}

	public static boolean isEqual(String a, String b) {
		// Null-safe equality: two nulls are equal, and a null is never equal to a non-null.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEqualIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean isNullOrEmpty(String s) {
		// Only null and zero length count; a string of spaces is not empty.
		return s == null || s.length() == 0;
	}

	public static boolean oneIsNullOrEmpty(String... values) {
		// Stops at the first null or empty value; with no arguments the loop never runs and the
		// result is false, so noneIsNullOrEmpty() with no arguments is true.
		for (String value : values) {
			if (isNullOrEmpty(value)) {
				return true;
			}
		}
		return false;
	}

	public static boolean noneIsNullOrEmpty(String... values) {
		return !oneIsNullOrEmpty(values);
	}

	public static <T> List<T> getEmptyIfNull(List<T> list) {
		// Substitutes the shared immutable empty list, so when the input was null callers may
		// iterate the result but must not add to it.
		return list == null ? Collections.<T>emptyList() : list;
	}

	public static <T> Collection<T> getEmptyIfNull(Collection<T> collection) {
		return collection == null ? Collections.<T>emptyList() : collection;
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** "?, ?, ?" for an SQL "in ( ... )" clause with count values. */
	public static String buildInPlaceholders(int count) {
		// A count of 0 or less gives an empty string; the count must equal the number of selection
		// arguments passed with the query.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ", ?");
		}
		return sb.toString();
	}

	/**
	 * Keeps digits and a leading "+"; with international set, a leading "00" becomes "+".
	 */
	public static String normalizePhoneNumber(String number, boolean international) {
		// Null yields an empty string instead of throwing.
		if (number == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : number.trim().toCharArray()) {
			// A plus is kept only while nothing has been appended yet, so "+49 (0)30-12" becomes
			// "+4903012" and "1+2" becomes "12".
			if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
				sb.append(c);
			}
		}
		String result = sb.toString();
		// Only a leading 00 is rewritten: "0049 30" becomes "004930" and then "+4930", while a
		// number already starting with + stays as it is.
		if (international && result.startsWith("00")) {
			result = "+" + result.substring(2);
		}
		return result;
	}

	public static StringBuilder convertStreamToSB(InputStream is) {
		StringBuilder sb = new StringBuilder();
		// Reads as UTF-8 line by line; closing the reader also closes the given stream.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a '\n', so "\r\n" line ends come out as
				// "\n".
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			// A read error is logged and the text read so far is returned, so callers get partial
			// content rather than an exception.
			Log.error(e.getMessage(), MyUtil.class.getName());
		}
		return sb;
	}

	public static byte[] gzipCompressString(String text) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The GZIP stream is closed before the buffer is read: closing writes the trailer, and
		// reading bos inside the block would give truncated data.
		try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
			gzip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bos.toByteArray();
	}

	public static String decompressGzipStream(InputStream is) throws IOException {
		// An invalid header fails in the GZIPInputStream constructor and is thrown, while errors
		// later in the stream are swallowed by convertStreamToSB; trim drops the final newline
		// that convertStreamToSB appends.
		return convertStreamToSB(new GZIPInputStream(is)).toString().trim();
	}

	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x pads each byte to two hex digits, so a byte 0x05 gives "05" and a digest is
				// always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.error(e.getMessage(), MyUtil.class.getName());
			// Without an MD5 implementation the error is logged and an empty string returned.
			return "";
		}
	}

	/** The former form, kept for ids built with it: hex digits without leading zeros. */
	public static String md5Old(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// Integer.toHexString drops leading zeros, so a byte 0x05 gives "5" and the result
				// can be shorter than 32 characters; for the same text it differs from md5, and
				// values from the two must not be compared.
				sb.append(Integer.toHexString(b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.error(e.getMessage(), MyUtil.class.getName());
			return "";
		}
	}

	public static SpannableStringBuilder getStringDesignedAsLink(CharSequence text, int start, int end) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		// Only underline and colour spans are set, so the text looks like a link but has no click
		// or URL behaviour; start and end must lie within text.
		sb.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(0xff0000ee), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	/** Makes the part of text that reads linkPart a link to url. */
	public static SpannableString linkifyString(CharSequence text, String linkPart, String url) {
		String s = text.toString();
		// Only the first occurrence of linkPart is linked; when it is absent the text comes back
		// unchanged as a SpannableString.
		int start = s.indexOf(linkPart);
		SpannableString result = new SpannableString(text);
		if (start < 0) {
			return result;
		}
		// E.g. "See terms here" with linkPart "terms" gets a URLSpan from 4 to 9.
		result.setSpan(new android.text.style.URLSpan(url), start, start + linkPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	public static Spannable toGdataLink(Context context, CharSequence text, int start, int end, final View.OnClickListener listener) {
		SpannableString result = new SpannableString(text);
		// The span forwards taps to listener, and a null listener makes a tap do nothing; the
		// TextView needs a movement method such as LinkMovementMethod for the span to receive
		// taps.
		result.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.onClick(widget);
				}
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	// ---- dates and times

	public static long daysToMs(long days) {
		// One day is 86,400,000 ms; TimeUnit saturates at Long.MAX_VALUE instead of overflowing.
		return TimeUnit.DAYS.toMillis(days);
	}

	public static long minToMs(long minutes) {
		return TimeUnit.MINUTES.toMillis(minutes);
	}

	public static long getDateDiff(Date from, Date to, TimeUnit unit) {
		// convert truncates toward zero: 90 minutes in TimeUnit.HOURS gives 1, and a to earlier
		// than from gives a negative value.
		return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
	}

	public static String getDateTime(long time, int dateStyle, int timeStyle, Locale locale) {
		// dateStyle and timeStyle take DateFormat constants such as DateFormat.SHORT; a new
		// formatter is built per call, so no formatter instance is shared between threads.
		return DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale).format(new Date(time));
	}

	public static String getDefaultDateForDefaultLocale(long time) {
		return DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.getDefault()).format(new Date(time));
	}

	public static String getDefaultDateTimeForDefaultLocale(long time) {
		return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.getDefault()).format(new Date(time));
	}

	/** The day of date as yyyyMMdd. */
	public static Long getDayId(Date date) {
		// Locale.US keeps the digits ASCII so that Long.valueOf parses them under any default
		// locale; the ids sort in the same order as the days.
		return Long.valueOf(new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
	}

	/** Today as index into a week schedule string: 0 Monday to 6 Sunday. */
	public static int getCurrentDay() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; adding 5 modulo 7 maps Monday (2)
		// to 0 and Sunday (1) to 6.
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/** The short names of the days set ('1') in a schedule string, Monday first. */
	public static String getWeekdaysAsString(Context context, String schedule) {
		// getShortWeekdays is indexed by Calendar constants, 1 for Sunday to 7 for Saturday, with
		// index 0 unused.
		String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		StringBuilder sb = new StringBuilder();
		// Only the first seven characters count; a shorter schedule is read as far as it goes, and
		// null gives an empty string.
		for (int i = 0; schedule != null && i < schedule.length() && i < 7; i++) {
			if (schedule.charAt(i) == '1') {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				// Maps schedule index to Calendar day: i = 0 gives (1 % 7) + 1 = 2, Monday, and i
				// = 6 gives 0 + 1 = 1, Sunday, so "1000001" yields the short names of Monday and
				// Sunday joined by ", ".
				sb.append(names[(i + 1) % 7 + 1]);
			}
		}
		return sb.toString();
	}

	/** "HH:mm" as milliseconds since midnight. */
	public static Long timeStringToDate(String time) {
		// E.g. "07:30" gives 7 * 3,600,000 + 30 * 60,000 = 27,000,000; a string without a colon
		// fails with ArrayIndexOutOfBoundsException and non-digits with NumberFormatException.
		String[] parts = time.split(":");
		return TimeUnit.HOURS.toMillis(Integer.parseInt(parts[0].trim()))
				+ TimeUnit.MINUTES.toMillis(Integer.parseInt(parts[1].trim()));
	}

	public static boolean isTimeBefore(String first, String second) {
		// Strictly earlier: equal times give false.
		return timeStringToDate(first) < timeStringToDate(second);
	}

	// ---- views

	public static void setAppFont(View view, Typeface typeface) {
		if (view == null || typeface == null) {
			return;
		}
		// TextView subclasses such as Button and EditText get the typeface too; a ViewGroup is
		// walked recursively, and all other views are left alone.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setAppFont(group.getChildAt(i), typeface);
			}
		}
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to pass, so the keyboard stays as it is.
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static String getStringFromField(Activity activity, int id) {
		TextView field = (TextView) activity.findViewById(id);
		// A view that is not found gives an empty string; the id must name a TextView, or the cast
		// fails.
		return field == null ? "" : field.getText().toString().trim();
	}

	/** True where the screen is wider than a button may be (tablets, landscape). */
	public static boolean restrictButtonWidth(Context context) {
		// Both sides are in physical pixels, since getDimensionPixelSize converts the dimension
		// for the current density.
		return context.getResources().getDisplayMetrics().widthPixels
				> context.getResources().getDimensionPixelSize(R.dimen.maxButtonWidth);
	}

	public static boolean restrictDialogLayoutWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels
				> context.getResources().getDimensionPixelSize(R.dimen.maxDialogLayoutWidth);
	}

	/**
	 * Each of these overloads finds the view and hands it to setWidth; the button and dialog
	 * variants differ only in the dimension callers pass.
	 */
	public static void setButtonWidth(Activity activity, int viewId, int dimenId) {
		setWidth(activity.findViewById(viewId), dimenId);
	}

	public static void setButtonWidth(View root, int viewId, int dimenId) {
		setWidth(root.findViewById(viewId), dimenId);
	}

	public static void setDialogLayoutWidth(Activity activity, int viewId, int dimenId) {
		setWidth(activity.findViewById(viewId), dimenId);
	}

	public static void setDialogLayoutWidth(View root, int viewId, int dimenId) {
		setWidth(root.findViewById(viewId), dimenId);
	}

	private static void setWidth(View view, int dimenId) {
		// Views without layout params, such as ones not yet attached to a parent, keep their
		// width; requestLayout makes the new width take effect.
		if (view != null && view.getLayoutParams() != null) {
			view.getLayoutParams().width = view.getResources().getDimensionPixelSize(dimenId);
			view.requestLayout();
		}
	}

	public static void lockOrientation(Activity activity) {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Pins the current orientation, with an undefined orientation falling to portrait;
		// unlockOrientation releases it again.
		activity.setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void unlockOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public static Bitmap drawableToMediumBitmap(Context context, Drawable drawable, int scale) {
		// 48 scaled by density is truncated to int before being multiplied by scale and halved:
		// density 2.0 and scale 3 give 96 * 3 / 2 = 144 pixels square.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density) * scale / 2;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the caller's drawable, which keeps these bounds after the call.
		drawable.setBounds(0, 0, size, size);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The colour of a panic profile: its colour index into the panic colours the widget configuration offers. */
	public static int getDrawableForProfile(Context context, de.melteza.mobilesecurity.activities.panicbutton.PanicProfile profile) {
		int[] colors = { R.color.panic_dark_blue, R.color.panic_red, R.color.panic_orange, R.color.panic_green,
				R.color.panic_light_blue, R.color.panic_gold, R.color.panic_bronze, R.color.panic_light_grey,
				R.color.panic_grey, R.color.panic_black };
		// Colour indexes outside 0..9 fall back to the first entry, so a profile colour of 12
		// gives panic_dark_blue; the value returned is a colour int, not a drawable id.
		int index = profile.getColor() >= 0 && profile.getColor() < colors.length ? profile.getColor() : 0;
		return context.getResources().getColor(colors[index]);
	}

	// ---- activities and components

	public static void startActivity(Activity activity, Class<?> cls) {
		// From an activity no NEW_TASK flag is needed; the Context overload adds it for other
		// contexts.
		activity.startActivity(new Intent(activity, cls));
	}

	public static void setComponentEnabled(Context context, boolean enabled, Class<?> cls) {
		// DONT_KILL_APP keeps the app's process running while the component state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/** Enables or disables the app's home screen widgets (their providers). */
	public static void setWidgetComponentsEnabled(Context context, boolean enabled) {
		// Switches every receiver of the app that handles APPWIDGET_UPDATE, as found by
		// widgetProviders.
		for (ComponentName provider : widgetProviders(context)) {
			context.getPackageManager().setComponentEnabledSetting(provider,
					enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	/** Ends a widget's configuration: the widgets are enabled again. */
	public static void endWidgetConfig(Context context) {
		setWidgetComponentsEnabled(context, true);
	}

	private static List<ComponentName> widgetProviders(Context context) {
		List<ComponentName> result = new ArrayList<ComponentName>();
		// setPackage limits the query to this app's own receivers.
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		for (android.content.pm.ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent,
				PackageManager.MATCH_DISABLED_COMPONENTS)) {
			result.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		}
		return result;
	}

	public static void moveTaskToBack(Context context, int taskId) {
		// Starting the home screen leaves the current task in the background; NEW_TASK lets this
		// run from a context that is not an activity.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
	}

	/** Finishes the activity unless it was opened from the app itself (secure chat). */
	public static void checkOpenedBySecureChat(Activity activity) {
		String own = activity.getPackageName();
		int size = lastOpenedActivities.size();
		// Finishes only when at least two entries are recorded and neither of the last two is the
		// app's package: [x, own] keeps the activity, [own, x, y] finishes it, and fewer than two
		// entries never finish it.
		if (size >= 2 && !own.equals(lastOpenedActivities.get(size - 1))
				&& !own.equals(lastOpenedActivities.get(size - 2))) {
			activity.finish();
		}
	}

	public static void requestToAddDeviceAdmin(Activity activity) {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin(activity));
		// Started with startActivity rather than startActivityForResult, so the user's answer does
		// not come back here.
		activity.startActivity(intent);
	}

	/** The app's device administrator receiver (the anti-theft one). */
	private static ComponentName deviceAdmin(Context context) {
		// Named by a class string, so renaming the receiver class is not caught at compile time;
		// requestToAddDeviceAdmin and turnOffScreen both rely on it.
		return new ComponentName(context, "de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver");
	}

	// ---- browsers

	public static void startBrowser(Context context, String url) {
		// NEW_TASK allows any context; when no app handles the URL, the error is only logged and
		// nothing is shown.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Log.error(e.getMessage(), MyUtil.class.getName());
		}
	}

	public static void startAndroidBrowser(Context context, String url) {
		startBrowserPackage(context, url, ANDROID_BROWSER);
	}

	public static void startChromeBrowser(Context context, String url) {
		startBrowserPackage(context, url, CHROME_BROWSER);
	}

	public static void startSamsungBrowser(Context context, String url) {
		startBrowserPackage(context, url, SAMSUNG_BROWSER);
	}

	public static void startHtcBrowser(Context context, String url) {
		startBrowserPackage(context, url, HTC_BROWSER);
	}

	/** Opens the app's own browser screen. */
	public static void startBrowserActivity(Context context) {
		// Named by a class string and not wrapped in a catch, so a name that does not resolve
		// throws ActivityNotFoundException to the caller.
		context.startActivity(new Intent().setClassName(context,
				"de.melteza.mobilesecurity.activities.browser.BrowserActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens url in the given browser where it is installed, else in any browser. */
	private static void startBrowserPackage(Context context, String url, String browserPackage) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage(browserPackage);
		// When the named browser does not resolve the intent, the package is cleared so that any
		// app handling the URL can open it.
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			intent.setPackage(null);
		}
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Log.error(e.getMessage(), MyUtil.class.getName());
		}
	}

	// ---- permissions

	/**
	 * Starts the permissions helper for the permissions named in text (a permission, several
	 * separated by spaces, or a SecurityException's message naming them).
	 */
	public static void handleSecurityException(Context context, String text) {
		handleSecurityException(context, text, null);
	}

	public static void handleSecurityException(Context context, String text, String nextClass) {
		// Logged before the null checks, so even a call without a context leaves a log entry.
		Log.error("SecurityException: " + text, MyUtil.class.getName());
		if (context == null || text == null) {
			return;
		}
		List<String> permissions = new ArrayList<String>();
		Matcher m = PERMISSION.matcher(text);
		// Collects every permission name in order, e.g. a message naming READ_CONTACTS and
		// WRITE_CONTACTS gives both; duplicates are kept.
		while (m.find()) {
			permissions.add(m.group());
		}
		if (permissions.isEmpty()) {
			// Text without any platform permission name starts nothing.
			return;
		}
		Intent intent = new Intent().setClassName(context, "de.melteza.mobilesecurity.intents.PermissionsHelperActivity");
		// The names travel under the extra "permissions" and the optional follow-up class under
		// "class".
		intent.putExtra("permissions", permissions.toArray(new String[0]));
		if (nextClass != null) {
			intent.putExtra("class", nextClass);
		}
		// NEW_TASK lets a service or application context start the helper.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean canDrawOverlays(Context context) {
		// Below Build.VERSION_CODES.M the result is true without asking Settings.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	public static void showOverdrawInfoDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(getStringAppNameReplaced(activity, R.string.overdraw_info))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package: URI opens this app's own overlay settings entry rather than
						// a list of all apps.
						activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + activity.getPackageName())));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void statisticsUsageAccessPermissionInfoDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(getStringAppNameReplaced(activity, R.string.permission_usage_access_dialog_description_enable))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No package URI is passed, so the general usage access settings screen
						// opens.
						activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	// ---- dialogs

	public static void showDialog(Activity activity, final EulaListener listener, String message, String positive, String negative) {
		// setCancelable(false) means back and outside taps do nothing, so the dialog ends only
		// through a button and its one listener callback.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onAccepted();
						}
					}
				});
		// Without a negative label the dialog has only the positive button, so onRejected can
		// never fire.
		if (negative != null) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onRejected();
					}
				}
			});
		}
		builder.show();
	}

	/** Shows the EULA; with askForConsent the user accepts or rejects it, else it is only read. */
	public static void showEulaDialog(Activity activity, EulaListener listener, boolean askForConsent) {
		// The raw EULA is read on the calling thread each time it is shown.
		String eula = convertStreamToSB(activity.getResources().openRawResource(R.raw.eula)).toString();
		if (askForConsent) {
			showDialog(activity, listener, eula, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel));
		} else {
			// With a null listener, OK only closes the dialog and reports nothing.
			showDialog(activity, null, eula, activity.getString(android.R.string.ok), null);
		}
	}

	public static void showPrivacyPoliciesDialog(Activity activity, final PrivacyPoliciesListener listener, boolean askForConsent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.wizard_privacy_policies)
				.setMessage(getStringAppNameReplaced(activity, R.string.privacy_policies_text))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onPrivacyPoliciesAccepted();
						}
					}
				});
		// Only the consent variant blocks back and outside taps; in the read-only variant those
		// close the dialog with no callback, while OK still calls onPrivacyPoliciesAccepted.
		if (askForConsent) {
			builder.setCancelable(false).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onPrivacyPoliciesRejected();
					}
				}
			});
		}
		builder.show();
	}

	// ---- device and account state

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service or no active network counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isConnectedViaWiFi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only an active, connected network of TYPE_WIFI counts, so mobile data gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Disconnects from the wifi named ssid (quoted or not); disconnect forces it for any wifi. */
	@SuppressWarnings("deprecation")
	public static void disconnectFromWifi(Context context, String ssid, boolean disconnect) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || wifi.getConnectionInfo() == null) {
			return;
		}
		String current = wifi.getConnectionInfo().getSSID();
		// The platform reports a named network's SSID in double quotes, so ssid is stripped of
		// quotes and quoted again: Home and "Home" both compare as "Home" with quotes.
		String wanted = ssid == null ? null : "\"" + ssid.replace("\"", "") + "\"";
		// With disconnect false and a null ssid, wanted is null and nothing happens; with
		// disconnect true the current network is dropped whatever its name.
		if (disconnect || (current != null && current.equals(wanted))) {
			wifi.disconnect();
		}
	}

	public static String getNormalizedIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			// The value is trimmed, and a missing subscriber id gives an empty string.
			return imsi == null ? "" : imsi.trim();
		} catch (SecurityException e) {
			// A missing phone-state permission goes to handleSecurityException, whose pattern
			// finds the READ_PHONE_STATE name in the constant and opens the helper; the caller
			// still gets an empty string.
			handleSecurityException(context, Manifest.permission.READ_PHONE_STATE);
			return "";
		}
	}

	public static String getNormalizedPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// international is false, so a leading "00" stays; a null line number becomes an empty
			// string.
			return normalizePhoneNumber(tm == null ? null : tm.getLine1Number(), false);
		} catch (SecurityException e) {
			handleSecurityException(context, Manifest.permission.READ_PHONE_STATE);
			return "";
		}
	}

	public static String getFirstRegisteredAccountName(Context context) {
		try {
			for (Account account : AccountManager.get(context).getAccounts()) {
				// Returns the first account whose name is an email address, in the order
				// AccountManager lists them; accounts with other names are skipped.
				if (isEmailValid(account.name)) {
					return account.name;
				}
			}
		} catch (SecurityException e) {
			handleSecurityException(context, Manifest.permission.GET_ACCOUNTS);
		}
		// No matching account and a missing permission both give an empty string.
		return "";
	}

	public static String getAppVersion(Context context, boolean withCode) {
		try {
			android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// With withCode the name is followed by the version code in parentheses;
			// NameNotFoundException yields an empty string.
			return withCode ? info.versionName + " (" + info.versionCode + ")" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isGoogleMarketPackage(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		// A null installer, as for apps installed without a store, gives false because equals is
		// called on the constant.
		return GOOGLE_MARKET.equals(installer);
	}

	public static boolean isLitCityFlavor() {
		// Lower-cases the build flavor with Locale.US and looks for LITCITY_FLAVOR anywhere in it,
		// so flavor names combining several parts also match.
		return BuildConfig.FLAVOR.toLowerCase(Locale.US).contains(LITCITY_FLAVOR);
	}

	/** The debug web server runs in debug builds only. */
	public static boolean isWebServerEnabled(Context context) {
		return BuildConfig.DEBUG;
	}

	/** Phishing checks over https need TLS 1.2, which the platform has from Android 4.1 on. */
	public static boolean httpsPhishingCheckServersUsable(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean deviseIsLockedBySystemLockscreen(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager counts as unlocked.
		return km != null && km.isKeyguardLocked();
	}

	/** Locks the device (turns the screen off) where the app is device administrator. */
	public static void turnOffScreen(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// lockNow runs only while the admin is active; otherwise the call does nothing.
		if (dpm != null && dpm.isAdminActive(deviceAdmin(context))) {
			dpm.lockNow();
		}
	}

	public static void startVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
	}

	public static long getFreeMemoryInBytes(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// availMem is filled in by getMemoryInfo and read right after.
		return info.availMem;
	}

	public static void logFreeMemory(Context context, String message) {
		if (context != null) {
			// Integer division truncates, so 1,572,864 bytes logs as 1 MB.
			Log.debug(message + ", free memory: " + getFreeMemoryInBytes(context) / (1024L * 1024L) + " MB",
					MyUtil.class.getName());
		}
	}

	/** Copies an asset into the app's files (or to target) unless it is there; true if present. */
	public static boolean copyAssetFile(Context context, String assetName, File target) {
		File out = target != null ? target : new File(context.getFilesDir(), assetName);
		// An existing file counts as present without its contents being compared, so a file copied
		// earlier is never refreshed here.
		if (out.exists()) {
			return true;
		}
		try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(out)) {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8192-byte chunks and stops when read returns no bytes.
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			Log.error(e.getMessage(), MyUtil.class.getName());
			// A failed copy removes the partial file, so the next call tries again instead of
			// treating a truncated file as present.
			out.delete();
			return false;
		}
	}

	// ---- location

	public static Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Passes no ConnectivityManager, so the choice rests on the location providers alone.
		return getLastKnownLocation(context, lm, null);
	}

	public static Location getLastKnownLocation(Context context, LocationManager locationManager, ConnectivityManager cm) {
		if (locationManager == null) {
			return null;
		}
		Location best = null;
		try {
			// Only enabled providers are asked, and the newest fix by getTime wins among them.
			for (String provider : locationManager.getProviders(new Criteria(), true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// On a missing location permission the helper screen is started, and the newest fix
			// found before the exception is returned, which may be null.
			handleSecurityException(context, Manifest.permission.ACCESS_FINE_LOCATION);
		}
		return best;
	}

	public static float distanceBetweenTwoPoints(PointF a, PointF b) {
		float[] result = new float[1];
		// x carries latitude and y longitude, as getLocationFromAddress fills them; the result is
		// in meters.
		Location.distanceBetween(a.x, a.y, b.x, b.y, result);
		return result[0];
	}

	public static PointF getLocationFromAddress(Context context, String address) {
		Address found = findAddress(context, address);
		// An address that is not found yields the point (0, 0).
		return found == null ? new PointF(0, 0) : new PointF((float) found.getLatitude(), (float) found.getLongitude());
	}

	public static String getLocationAdressFromAddress(Context context, String address) {
		Address found = findAddress(context, address);
		if (found == null) {
			// Falls back to the input text when geocoding finds nothing.
			return address;
		}
		List<String> lines = new ArrayList<String>();
		// getMaxAddressLineIndex is -1 when there are no lines, which gives an empty string.
		for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
			lines.add(found.getAddressLine(i));
		}
		return TextUtils.join(", ", lines);
	}

	private static Address findAddress(Context context, String address) {
		try {
			// Asks the Geocoder for a single result with a synchronous call.
			List<Address> list = new Geocoder(context).getFromLocationName(address, 1);
			return list == null || list.isEmpty() ? null : list.get(0);
		} catch (IOException | IllegalArgumentException e) {
			Log.error(String.valueOf(e.getMessage()), MyUtil.class.getName());
			return null;
		}
	}


	/** Deactivates the kids guard (toddler and teenager modes) and leaves the lock screen. */
	public static void deactivateKidsGuard(Activity activity) {
		MobileSecurityPreferences prefs = new MobileSecurityPreferences(activity);
		prefs.setKidsguardToddlerActive(false);
		prefs.setKidsguardTeenagerActive(false);
		// Both modes are switched off before the activity finishes.
		activity.finish();
	}


	public static String[] getAllMissingPermissions(Context context) {
		// Converts the list from checkForMissingPermissions into an array.
		return PermissionsHelperActivity.checkForMissingPermissions(context,
				Arrays.asList(PermissionsHelperActivity.APP_PERMISSIONS)).toArray(new String[0]);
	}


	private static final String[] USAGE_STATISTICS_FEATURES = {
			MobileSecurityPreferences.APP_PROTECTION_ACTIVATED, MobileSecurityPreferences.ALLOW_REMOTE_LOCK,
			MobileSecurityPreferences.LOCK_ON_SIM_CHANGE, MobileSecurityPreferences.HEADSET_PROTECTION};

	/** Switches off the features that need usage access; returns their former settings. */
	public static Map<String, Boolean> disableUsageStatisticsRequiredFeatures(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Map<String, Boolean> former = new HashMap<String, Boolean>();
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : USAGE_STATISTICS_FEATURES) {
			// Unset keys are read as false and then written as false, so they end up stored
			// explicitly.
			former.put(key, prefs.getBoolean(key, false));
			editor.putBoolean(key, false);
		}
		// A single apply writes all four keys together.
		editor.apply();
		// Pass the returned map to restoreUsageStatisticsFeatureSettings; e.g.
		// APP_PROTECTION_ACTIVATED that was true becomes false now and true again on restore.
		return former;
	}

	public static void restoreUsageStatisticsFeatureSettings(Context context, Map<String, Boolean> settings) {
		// A null map restores nothing.
		if (settings == null) {
			return;
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		for (Map.Entry<String, Boolean> entry : settings.entrySet()) {
			editor.putBoolean(entry.getKey(), entry.getValue());
		}
		editor.apply();
	}


	/** The free antivirus version logs in with its default user. */
	public static boolean isAntiVirusFree(Context context) {
		BasePreferences prefs = new BasePreferences(context);
		// isEqual is null-safe, so a missing username is compared without an exception.
		return isEqual(prefs.getDecryptedUsername(), prefs.getAvFreeDefaultUser());
	}

	/** The account's login limit has passed, or a trial is out of its period. */
	public static boolean isExpiredAccount(Context context) {
		Date loginLimit = new BasePreferences(context).getLoginLimit();
		// A login limit in the past expires the account whatever the trial state; a null limit
		// leaves the decision to the trial check.
		if (loginLimit != null && loginLimit.before(new Date())) {
			return true;
		}
		Trial trial = Trial.getI(context);
		// Expired only if the account is a trial and out of its period.
		return trial.isTrial() && trial.isTrialOutOfTrialPeriod();
	}

	public static boolean isExpiredOrNotYetRegistered(Context context) {
		if (context == null) {
			// Without a context the account counts as expired or not registered.
			return true;
		}
		BasePreferences prefs = new BasePreferences(context);
		// A missing username or password means not yet registered; otherwise the expiry check
		// decides.
		return oneIsNullOrEmpty(prefs.getDecryptedUsername(), prefs.getDecryptedPassword()) || isExpiredAccount(context);
	}

	/** Stores the server's multi device URL and whether the app store may be shown. */
	public static void interpretMultiDeviceURL(Context context, String url, boolean showAppStore) {
		MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
		// A null url is stored as an empty string.
		prefs.setMultiDeviceServerURL(url == null ? "" : url);
		prefs.setAppStoreAllowed(showAppStore);
	}

	/** Starts the activity cls from any context (a new task unless it is an activity). */
	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; an
		// activity keeps the new screen in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
