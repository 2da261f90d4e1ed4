/*
 * Sets up process-wide services for the app before any activity runs. attachBaseContext runs
 * first: it configures ACRA crash reporting (JSON reports sent by HTTP PUT, a confirmation dialog,
 * and a list of preference keys left out of reports) and then installs MultiDex. onCreate then
 * works around two context leaks, sets the BD system paths, starts the BD engine, and hands the
 * de.melteza.um Module a ModulePreferences adapter and the eventListener. From then on, the
 * module's settings go through ModulePreferences, and eventListener turns its events into
 * notifications, an installer intent, report entries or local broadcasts.
 */
package de.melteza.mobilesecurity.intents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import de.melteza.androidscan.Init;
import de.melteza.androidscan.Util;
import de.melteza.logging.Log;
import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.BuildConfig;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.scan.oninstall.ModifiedPackagesJob;
import de.melteza.mobilesecurity.util.IMMLeaks;
import de.melteza.mobilesecurity.util.InitSystemProperties;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.RemotePreferences;
import de.melteza.mobilesecurity.util.Trial;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.DialogConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

public class GDApplication extends MultiDexApplication {

    /**
     * Endpoint that the HTTP sender plugin, configured in attachBaseContext, uploads crash reports
     * to.
     */
    public static final String ACRA_URI = "https://crashreports.example/crash_report/acra-msa/";

    @Override
    public void onCreate(){
        super.onCreate();

        IMMLeaks.fixFocusedViewLeak(this);
        fixMemoryLeak();

        // Initializes function for setting up all the system paths of BD
        InitSystemProperties.setSystemProperties(this.getFilesDir().getAbsolutePath());

        // Runs after the system paths from the previous call are set. The key string is passed
        // exactly as given.
        Init.initBD(getApplicationContext(), "YOUR_BD_LICENSE_KEY");

        // The module reads and writes its settings through ModulePreferences and reports events to
        // eventListener. That field is already initialized when onCreate runs, because field
        // initializers run at construction.
        de.melteza.um.Module.attachPreferences(new ModulePreferences(getApplicationContext()));
        de.melteza.um.Module.attachEventListener(eventListener);

        // Debug logging is on if any one of these is true: the debug-log preference,
        // Util.isDebugMode, Util.doesDebugFileExist or MyUtil.isWebServerEnabled. Evaluation stops
        // at the first true result.
        Log.setDebugFlag( new MobileSecurityPreferences(getApplicationContext()).isDebugLogEnabled()
                        || Util.isDebugMode(this)
                        || Util.doesDebugFileExist(this)
                        || MyUtil.isWebServerEnabled(this)
                );

        /*
            Schedules the job that detects added or removed packages
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ModifiedPackagesJob.scheduleModifiedPackagesDetectionJob(this);
        }

    }

    /*
    * Queries for UserManager can leak a context on these API levels,
    * so initialize it once with the application context.
    * */
    private void fixMemoryLeak() {
        // Any Throwable is swallowed, so a missing or changed hidden method on a device cannot
        // stop application start.
        try{
            if(Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 23) {
                // UserManager.get(Context) is looked up by reflection and invoked as a static
                // method, which is why the target passed to invoke is null.
                Method get = UserManager.class.getMethod("get", Context.class);
                get.setAccessible(true);
                get.invoke(null, getApplicationContext());
            }
        }catch (Throwable t){
            // nothing to do
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so crash reporting is already active for failures during the rest
        // of startup.
        super.attachBaseContext(base);
        final CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
        // Values of preference keys matching these entries are left out of crash reports. Any new
        // preference that holds credentials or personal data has to be listed here to stay out of
        // them.
        builder.setBuildConfigClass(BuildConfig.class).setReportFormat(StringFormat.JSON)
                .setExcludeMatchingSharedPreferencesKeys(
                        "APP_PROTECTION_EMAIL",
                        "APP_PROTECTION_PASSWORD",
                        "EMAIL_FOR_LOCATION",
                        "SMS_COMMAND_PASSWORD",
                        "SECSRV_LAST_CHECKED_DOMAIN",
                        "PASSWORD",                   //--> cloud password
                        "APP_PROTECTION_ANSWER",
                        "PARENTS_APP_PROTECTION_EMAIL",
                        "PARENTS_APP_PROTECTION_ANSWER",
                        "PARENTS_APP_PROTECTION_PASSWORD",
                        "REMOTE_PASSWORD_RESET_SENDER",
                        "MMS_PASSWORD",
                        "VPN_PASSWORD",
                        "ANTITHEFT_PASSWORD",
                        "REGISTERED_EMAIL",               // VPN registered email
                        "VPN_EMAIL",                      // VPN email
                        "USERNAME",                       // cloud username
                        "GACCOUNT",                       // android account
                        "INAPP_DATA",                     // includes purchase details
                        "WEB_PORTAL_PASSWORD",            // Web: Child Protection/Parental Control
                        "WEB_PORTAL_USERNAME"             // Web: Child Protection/Parental Control
        ).setEnabled(true);
        // Reports, in the JSON format set above, are uploaded to ACRA_URI with PUT.
        builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                .setHttpMethod(HttpSender.Method.PUT)
                .setUri(ACRA_URI)
                .setEnabled(true);
        // Before a report is sent, the user sees a dialog with the crash_report text and OK/Cancel
        // buttons. The button texts are read from resources, which are usable because the base
        // context is attached at this point.
        builder.getPluginConfigurationBuilder(DialogConfigurationBuilder.class)
                .setResText(R.string.crash_report)
                .setResTheme(R.style.CustomCrashDialogTheme)
                .setPositiveButtonText(getResources().getString(R.string.dialog_ok))
                .setNegativeButtonText(getResources().getString(R.string.dialog_cancel))
                .setEnabled(true);
        ACRA.init(this, builder);
        // On platforms without built-in multidex support, classes in secondary dex files become
        // loadable only after this call.
        MultiDex.install(this);
    }

    /**
     * Adapter through which the de.melteza.um Module keeps its settings in the app's default
     * shared preferences. A few keys are redirected to Trial, MobileSecurityPreferences or
     * MiiPreferences, so the module and the app read those values from one place.
     */
    private static class ModulePreferences implements de.melteza.um.interfaces.Preferences{

        private static final String USERNAME = "USERNAME";
        private static final String LOGIN_LIMIT = "LOGIN_LIMIT";
        private static final String TRIAL_STATE = "TRIAL_STATE";
        private static final String GENERATION = "GENERATION";
        private static final String LAST_SIGNATURE_UPDATE = "LAST_SIGNATURE_UPDATE";
        private static final String CUSTOM_OPTIONS= "CUSTOM_OPTIONS";
        private static final String DEVICE_ID = "DEVICE_ID";
        private static final String AV_FREE_USER = "AV_FREE_USER";
        private static final String AV_FREE_PASSWORD = "AV_FREE_PASSWORD";

        Context context = null;
        SharedPreferences prefs = null;

        ModulePreferences(Context context){
            this.context = context;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        public boolean isDebugMode() {
            return  context != null &&
                    Util.isDebugMode(context);
        }

        @Override
        public boolean isChinaOGPartner() {
            // True only when the stored partner option equals that exact value. When no option is
            // stored, the empty default is compared and the result is false.
            return prefs.getString("OEMOPTION_PARTNER", "").equals("chinaWithoutGoogle");
        }

        @Override
        public void putBoolean(String key, boolean value) {
            // apply writes asynchronously. postChangePreference then mirrors selected keys into
            // other stores.
            prefs.edit().putBoolean(key, value).apply();
            postChangePreference(key, value);
        }

        @Override
        public boolean getBoolean(String key, boolean def) {
            return prefs.getBoolean(key, def);
        }

        @Override
        public void putInt(String key, int value) {
            // TRIAL_STATE belongs to Trial and is never written to prefs, so getInt reads it back
            // from Trial too.
            if(TRIAL_STATE.equals(key)){
                Trial.getI(context).setTrialState(value);
            }else {
                prefs.edit().putInt(key, value).apply();
            }
            postChangePreference(key, value);
        }

        @Override
        public int getInt(String key, int def) {
            if(TRIAL_STATE.equals(key))
                return Trial.getI(context).getTrialState();
            // GENERATION is always read from Trial. A value stored for that key through putInt
            // lands in prefs, but getInt never returns it.
            if(GENERATION.equals(key))
                return Trial.getI(context).getGeneration();
            return prefs.getInt(key, def);
        }

        @Override
        public void putLong(String key, long value) {
            prefs.edit().putLong(key, value).apply();
            postChangePreference(key, value);
        }

        @Override
        public long getLong(String key, long def) {
            return prefs.getLong(key, def);
        }

        @Override
        public void putFloat(String key, float value) {
            prefs.edit().putFloat(key, value).apply();
            postChangePreference(key, value);
        }

        @Override
        public float getFloat(String key, float def) {
            return prefs.getFloat(key, def);
        }

        @Override
        public void putDouble(String key, double value) {
            // SharedPreferences has no double type, so the value is stored as its String form; for
            // example, 1.5 is stored as "1.5". getDouble parses it back.
            prefs.edit().putString(key, value + "").apply();
            postChangePreference(key, value);
        }

        @Override
        public double getDouble(String key, double def) {
            double result = def;
            // def is returned only when the key is missing. A stored string that is not a number
            // makes parseDouble throw NumberFormatException, and a non-String value under the key
            // makes getString throw ClassCastException.
            if (prefs.contains(key)) {
                result = Double.parseDouble(prefs.getString(key, "" + 0d));
            }
            return result;
        }

        @Override
        public void putString(String key, String value) {
            // CUSTOM_OPTIONS is written through MobileSecurityPreferences instead of prefs, and
            // postChangePreference is not called for it.
            if(CUSTOM_OPTIONS.equals(key)){
                // additionally handle custom options
                MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
                mobileSecurityPreferences.setCustomizedSetupOptions(value, false);
            }else {
                prefs.edit().putString(key, value).apply();
                postChangePreference(key, value);
            }
        }

        @Override
        public String getString(String key, String def) {
            // These four keys are served from other stores and ignore def. Any other key falls
            // through to prefs.
            if(AV_FREE_USER.equals(key)){
               return new MobileSecurityPreferences(context)
                       .getAvFreeDefaultUser();
            }else if(AV_FREE_PASSWORD.equals(key)){
                    return new MobileSecurityPreferences(context).
                            getAvFreeDefaultPwd();
            }else if(USERNAME.equals(key)){
                return new MobileSecurityPreferences(context).
                        getDecryptedUsername();
            }else if(DEVICE_ID.equals(key)){
                return Trial.getI(context).getDeviceId(context, true);
            }else {
                return prefs.getString(key, def);
            }
        }

        /**
         * Mirrors writes of two keys into other stores. A LAST_SIGNATURE_UPDATE value is cast to
         * Long and stored in MiiPreferences as the last signature file update time. A LOGIN_LIMIT
         * value is passed to RemotePreferences only when it is a Date.
         */
        private void postChangePreference(String key, Object value){
           if(key.equals(LAST_SIGNATURE_UPDATE))
               MiiPreferences.getInstance(context)
                       .setLastSigfileUpdateTime((Long) value);
            if(key.equals(LOGIN_LIMIT) && value instanceof Date){
                RemotePreferences rp = new RemotePreferences(context);
                rp.setLoginLimit(context, (Date) value);
            }
        }
    }

    /**
     * Dispatches module events by action name. Three actions are handled here, and every other
     * action is rebroadcast locally under the same action string, so activities can listen for it
     * with that string.
     */
    private de.melteza.um.Module.EventListener eventListener = new de.melteza.um.Module.EventListener() {
        @Override
        public void onEvent(String action, HashMap<String, Object> data) {
            if("SIGNATURE_NOTIFICATION_EVENT".equals(action)){
                updateSignaturesNotification(data);
            }else if("INSTALL_APP_EVENT".equals(action)){
                installNewPackage(data);
            }else if("WRITE_LOG_ENTRY_EVENT".equals(action)){
                writeLogEntry(data);
            }else{
                broadcastUpdateManagerEvent(action, data);
            }
        }
    };

    /**
     * Copies only Integer, Long, Boolean and String values into extras under the same keys; values
     * of any other type, and nulls, are dropped. For example, {progress=40, file="x", ratio=0.5}
     * yields an intent with extras progress and file only.
     */
    private void broadcastUpdateManagerEvent(String action, HashMap<String, Object> data){
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getApplicationContext());
        Intent intent = new Intent(action);
        for(String s :data.keySet()){
            if(data.get(s) instanceof Integer)
                intent.putExtra(s, (Integer)data.get(s));
            if(data.get(s) instanceof Long)
                intent.putExtra(s, (Long)data.get(s));
            if(data.get(s) instanceof Boolean)
                intent.putExtra(s, (Boolean)data.get(s));
            if(data.get(s) instanceof String)
                intent.putExtra(s, (String)data.get(s));
        }
        // LocalBroadcastManager delivers only to receivers in this process.
        lbm.sendBroadcast(intent);
    }

    /**
     * INSTALL_APP_DATA must hold the file path of a package archive. The activity is started from
     * the application context, which is why getIntent adds FLAG_ACTIVITY_NEW_TASK.
     */
    private void installNewPackage(HashMap<String, Object> data){
        Intent intent = getIntent((String) data.get("INSTALL_APP_DATA"));
        getApplicationContext().startActivity(intent);
    }

    /**
     * Builds an ACTION_VIEW intent for the package archive at path. Below Android N it uses a file
     * Uri. From N on it uses a content Uri from the FileProvider with the de.melteza.provider
     * authority plus a read grant, because file Uris cannot be handed to other apps there.
     */
    private Intent getIntent(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(FileProvider.getUriForFile(this, "de.melteza.provider", new File(path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Uses a bitwise OR so the read-grant flag added above is kept; setting NEW_TASK alone
        // would drop it.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Shows or clears the outdated-signatures notification, which is custom notification type 5.
     * It is added only when the event asks for it, scanning is enabled and it is not already
     * present, so repeated events do not add it twice. Otherwise it is removed and the status bar
     * is redrawn with empty text.
     */
    private void updateSignaturesNotification(HashMap<String, Object> data){
        Context applicationContext = getApplicationContext();
        TaskIcon taskIcon = new TaskIcon(applicationContext);
        MobileSecurityPreferences msPrefs = new MobileSecurityPreferences(applicationContext);
        // 5 is the signature notification type
        boolean hasSignatureNotification = taskIcon.hasCustomNotification(5);
        // The value is unboxed here, so the event must carry a Boolean under
        // SIGNATURE_NOTIFICATION_DATA.
        boolean mustShowUpdateSignaturesNotification = (Boolean) data.get("SIGNATURE_NOTIFICATION_DATA");

        if (mustShowUpdateSignaturesNotification && msPrefs.isScanEnabled()) {
            if(!hasSignatureNotification){
                boolean result = taskIcon.addCustomNotification(5,
                        R.string.notification_sig_file_to_old,
                        R.drawable.icon_attention,
                        R.drawable.icon_attention,
                        R.string.notification_sig_file_to_old_ticker);
                // The ticker text is shown only if adding the notification succeeded.
                if(result) {
                    taskIcon.show(applicationContext.getString(R.string.notification_sig_file_to_old_ticker));
                }
            }
        }else {
            taskIcon.removeCustomNotification(5);// remove signature ticker
            taskIcon.show("");                      // redraw statusbar (write nothing)
        }
    }

    /**
     * Records the result of a signature update in the reports database. Any state other than -7
     * logs message 4 with the version. A state of -7 logs message 16 as a warning with no extra
     * text. Missing or mistyped data ends in the catch and only goes to the debug log.
     */
    private void writeLogEntry(HashMap<String, Object> data){
        try {
            LogEntry logEntry = new LogEntry();
            data.get("WRITE_LOG_ENTRY_STATE");
            int state = (Integer)data.get("WRITE_LOG_ENTRY_STATE");
            String version = (String)data.get("WRITE_LOG_ENTRY_VERSION");
            // -7 means the signatures are already up to date
            if(state != -7){
                logEntry.setMessageID(4);
                logEntry.setMessageExtra(version);
            }else {
                logEntry.setMessageID(16);
                logEntry.setMessageExtra("");
                logEntry.setWarning();
            }
            Reports.insert(getApplicationContext(), logEntry);
        } catch (Exception e) {
            Log.debug("Inserting log entry in updateSignatures(...) failed: " + e, getClass().getName());
        }
    }

}
