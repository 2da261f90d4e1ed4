/*
 * Runs the device's exchange with a remote management server over HTTPS. Each public method
 * serializes a request object with Gson, sends it through sendAndReceive and parses the reply into
 * a response object that then persists or processes itself. Authentication follows the static
 * sIsLegacyServer flag: current servers get a token or basic credentials, while legacy servers get
 * an HMAC-signed header set built by prepareLegacyAuth. updateCommonSettings detects the server
 * mode and registers when authorization fails, which sets mAuthToken and the flag that later calls
 * rely on. Progress text collects in a static log string that callers read through getLogMessage.
 */
package de.melteza.mobilesecurity.mms;

import android.Manifest;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.database.core.dao.Eula;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.json.AppPutRequest;
import de.melteza.mobilesecurity.mms.json.AppPutResponse;
import de.melteza.mobilesecurity.mms.json.AuthPostRequest;
import de.melteza.mobilesecurity.mms.json.AuthPostResponse;
import de.melteza.mobilesecurity.mms.json.CommonReportPutRequest;
import de.melteza.mobilesecurity.mms.json.CommonReportPutResponse;
import de.melteza.mobilesecurity.mms.json.CommonSettingsPostRequest;
import de.melteza.mobilesecurity.mms.json.CommonSettingsPostResponse;
import de.melteza.mobilesecurity.mms.json.CommonSettingsPutRequest;
import de.melteza.mobilesecurity.mms.json.CommonSettingsPutResponse;
import de.melteza.mobilesecurity.mms.json.EulaPostRequest;
import de.melteza.mobilesecurity.mms.json.EulaPostResponse;
import de.melteza.mobilesecurity.mms.json.FileScanReportPutRequest;
import de.melteza.mobilesecurity.mms.json.FileScanReportPutResponse;
import de.melteza.mobilesecurity.mms.json.MdmSettingsPostRequest;
import de.melteza.mobilesecurity.mms.json.MdmSettingsPostResponse;
import de.melteza.mobilesecurity.mms.json.RegisterPostRequest;
import de.melteza.mobilesecurity.mms.json.RegisterPostResponse;
import de.melteza.mobilesecurity.mms.json.UnblockAppRequest;
import de.melteza.mobilesecurity.mms.json.UnblockAppResponse;
import de.melteza.mobilesecurity.mms.json.UnblockCallRequest;
import de.melteza.mobilesecurity.mms.json.UnblockCallResponse;
import de.melteza.mobilesecurity.mms.json.base.MSNetDateTimeAdapter;
import de.melteza.mobilesecurity.network.ETag;
import de.melteza.mobilesecurity.network.HttpStatusResponse;
import de.melteza.mobilesecurity.network.RestClient;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.utils.RC4Coding;
import de.melteza.util.ThumbPrint;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * The auth token belongs to each instance, but the legacy flag and the log text are static, so
 * every instance in the process shares them.
 */
public class RemoteManagementServer
{
    /**
     * Together with the configured server host, these constants form every request URL in getUrl.
     * mUsername is the user name for basic credentials in both server modes.
     */
    final String mProtocol = "https";
    final String mUsername = "Mobile";
    final String m_basePath = "/gdata/mms/client/mobile/";
    final int m_port = 7183;
    String mHost;

    /**
     * Static, so a mode detected by one instance applies to all later ones. The retry in
     * updateCommonSettings and legacyRegister set it, and each clears it again when its attempt
     * fails.
     */
    private static boolean sIsLegacyServer;

    MobileSecurityPreferences mPreferences;

    Context m_context;
    /**
     * Static and rewritten by every constructor, so a new instance discards the text gathered by
     * earlier ones.
     */
    private static String log_message;

    /**
     * Set by the MDM and EULA updates whenever the reply is anything other than 304, even when
     * that reply cannot be parsed.
     */
    private boolean  isDataModified = false;
    /**
     * Joins the configured server, fixed port 7183 and the base path plus the given segment. For
     * example, the segment eula gives a path ending in /gdata/mms/client/mobile/eula. The host
     * goes to ThumbPrint.addVerifiedDomains on every call, before the URL is built.
     */
    private URL getUrl(String loc) throws MalformedURLException
    {
		ThumbPrint.addVerifiedDomains(mPreferences.getMMSServer());
		return new URL(mProtocol, mPreferences.getMMSServer(), m_port, m_basePath + loc);
    }
    
    public RemoteManagementServer(Context context)
    {    	
    	mPreferences = new MobileSecurityPreferences(context);
    	m_context = context;
        isDataModified = false;
        // Overwrites the shared log text, so getLogMessage reports only what happened after the
        // newest instance was created.
        log_message = "Server: " + mHost + "\n";
    }

    public String getLogMessage()
    {
        return log_message;
    }
    
    /**
     * Fetches common settings using the stored ETag, then pushes the local settings back. Returns
     * false when the body cannot be built, when the server stays unauthorized or unreachable even
     * after registration, or when a changed reply cannot be parsed. Otherwise it returns the
     * result of putCommonSettings.
     */
    public boolean updateCommonSettings()
    {
    	Log.debug("Updating common settings ...", getClass().getName());
        log_message += "Updating common settings ...\n";
    	
		CommonSettingsPostRequest act = new CommonSettingsPostRequest(m_context);
        Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null)
            return false;

        // Mode 1 goes with the post-style request objects throughout this class and mode 2 with
        // the put-style ones. The stored ETag lets the server answer 304 when nothing changed.
        HttpStatusResponse resp = sendAndReceive(data, 1, MOBILESETTINGS, mPreferences.getMMSCommonSettingsETag());
    	
    	// A bad reply while in current mode is retried once in legacy mode. If that retry is also
    	// bad, the flag is cleared, so legacy mode sticks only when the legacy request was
    	// accepted.
    	if(!sIsLegacyServer 
    	&& isResponseBad(resp))
		{
    		sIsLegacyServer = true;
		  	resp = sendAndReceive(data, 1, MOBILESETTINGS, mPreferences.getMMSCommonSettingsETag());
		  	
		  	if(isResponseBad(resp))
		  		sIsLegacyServer = false;
		}
    	
    	// The reply is still bad in whichever mode was tried, so the device registers, which may
    	// itself switch to legacy mode, and then fetches once more.
    	if(isResponseBad(resp))
    	{
            Log.debug("Authorization failed. Try registering ...", getClass().getName());
            log_message += "Authorization failed. Try registering ...\n";

            if( !register() ) return false;
            
            // With no stored ETag, the hash is cleared so the digest check in putCommonSettings
            // cannot match. This forces the local profile to be saved and uploaded before the
            // settings are fetched again; the upload's result is ignored.
            if(TextUtils.isEmpty(mPreferences.getMMSCommonSettingsETag()))
            {
            	mPreferences.setMMSCommonSettingsHash("");
            	
            	putCommonSettings( true );
            }

    		// The retry sends an empty ETag. In legacy mode it is still signed, but If-None-Match
    		// names no earlier version.
    		resp = sendAndReceive(data, 1, MOBILESETTINGS, "");
        	if (isResponseBad(resp)) return false;
    	}
        
        // On 304 nothing new arrived, so the current preferences are first saved into profile 1
        // and then uploaded. After a fresh download, the persisted reply is uploaded without that
        // save.
        boolean storeSettings = true;
        if( resp.getStatus() != HttpStatus.SC_NOT_MODIFIED )
        {
            CommonSettingsPostResponse item = null;
            gson = getGson( resp.getStatusMessage() );

            try
            {
                item = gson.fromJson(resp.getStatusMessage(), CommonSettingsPostResponse.class);
            }
            catch (IllegalStateException | JsonSyntaxException e)
            {
                Log.error("Creating " + CommonSettingsPostResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
            }
            
            // Parse errors were already logged. A null item, which is also what Gson returns for
            // an empty body, ends the update without any upload.
            if (item == null) return false;
            
            item.setETag(resp.getETag());
            item.persist(m_context, mPreferences);
            
            storeSettings = false;
        }
        
        return putCommonSettings(storeSettings);
    }
    
    /**
     * Treats 401, 400, 404 and the -1 status that sendAndReceive sets on an I/O failure as reasons
     * to switch mode or register. Any other status, including 403 and 500, counts as usable here.
     */
    private boolean isResponseBad(HttpStatusResponse response)
    {
    	return response.getStatus() == HttpStatus.SC_UNAUTHORIZED
        || response.getStatus() == HttpStatus.SC_BAD_REQUEST
        || response.getStatus() == -1
        || response.getStatus() == HttpStatus.SC_NOT_FOUND; 
    }
    
    /**
     * Uploads the local settings unless their MD5 equals the hash of the last accepted upload; in
     * that case it returns true without contacting the server. For example, an unchanged JSON body
     * gives the same digest, so repeated calls cost no request. The hash is updated only when the
     * server's result is true.
     */
    private boolean putCommonSettings(boolean storeSettings)
    {
	    Log.debug("Putting common settings ...", getClass().getName());
	    log_message += "Putting common settings ...\n";
	    
        if(storeSettings)
        {
            // The database is opened and closed under the same tag around the profile write, so
            // the pair must stay matched.
            SQLiteDatabase database = DatabaseHelper.getDatabase(m_context,"putCommonSettings");
            new ProfileSelector(m_context).storePreferencesInProfile(database,1);
            DatabaseHelper.close("putCommonSettings");
        }

        CommonSettingsPutRequest req = new CommonSettingsPutRequest(m_context, mPreferences);
        Gson gson = getGson(null);
        String data = gson.toJson(req, req.getClass());

        if (data == null)
            return false;

        String md5 = MyUtil.md5(data);
        
        if (mPreferences.getMMSCommonSettingsHash().equals(md5))
            return true;

        // The put carries no ETag, and the reply is parsed whatever its status. An unparseable
        // reply, or one without a result, gives false and leaves the hash unchanged.
        HttpStatusResponse resp = sendAndReceive(data, 2,MOBILESETTINGS,"");

        CommonSettingsPutResponse item = null;
        gson = getGson(resp.getStatusMessage());
        try
        {
            item = gson.fromJson(resp.getStatusMessage(), CommonSettingsPutResponse.class);
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            Log.error("Creating " + CommonSettingsPutResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
        }
        if (item == null || item.getResult() == null) return false;

        item.setETag(resp.getETag());
        item.persist(m_context, mPreferences);

        if (item.getResult())
            mPreferences.setMMSCommonSettingsHash(md5);

        return item.getResult();
    }
        
    /**
     * Builds a Gson whose JSON key casing adapts to the server. When parsing, the first key of the
     * reply decides; when serializing (toParse is null), the server mode decides. For example, a
     * reply starting with {"Result" maps a field named result to Result. With no reply and a
     * current server, a field named AccessKey is written as accessKey, while a legacy server gets
     * field names unchanged.
     */
    private Gson getGson( final String toParse )
    {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingStrategy( new FieldNamingStrategy()
        {
            @Override
            public String translateName(Field f)
            {
                Boolean state = null;
                if( toParse != null )
                {
                    // Each pattern must match the whole string, and . does not match a line break.
                    // A reply containing any line break therefore gives no hint and falls back to
                    // the server mode.
                    if( toParse.matches("^\\{+\"[A-Z].*") )
                        state = true;

                    if( toParse.matches("^\\{+\"[a-z].*") )
                        state = false;
                }

                // No casing hint in the parsed string: decide by the server type.
                if( state == null )
                {
                    if( sIsLegacyServer )
                        return f.getName();

                    char[] s = f.getName().toCharArray();
                    s[0] = Character.toLowerCase( s[0] );
                    return new String( s );
                }

                char[] s = f.getName().toCharArray();
                s[0] = state ? Character.toUpperCase(s[0]) : Character.toLowerCase( s[0] );
                return new String( s );
    }
        });
        // Dates are handled by MSNetDateTimeAdapter in both directions, for requests and replies
        // alike.
        builder.registerTypeAdapter(Date.class, new MSNetDateTimeAdapter());

        return builder.create();
    }

    /**
     * Tries the token login first and returns false at once without READ_PHONE_STATE. A 200 stores
     * the token that sendAndReceive then sends as X-App-Token instead of basic credentials. A 403
     * records a warning report. Any other status, including the -1 of an I/O failure, falls back
     * to legacyRegister.
     */
    private boolean register()
    {
        if( !PermissionsHelperActivity.isPermissionsGranted( m_context, Manifest.permission.READ_PHONE_STATE ) )
            return false;

        Log.debug( "Register starting ...", getClass().getName() );
        AuthPostRequest authPostRequest = new AuthPostRequest( m_context );

        Gson gson = getGson(null);
        String data = gson.toJson(authPostRequest, authPostRequest.getClass());

        if (data == null || data.length() == 0)
        {
            Log.debug("Register: data is null or empty.", getClass().getName());
            return false;
        }

        // A null ETag makes a legacy-mode request use only basic credentials in prepareLegacyAuth;
        // in current mode the ETag does not affect the headers.
        HttpStatusResponse resp = sendAndReceive(data, 1, AUTH,null);

        switch (resp.getStatus())
        {
            case 200:
                AuthPostResponse item = null;
                gson = getGson(resp.getStatusMessage());
                try
                {
                    item = gson.fromJson(resp.getStatusMessage(), AuthPostResponse.class);
                }
                catch (IllegalStateException | JsonSyntaxException e)
                {
                    Log.error("Creating " + AuthPostResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
                }

                // An unparseable 200 reply leaves the previous token in place and counts as a
                // failed registration.
                if (item == null) return false;

                mAuthToken = item.getToken();
                Log.debug("Registration successfully completed.", getClass().getName());

                return true;
            case 403:
                LogEntry entry = new LogEntry();
                entry.setMessageID(LogEntry.ENTRY_MSG_MMS_AUTHORIZATION_FAILED);
                entry.setMessageExtra("");
                entry.setWarning();
                if (Reports.insert(m_context, entry) == -1)
                {
                    Log.error("Failed to add log entry: 15", getClass().getName());
                }

                Log.debug("Registration failed.", getClass().getName());
                return false;
            default:
                return legacyRegister();
        }
    }

    /**
     * Switches to legacy mode before sending, so this request takes the legacy branch, which with
     * its null ETag means basic credentials. On success the returned access key and decoded secret
     * are stored for signing later requests; on failure the flag is cleared.
     */
    private boolean legacyRegister()
    {
        if( !PermissionsHelperActivity.isPermissionsGranted( m_context, Manifest.permission.READ_PHONE_STATE ) )
            return false;

        Log.debug("Legacy registration starting ...", getClass().getName());
        sIsLegacyServer = true;

        RegisterPostRequest act = new RegisterPostRequest(m_context);

        Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null || data.length() == 0)
        {
            Log.debug("Legacy register: data is null or empty.", getClass().getName());
            return false;
        }

        HttpStatusResponse resp = sendAndReceive(data, 1, REGISTER, null);

        switch (resp.getStatus())
        {
            case 200:
                break;
            // A 403 records the authorization warning and then falls through into the default
            // branch, so it also clears legacy mode and returns false.
            case 403:
                LogEntry entry = new LogEntry();
                entry.setMessageID(LogEntry.ENTRY_MSG_MMS_AUTHORIZATION_FAILED);
                entry.setMessageExtra("");
                entry.setWarning();
                if (Reports.insert(m_context, entry) == -1)
                {
                    Log.error("Failed to add log entry: 15", getClass().getName());
                }
            default:
                log_message += "Legacy registration failed :( +[" + resp.getStatus() + "]\n";
                sIsLegacyServer = false;

                Log.debug("Legacy registration failed.", getClass().getName());
                return false;
        }

        RegisterPostResponse item = null;
        gson = getGson(resp.getStatusMessage());

        try
        {
            item = gson.fromJson(resp.getStatusMessage(), RegisterPostResponse.class);
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            Log.error("Creating " + RegisterPostResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
        }

        // An unparseable 200 reply returns false but leaves legacy mode switched on.
        if (item == null) return false;

        mPreferences.setMMSAccessKey(item.getAccessKey());

        String key = item.getSecretAccessKey();
        RC4Coding r4 = new RC4Coding();

        // The secret arrives encoded and is decoded with RC4Coding before it is stored.
        // createSignature later reads the stored result as its HMAC key.
        key = r4.Decode(key, -1603027033);
        log_message += "Registration successful :)\n";

        mPreferences.setMMSSecretAccessKey(key);
        Log.debug("Legacy registration successfully completed.", getClass().getName());

        return true;
    }


    /**
     * Signs the URL, nonce and body MD5 with HMAC-SHA1 keyed by the stored secret and returns the
     * digest in Base64 without line wrapping. Any exception is logged and yields an empty
     * signature instead of propagating.
     */
    private String createSignature(final String url, final String nonce, final String bodyhash)
    {
         try
         {
             // Don't change the encoding!
             byte[] encodedBytes = mPreferences.getMMSSecretAccessKey().getBytes("UTF-8");
             SecretKeySpec signingKey = new SecretKeySpec(encodedBytes, "HmacSHA1");

             Mac mac = Mac.getInstance("HmacSHA1");
             mac.init(signingKey);

             // The receiving side must build this same string, so order and separators matter. For
             // example, URL U, nonce N and hash H give U, newline, N, newline, H.
             String raw = url + "\n" + nonce + "\n" + bodyhash;
             byte[] rawHmac = mac.doFinal(raw.getBytes("UTF-8"));

             String result = new String(Base64.encode(rawHmac, Base64.NO_WRAP ));
             Log.debug(result, getClass().getName());

             return result;
         }
         catch (Exception ex)
         {
             Log.error("Failed to compute sha of SecretAccessKey", getClass().getName());
         }

         return "";
     }
    /**
     * Fetches MDM settings with an ETag built by ETag.buildCustomETag for the given id. A 304
     * keeps local data and returns true. Any other reply, even the -1 of an I/O failure, marks
     * data as modified; it is persisted when it parses, and false is returned when it does not.
     */
    public boolean updateMDMSettings(final int etagId)
    {
        Log.debug("Updating MDM settings ...", getClass().getName());
        log_message += "Updating MDM settings ...\n";

        MdmSettingsPostRequest act = new MdmSettingsPostRequest(m_context, etagId);
        Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null)
            return false;

        HttpStatusResponse resp = sendAndReceive(data, 1, MDMSETTINGS, ETag.buildCustomETag(etagId, m_context));

        if(resp.getStatus() != HttpStatus.SC_NOT_MODIFIED)
        {
            gson = getGson(resp.getStatusMessage());
            MdmSettingsPostResponse item = null;
            try
            {
                item = gson.fromJson(resp.getStatusMessage(), MdmSettingsPostResponse.class);
            }
            catch (IllegalStateException | JsonSyntaxException e)
            {
                Log.error("Creating " + MdmSettingsPostResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
            }
            isDataModified = true;

            if (item == null) return false;

            item.setETag(resp.getETag());
            item.persist(m_context);
        }

        return true;
    }
    
    /**
     * Set only by a successful register() and sent on every later current-mode request of this
     * instance. While it is empty, basic credentials are used instead.
     */
    String mAuthToken = "";
    
    /**
     * Uploads the installed-app list only when preferences mark it dirty. After any parseable
     * reply, an OK status clears the flag and any other status keeps it set. True is returned
     * either way, so a rejected upload is tried again on a later call.
     */
    public boolean provideAppList()
    {
        if( !mPreferences.isAppListDirty() )
        {
            Log.debug("App list didn't change. Stop.", getClass().getName());
            log_message += "App list didn't change. Stop.\n";
            return true;
        }

        Log.debug("Providing app list ....", getClass().getName());
        log_message += "Providing app list ....\n";
        AppPutRequest act = new AppPutRequest(m_context);

        Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null)
            return false;

        HttpStatusResponse resp = sendAndReceive(data, 2, APP,"");

        AppPutResponse item = null;
        gson = getGson(resp.getStatusMessage());
        try
        {
            item = gson.fromJson(resp.getStatusMessage(), AppPutResponse.class);
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            Log.error("Creating " + AppPutResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
        }
        if (item != null)
        {
            item.setETag(resp.getETag());
            item.process(m_context);
            
            if(resp.isOk())
            	mPreferences.setAppListDirty(false);
            else
            	mPreferences.setAppListDirty(true);
            
            return true;
        }
        log_message += "Response is null. Status: " + resp.getStatus() + "\n";
        return false;
    }
    
    /**
     * Sends pending app unblock requests and returns true without any request when none are
     * pending. Only a missing or unparseable reply gives false; a parsed reply processes itself
     * whatever the HTTP status.
     */
    public boolean requestUnblockApps()
    {
    	UnblockAppRequest act = new UnblockAppRequest(m_context);
    	
    	if(act.getItems().size() == 0)
    		return true;

		Log.debug("Requesting app access ....", getClass().getName());
        log_message += "Requesting app access [" + act.getItems().size() + "] ...\n";
        Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null)
            return false;

        HttpStatusResponse resp = sendAndReceive(data, 2, UNBLOCKAPP, "");

        UnblockAppResponse item = null;
        gson = getGson(resp.getStatusMessage());
        try
        {
            item = gson.fromJson(resp.getStatusMessage(), UnblockAppResponse.class);
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            Log.error("Creating " + UnblockAppResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
        }
        if (item == null) return false;

        item.setETag(resp.getETag());
        item.process(m_context);
        return true;
    }
	
	/**
	 * Same flow as requestUnblockApps, for pending call unblock requests, with an empty list also
	 * returning true without a request.
	 */
	public boolean requestUnblockCalls()
    {
    	UnblockCallRequest act = new UnblockCallRequest(m_context);
    	
    	if(act.getItems().size() == 0)
    		return true;
    	
    	Log.debug("Requesting call access ....", getClass().getName());
        log_message += "Requesting call access [" + act.getItems().size() + "] ...\n";
        Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null)
            return false;

        HttpStatusResponse resp = sendAndReceive(data, 2, UNBLOCKCALL, "");

        UnblockCallResponse item = null;
        gson = getGson(resp.getStatusMessage());
        try
        {
            item = gson.fromJson(resp.getStatusMessage(), UnblockCallResponse.class);
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            Log.error("Creating " + UnblockCallResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
        }
        if (item == null) return false;
        
        item.setETag(resp.getETag());
        item.process(m_context);
        return true;
    }
	
	/**
	 * Reads the EULA ETag through a separate preferences object. A 304 changes nothing. A 204 with
	 * no body deletes all stored EULAs, any other parseable reply is persisted, and an unparseable
	 * one returns false.
	 */
	public boolean updateEula()
    {
		Log.debug("Updating Eula ....", getClass().getName());
        log_message += "Updating Eula ....\n";
		
		MobileSecurityPreferences dsp = new MobileSecurityPreferences(m_context);
		EulaPostRequest act = new EulaPostRequest(m_context);
		
		Gson gson = getGson(null);
        String data = gson.toJson(act, act.getClass());

        if (data == null)
            return false;

        HttpStatusResponse resp = sendAndReceive(data, 1, EULA, dsp.getEulaETag());

        if(resp.getStatus() != HttpStatus.SC_NOT_MODIFIED)
        {
            EulaPostResponse item = null;
            gson = getGson(resp.getStatusMessage());
            try
            {
                item = gson.fromJson(resp.getStatusMessage(), EulaPostResponse.class);
            }
            catch (IllegalStateException | JsonSyntaxException e)
            {
                Log.error("Creating " + EulaPostResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
            }

            isDataModified = true;

            if (item != null)
            {
                item.setETag(resp.getETag());
                item.persist(m_context);
            }
            else if (item == null && resp.getStatus() == HttpStatus.SC_NO_CONTENT)
                Eula.deleteAllEULAs(m_context);
            else
                return false;
        }

        return true;
    }
	
	/**
	 * Overload with an empty ETag, which in legacy mode still takes the signed path with an empty
	 * If-None-Match.
	 */
	private HttpStatusResponse sendAndReceive( final String data, final int mode, final String path ){
		return sendAndReceive( data, mode, path, "" );
	}

	/**
	 * Builds and runs one request, choosing headers by server mode, and never throws. Exceptions
	 * are logged and the response is still returned. Only the generic IOException branch marks
	 * status -1; the more specific host and timeout branches keep the status of the freshly
	 * created response. All I/O branches, but not the final generic one, trigger the one-time
	 * unreachable-host report.
	 */
	private HttpStatusResponse sendAndReceive( final String data, final int mode, final String path, final String eTag){
		HttpStatusResponse rep = new HttpStatusResponse();

		Log.debug("Sending " + data.length() + " bytes of data.", getClass().getName());
		log_message += "    " + data.length() + " bytes of data to send.\n";

		try
		{
			final URL url = getUrl(path);
			final RestClient client = new RestClient(url, mode);
			// The body is attached first because the legacy branch hashes the same data into its
			// signature.
			client.setEntity(data, false);
			
			if (sIsLegacyServer)
			{
				prepareLegacyAuth( data, eTag, url, client );
			}
			else
			{
				// run in plain authentication mode if no auth token was received,
				// else send the token.
				if(TextUtils.isEmpty(mAuthToken))
				{
					client.setCredentials( mUsername, mPreferences.getMMSPassword() );
				}
                else
				{
					client.addHeader(HEADER_APP_TOKEN, mAuthToken);
				}

				// Using a GMT calendar makes the formatter print GMT times whatever the device
				// zone. Expires is set five minutes after now.
				final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				final Date now = cal.getTime();
				cal.add(Calendar.MINUTE, 5); // expire after 5 minutes.
				final Date expires = cal.getTime();

				final SimpleDateFormat sdf = getHttpDateFormater();
				// Formatting resets the shared calendar's time, which is why both Date values are
				// captured before any format call.
				sdf.setCalendar(cal);

				// remove the utc offset from the date string.
				client.addHeader("Date", sdf.format(now).replace("+00:00", ""));
				// Current mode sends the standard Date header, while the legacy path sends
				// X-GD-Date.
				client.addHeader(HEADER_EXPIRES, sdf.format(expires).replace("+00:00", ""));
			}
			
            rep = client.execute();
        }
        catch (UnknownHostException ex)
        {
            Log.error("UnknownHostException: " + ex.getMessage(), getClass().getName());
            handleConnectionException();
            log_message += "    UnknownHostException: " + ex.getMessage() + "\n";
        }
        catch (ConnectTimeoutException ex)
        {
            Log.error("ConnectTimeoutException: " + ex.getMessage(), getClass().getName());
            handleConnectionException();
            log_message += "    ConnectTimeoutException: " + ex.getMessage() + "\n";
        }
        catch (IllegalArgumentException ex)
		{
			Log.error("IllegalArgumentException: " + ex.getMessage(), getClass().getName());
			handleConnectionException();
            log_message += "    IllegalArgumentException: " + ex.getMessage() + "\n";
        }
        catch (IOException ex)
        {
            // Also catches every other IOException subtype not listed above.
            Log.error("IOException: " + ex.getMessage(), getClass().getName());
            handleConnectionException();
            log_message += "    IOException: " + ex.getMessage() + "\n";
            rep.setStatus(-1);
        }
        catch (Exception ex)
        {
            Log.error("Exception: " + ex.getMessage(), getClass().getName());
            log_message += "    Exception: " + ex.getMessage() + "\n";
            Log.error(ex.toString(), getClass().getName());
        }

        return rep;
    }
	
	/**
	 * A null ETag means basic credentials only, which both registrations rely on. Otherwise the
	 * request is signed, and even an empty ETag is sent as If-None-Match.
	 */
	private void prepareLegacyAuth( final String data, final String eTag, final URL url, final RestClient client ){
		if(eTag == null)
		{
			client.setCredentials(mUsername, mPreferences.getMMSPassword());
			return;
		}

		client.addHeader( HEADER_IF_NONE_MATCH, eTag );

		final SimpleDateFormat sdf = getHttpDateFormater();

		final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		sdf.setCalendar(cal);

		final Date now = cal.getTime();
		// remove the utc offset from the date string.
		final String s_now = sdf.format(now).replace("+00:00", "");

		// The format call above has set cal to now, so adding fifteen minutes gives an expiry
		// fifteen minutes after the Date header.
		cal.add(Calendar.MINUTE, 15); // expire after 15 minutes.
		// remove the utc offset from the date string.
		final String s_expires = sdf.format(cal.getTime()).replace("+00:00", "");

		// A fresh random UUID for each request; it is both signed and sent as X-GD-Nonce.
		final String nonce = UUID.randomUUID().toString();

		// Create authentication header.
		final String auth = "GDS " + mPreferences.getMMSAccessKey() + ":" + createSignature(url.toString(), nonce, MyUtil.md5(data));

		// The header has the form GDS accessKey:signature, where the signature covers the full
		// URL, the nonce and the MD5 of the body.
		client.addHeader( HEADER_AUTHORIZATION, auth );
		client.addHeader( HEADER_DATE, s_now );
		client.addHeader( HEADER_EXPIRES, s_expires );
		client.addHeader( HEADER_NONCE, nonce );
	}

	/**
	 * Locale.US keeps day and month names in English whatever the device language. The z field
	 * prints the zone name, and any GMT+00:00 form loses its offset through the callers' replace.
	 */
	private SimpleDateFormat getHttpDateFormater(){
		return new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
	}
	
	/**
	 * Adds the host-not-found warning report only when the last connection attempt is recorded as
	 * failed, and at most once while the shown-flag stays set.
	 */
	public void handleConnectionException()
	{
		if( !mPreferences.didMMSLastConnectSucceed() && !mPreferences.isMMSNotFoundWarningShown() )
        {
	    	LogEntry entry = new LogEntry();
		    entry.setMessageID(LogEntry.ENTRY_MMS_HOST_NOT_FOUND);
		    entry.setMessageExtra("");
		    entry.setWarning();
		
		    if (Reports.insert(m_context, entry) == -1) {
               Log.error("Failed to add entry 47", getClass().getName());
		    }
		    DatabaseHelper.close("handleConnectionException");
		    
		    mPreferences.setMMSNotFoundWarningShown(true);
		}
	}
	
	/**
	 * Uploads pending file scan reports and returns true without a request when none are pending.
	 * Otherwise it returns the server's result flag, or false when the reply is missing,
	 * unparseable or lacks that flag.
	 */
	public boolean sendFileScanReports(){

		Log.debug("Sending scan reports ...", getClass().getName());
        log_message += "Sending scan reports ...\n";
		
		FileScanReportPutRequest req = new FileScanReportPutRequest(m_context);

		if (req.getItems() == null || req.getItems().isEmpty())
			return true;

        Gson gson = null;
        String data = null;
        gson = getGson(null);
        data = gson.toJson(req, req.getClass());

        if (data == null)
            return false;

        // Uses the three-argument overload, so the request carries an empty ETag.
        HttpStatusResponse resp = sendAndReceive(data, 2, FILESCANREPORT);

        FileScanReportPutResponse item = null;
        gson = getGson(resp.getStatusMessage());
        try
        {
            item = gson.fromJson(resp.getStatusMessage(), FileScanReportPutResponse.class);
        }
        catch (IllegalStateException | JsonSyntaxException e)
        {
            Log.error("Creating " + FileScanReportPutResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
        }

        if (item == null || item.getResult() == null) return false;

        return item.getResult();
    }
	
	/**
	 * Same flow as sendFileScanReports, for the pending common reports.
	 */
	public boolean sendCommonReports(){
		Log.debug("Sending common reports ...", getClass().getName());
        log_message += "Sending common reports ...\n";
		CommonReportPutRequest req = new CommonReportPutRequest(m_context);

		if (req.getItems() == null || req.getItems().isEmpty())
			return true;
		
	    Gson gson = null;
	    String data = null;
	    gson = getGson(null);
	    data = gson.toJson(req, req.getClass());

	    if (data == null)
	        return false;

	    HttpStatusResponse resp = sendAndReceive(data, 2, COMMONREPORT);

	    CommonReportPutResponse item = null;
	    gson = getGson(resp.getStatusMessage());
	    try
	    {
	        item = gson.fromJson(resp.getStatusMessage(), CommonReportPutResponse.class);
	    }
	    catch (IllegalStateException | JsonSyntaxException e)
	    {
	        Log.error("Creating " + CommonReportPutResponse.class.getName() + " object from string: " + resp.getStatusMessage() + " failed. " + e.getLocalizedMessage());
	    }

	    if (item == null || item.getResult() == null) return false;

	    return item.getResult();
	}
	
	/**
	 * Lets callers learn, after the update calls, whether the MDM or EULA step received new
	 * content.
	 */
	public boolean isDataModified() { return this.isDataModified; }
	
	/**
	 * Path segments that getUrl appends to the base path. AUTH serves the token login and REGISTER
	 * the legacy registration.
	 */
	static final String AUTH = "authlogin";
	static final String REGISTER = "register";

	static final String MDMSETTINGS = "mdmsettings";
	static final String APP = "app";
	static final String MOBILESETTINGS = "commonsettings";
	static final String UNBLOCKAPP = "requestunblockapp";
	static final String UNBLOCKCALL = "requestunblockcall";
	static final String EULA = "eula";
	static final String FILESCANREPORT = "filescanreport";
	static final String COMMONREPORT = "commonreport";
	
	/**
	 * X-GD-Date, X-GD-Nonce, If-None-Match and Authorization are sent only in legacy mode.
	 * X-App-Token is sent only in current mode once a token exists, and Expires is sent in both
	 * modes.
	 */
	static final String HEADER_APP_TOKEN = "X-App-Token";
	static final String HEADER_DATE = "X-GD-Date";
	static final String HEADER_EXPIRES = "Expires";
	static final String HEADER_NONCE = "X-GD-Nonce";
	static final String HEADER_IF_NONE_MATCH = "If-None-Match";
	static final String HEADER_AUTHORIZATION = "Authorization";

	static final String TYPE="Type";
	static final String MACHINENAME = "MachineName";


    static final String HEADER_CONTENT_MD5 = "ContentMd5";
}
