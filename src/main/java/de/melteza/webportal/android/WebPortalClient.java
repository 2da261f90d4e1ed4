/*
 * Connects the device to a web portal REST server. It activates or logs in, keeps the returned
 * access key or token in Preferences, sends heartbeats, scan reports, event reports, common
 * settings and anti-theft settings, and reads server-side settings back into
 * MobileSecurityPreferences. Every request URL is built from the stored portal address. Every
 * non-auth request carries the stored token in an X-App-Token header. A 403 answer runs login()
 * again through renewLogin, and the call is then repeated once. MD5 hashes and ETags stored in
 * MobileSecurityPreferences let the code skip uploads when local data is unchanged and skip
 * applying server data when the server's version is unchanged.
 */
package de.melteza.webportal.android;

import android.Manifest;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import de.melteza.logging.Log;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.mms.ProfileSelector;
import de.melteza.mobilesecurity.mms.json.CommonReportPutRequest;
import de.melteza.mobilesecurity.mms.json.CommonSettingsPutRequest;
import de.melteza.mobilesecurity.mms.json.FileScanReportPutRequest;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.ClientInfo;
import de.melteza.mobilesecurity.mms.json.base.filescanreport.Item;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.AntiTheft;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.mms.json.settings.AntiTheftProxy;
import de.melteza.mobilesecurity.mms.json.settings.ProfileProxy;
import de.melteza.mobilesecurity.network.HttpStatusResponse;
import de.melteza.mobilesecurity.network.RestClient;
import de.melteza.mobilesecurity.util.GcmUtilities;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.utils.RC4Coding;
import de.melteza.mobilesecurity.webprotection.WebProtectionHandler;
import de.melteza.webportal.android.authentification.AuthRequest;
import de.melteza.webportal.android.authentification.AuthRequestActivate;
import de.melteza.webportal.android.authentification.AuthRequestLogin;
import de.melteza.webportal.android.dto.AntiTheftDto;
import de.melteza.webportal.android.dto.ClientStatus;
import de.melteza.webportal.android.dto.CommonSettingsDto;
import de.melteza.webportal.android.dto.MdmSettingsDto;
import de.melteza.webportal.android.dto.ProfileDto;
import de.melteza.webportal.android.dto.commonsettings.ClientInfoDto;
import de.melteza.webportal.android.dto.commonsettings.ItemDto;
import de.melteza.webportal.devicemanager.dto.json.MdmSettingRequestDto;
import de.melteza.webportal.devicemanager.dto.report.json.FileScanReportParam;
import de.melteza.webportal.devicemanager.dto.report.json.FileScanRequestDto;
import de.melteza.webportal.devicemanager.dto.report.json.ReportParam;
import de.melteza.webportal.devicemanager.dto.report.json.ReportRequestDto;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * One instance holds a Context and two preference stores, so all its methods share the same stored
 * token, access key, hashes and ETags.
 */
class WebPortalClient {

	/**
	 * Endpoint paths are relative. getURL appends them to the path of the stored portal address,
	 * so an address with a path prefix keeps that prefix.
	 */
	private static final String FILE_SCAN_REPORT_ENDPOINT = "/fileScanReport";
	private static final String SERVERINFO_ENDPOINT = "/serverinfo";
	private static final String COMMON_REPORT_ENDPOINT = "/commonReports";
	private static final String COMMON_SETTINGS_ENDPOINT = "/commonSettings";
	private static final String MDM_SETTINGS_ENDPOINT = "/mdmSettings";

	/**
	 * Anti-theft settings sit below the MDM settings path, which gives /mdmSettings/antitheft.
	 */
	private static final String MDM_SETTINGS_ANTITHEFT_ENDPOINT = MDM_SETTINGS_ENDPOINT + "/antitheft";

	private static final String LOGIN_ENDPOINT = "/auth/login";
	private static final String ACTIVATE_ENDPOINT = "/auth/activate";
	private static final String STATUS_ENDPOINT = "/status";

	/**
	 * getServerResponse sends the stored login token under this header name. The auth requests in
	 * sendRequest send username and password credentials instead.
	 */
	private static final String HEADER_X_APP_TOKEN = "X-App-Token";

	private Context mContext;
	private Preferences mPreferences;
    private MobileSecurityPreferences mMobileSecurityPreferences;
	/**
	 * A single Jackson mapper serializes every request body and parses every response body.
	 */
	private ObjectMapper mObjectMapper = new ObjectMapper();

	WebPortalClient(Context context) {
		mContext = context;
		mPreferences = new Preferences(mContext);
        mMobileSecurityPreferences = new MobileSecurityPreferences(mContext);
		// Unknown JSON properties are ignored, so extra fields in a server response do not make
		// readValue throw and turn a successful call into a parse failure.
		mObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	private URL getURL(String relativeUrl){
		URL url;
		URL urlObject;
		try {
			urlObject = new URL(mPreferences.getWebPortalAddress());
			Uri urlUri = new Uri.Builder()
					.encodedAuthority(urlObject.getAuthority())
					.path(urlObject.getPath())
					.appendEncodedPath(relativeUrl)
					.scheme(urlObject.getProtocol())
					.build();
			url = new URL(urlUri.toString().replace("//", "/").replace(":/","://"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		return url;
	}

	/**
	 * Sends an activation or login body to an auth endpoint, using the stored portal username and
	 * password as credentials and 1 as the RestClient retry count. Any exception during this is
	 * mapped to a synthetic 401 response, so callers always get a non-null response and
	 * handleResponse treats it as a failed registration.
	 */
	private HttpStatusResponse sendRequest(AuthRequest authRequest, String path) {
		HttpStatusResponse httpStatusResponse;
		URL url = getURL(path);
		try {
			RestClient restClient = new RestClient(url, 1);
			String username = mPreferences.getWebPortalUsername();
			String password = mPreferences.getWebPortalPassword();
			// passwords shorter than 8 characters are sent in upper case
			if(password.length() < 8){
				password = password.toUpperCase();
			}
			restClient.setCredentials(username, password);
			String jsonString = mObjectMapper.writeValueAsString(authRequest);
			restClient.setEntity(jsonString, false);
			httpStatusResponse = restClient.execute();
		} catch (Exception e) {
			httpStatusResponse = new HttpStatusResponse();
			httpStatusResponse.setStatus(HttpStatus.SC_UNAUTHORIZED);
		}
		return httpStatusResponse;
	}

	/**
	 * Turns an auth response into a RegistrationInfo. On any status other than 200, the stored
	 * token is cleared and the portal is disabled. Later calls then send no X-App-Token until a
	 * login succeeds. On 200, isToken decides whether the parsed token (login) or the parsed
	 * access key (activate) is stored.
	 */
	private RegistrationInfo handleResponse(HttpStatusResponse httpStatusResponse, boolean isToken) {
		RegistrationInfo registrationInfo = new RegistrationInfo();
		int responseCode = httpStatusResponse.getStatus();
		if (responseCode != HttpStatus.SC_OK) {
			mPreferences.setWebPortalToken("");
			mPreferences.setWebPortalEnabled(false);
			registrationInfo.setError(true);
			registrationInfo.setErrorMessage(httpStatusResponse.getStatusMessage());
		} else {
			try {
				registrationInfo = mObjectMapper.readValue(httpStatusResponse.getStatusMessage(), RegistrationInfo.class);
				if (isToken) {
					mPreferences.setWebPortalToken(registrationInfo.getToken());
				} else {
					mPreferences.setWebPortalAccesskey(registrationInfo.getAccessKey());
				}
			} catch (IOException e) {
				// A parse failure is only logged. The error flag stays unset, and the still-empty
				// RegistrationInfo is returned with status 200.
				Log.error(e.getMessage(), FlowName.ACTION_CENTER, e, this.getClass().getName());
			}
		}
		registrationInfo.setStatusCode(responseCode);
		return registrationInfo;
	}

	/**
	 * Trades an activation token for an access key, which handleResponse stores for later login()
	 * calls. It returns null without contacting the server when READ_PHONE_STATE is not granted or
	 * MiiPreferences is unavailable. The machine name sent is the GUID from MiiPreferences.
	 */
	RegistrationInfo activate(String token) {
        MiiPreferences miiPrefs = MiiPreferences.getInstance(mContext);
        if (!PermissionsHelperActivity.isPermissionsGranted(mContext, Manifest.permission.READ_PHONE_STATE) ||
                miiPrefs == null){
            return null;
        }

		final AuthRequestActivate activateRequest = new AuthRequestActivate();
		final String guid = miiPrefs.getGuid(mContext);
		Log.debug("GUID/MachineName: " + guid, FlowName.ACTION_CENTER, this.getClass().getName());
		activateRequest.setMachineName(guid);
		activateRequest.setToken(token);
		final HttpStatusResponse httpStatusResponse = sendRequest(activateRequest, ACTIVATE_ENDPOINT);
		return handleResponse(httpStatusResponse, false);
	}

	/**
	 * Logs in with the access key stored by activate(). On 200, handleResponse stores the returned
	 * token, which getServerResponse then sends as X-App-Token. The permission and MiiPreferences
	 * check is the same as in activate and returns null when it fails.
	 */
	RegistrationInfo login() {
		String accessKey = mPreferences.getWebPortalAccessKey();
        MiiPreferences miiPrefs = MiiPreferences.getInstance(mContext);
        if (!PermissionsHelperActivity.isPermissionsGranted(mContext, Manifest.permission.READ_PHONE_STATE) ||
                miiPrefs == null){
            return null;
        }

        final AuthRequestLogin loginRequest = new AuthRequestLogin();
        final String guid = miiPrefs.getGuid(mContext);
        Log.debug("GUID/MachineName: " + guid, FlowName.ACTION_CENTER, this.getClass().getName());
        loginRequest.setMachineName(guid);
        loginRequest.setAccessKey(accessKey);
        final HttpStatusResponse httpStatusResponse = sendRequest(loginRequest, LOGIN_ENDPOINT);
		return handleResponse(httpStatusResponse, true);
	}

	/**
	 * The raw empty ArrayList matches the List<Header> overload, which is more specific than
	 * Object. The request therefore goes out with no body and no extra headers.
	 */
	private HttpStatusResponse getServerResponse(String endpoint, int retryCounter) {
		return getServerResponse(endpoint, retryCounter, new ArrayList(0));
	}

	/**
	 * Sends the request object as a JSON body with no extra headers.
	 */
	private HttpStatusResponse getServerResponse(String endpoint, int retryCounter, Object request) {
        return getServerResponse(endpoint, retryCounter, request, new ArrayList<Header>(0));
	}

	/**
	 * Sends only the given headers and no body.
	 */
	private HttpStatusResponse getServerResponse(String endpoint, int retryCounter, List<Header> headers) {
		return getServerResponse(endpoint, retryCounter, null, headers);
	}

	/**
	 * All portal calls except activation and login end here. The token header is added only when
	 * the stored token is non-empty. A null request means no entity is set. Any exception is
	 * logged and returned as a null response, and every caller treats null as failure.
	 */
	private HttpStatusResponse getServerResponse(String endpoint, int retryCounter, Object request, List<Header> headers) {
		URL url = getURL(endpoint);
		String token = mPreferences.getWebPortalToken();
		HttpStatusResponse response;
		try {
			RestClient restClient = new RestClient(url, retryCounter);
			if (!token.isEmpty()) {
				restClient.addHeader(HEADER_X_APP_TOKEN, token);
			}
			for (Header header : headers) {
				restClient.addHeader(header.getName(), header.getValue());
			}
			if (request != null) {
				String jsonString = mObjectMapper.writeValueAsString(request);
				restClient.setEntity(jsonString, false);
			}
			response = restClient.execute();
		} catch (Exception e) {
			Log.error(e.getMessage(), FlowName.ACTION_CENTER, e, this.getClass().getName());
			response = null;
		}
		return response;
	}

	/**
	 * Calls login() and ignores its result. It then sends a body-less request to the given
	 * endpoint with retry count 3 and returns that response only if it is 200, otherwise null.
	 * Callers take a non-null result as proof that the renewed token works, and then repeat their
	 * own request.
	 */
	private HttpStatusResponse renewLogin(String retryOnCode) {
		login();
		final HttpStatusResponse response = getServerResponse(retryOnCode, 3);
		if (response == null) {
			return null;
		}
		if (response.getStatus() != HttpStatus.SC_OK) {
			Log.error(String.format("Could not get a response for %1s! Code: %2s Message: %3s", retryOnCode, response.getStatus(), response.getStatusMessage()),
					FlowName.ACTION_CENTER, this.getClass().getName());
			return null;
		}
		return response;
	}

	/**
	 * Fetches and parses server info, and acts as a gate before updateClientStatus and
	 * updateSettings do any real work. A 403 gets one renewLogin and a fresh request. Any other
	 * status is not checked, so whatever body came back is parsed, and a parse failure yields
	 * null.
	 */
	private ServerInfo getServerInfo() {
		ServerInfo serverInfo;
		HttpStatusResponse response = getServerResponse(SERVERINFO_ENDPOINT, 3);
		if (response == null) {
			return null;
        }
		if (response.getStatus() == HttpStatus.SC_FORBIDDEN) {
			response = renewLogin(SERVERINFO_ENDPOINT);
			if ((response == null) || (response.getStatus() != HttpStatus.SC_OK)) {
				return null;
			}
			response = getServerResponse(SERVERINFO_ENDPOINT, 3);
			if (response == null) {
				return null;
			}
		}
		try {
			serverInfo = mObjectMapper.readValue(response.getStatusMessage(), ServerInfo.class);
		} catch (IOException e) {
			serverInfo = null;
		}
		return serverInfo;
	}

	/**
	 * Sends a ClientStatus heartbeat, then uploads pending reports. It returns true only when the
	 * server info, the status call and sendReports all succeed. A 403 on the status call is
	 * retried once after renewLogin.
	 */
	boolean updateClientStatus(ClientStatus clientStatus) {
        // Device Manager calls check
        ServerInfo serverInfo = getServerInfo();
        if (serverInfo == null) {
            return false;
        }

        // Status/heartbeat send
        boolean success = false;
        HttpStatusResponse response = getServerResponse(STATUS_ENDPOINT, 2, clientStatus);
        if (response == null) {
            return false;
        }
        if (response.getStatus() == HttpStatus.SC_FORBIDDEN) {
            response = renewLogin(STATUS_ENDPOINT);
            if ((response == null) || (response.getStatus() != HttpStatus.SC_OK)) {
                return false;
            }
            response = getServerResponse(STATUS_ENDPOINT, 2, clientStatus);
        }
            // This reads as success when the response exists, isOk() holds and sendReports()
            // returns true. Because of short-circuit evaluation, reports are sent only after the
            // status call succeeded.
            if (!((response == null) || !response.isOk() || !sendReports())) {
                success = true;
            }
            return success;
        }

	/**
	 * Syncs common settings in both directions. First putCommonSettings uploads local settings if
	 * their hash changed. Then the settings are requested with the current ETag, and a different
	 * returned ETag stores the server's device name, that ETag and a new local hash. It returns
	 * true once the settings request succeeds, even if the upload failed.
	 */
	boolean updateSettings() {
		// serverInformation call
		ServerInfo serverInfo = getServerInfo();
		if (serverInfo == null) {
			return false;
		}

		// Get common settings
        final CommonSettingsDto commonSettingsDto = new CommonSettingsDto();
        final String mmsCommonSettingsETag = mMobileSecurityPreferences.getMMSCommonSettingsETag();
        boolean success = putCommonSettings();
        // After a failed upload, the ETag from before the upload is used. After a successful
        // upload, putCommonSettings has already stored the server's new ETag, so it is read again.
        // Example: old tag A and an upload answered with tag B make this request carry B.
        final String currentETag = !success ? mmsCommonSettingsETag : mMobileSecurityPreferences.getMMSCommonSettingsETag();
        // An empty CommonSettingsDto is sent along with the ETag header. The ETag of the response
        // is compared below.
        HttpStatusResponse statusResponse = getServerResponse(COMMON_SETTINGS_ENDPOINT, 1, commonSettingsDto, getETagHeader(currentETag));

        if (statusResponse == null) {
            return false;
        }
        if (statusResponse.getStatus() == HttpStatus.SC_FORBIDDEN) {
            statusResponse = renewLogin(COMMON_SETTINGS_ENDPOINT);
            if ((statusResponse == null) || (statusResponse.getStatus() != HttpStatus.SC_OK)) {
                return false;
            }
            statusResponse = getServerResponse(COMMON_SETTINGS_ENDPOINT, 1, commonSettingsDto, getETagHeader(currentETag));
            if (statusResponse == null) {
                return false;
            }
        }

        // A different ETag means the server holds a newer version. The hash is then recomputed
        // from getCommonSettings after the new name is stored. The next putCommonSettings
        // therefore sees matching hashes and does not upload the server's own change back.
        if (!statusResponse.getETag().equalsIgnoreCase(currentETag)) {
			CommonSettingsDto request;
            try {
                request = mObjectMapper.readValue(statusResponse.getStatusMessage(), CommonSettingsDto.class);
            } catch (IOException e) {
				Log.error(e.getMessage(), FlowName.ACTION_CENTER, e, this.getClass().getName());
				return false;
            }

            mMobileSecurityPreferences.setMMSName(request.getName());
            mMobileSecurityPreferences.setMMSCommonSettingsETag(statusResponse.getETag());

            Log.debug("DeviceName updateSettings "+
                    mMobileSecurityPreferences.getMMSName(), FlowName.ACTION_CENTER, this.getClass().getName());

            String jsonString;
            try {
                jsonString = mObjectMapper.writeValueAsString(getCommonSettings());
            } catch (IOException e) {
                return false;
            }
            String myHash;
            myHash = MyUtil.md5(jsonString);

            mMobileSecurityPreferences.setMMSCommonSettingsHash(myHash);
        }

        // This runs even when the ETag was unchanged, and its result is ignored. Every successful
        // updateSettings therefore refreshes the local scan, update and web settings from the
        // server.
        getNewCommonSettings();

		return true;
    }

    /**
     * Wraps one ETag value in a single-header list for the header-taking getServerResponse
     * overloads.
     */
    private List<Header> getETagHeader(String etag) {
        LinkedList<Header> header = new LinkedList<Header>();
        header.add(new BasicHeader("ETag", etag));
        return header;
    }

	/**
	 * Uploads local common settings only when their MD5 differs from the last stored hash. It
	 * returns true both when nothing needed sending and when the upload succeeded. Before hashing,
	 * current preferences are stored into profile 1 through ProfileSelector, with the database
	 * opened and closed under the same tag.
	 */
	private boolean putCommonSettings() {

        // get settings
        SQLiteDatabase db = DatabaseHelper.getDatabase(mContext, "WebPortalClient");
        ProfileSelector profileSelector = new ProfileSelector(mContext);
        profileSelector.storePreferencesInProfile(db, 1);
        DatabaseHelper.close("WebPortalClient");

        CommonSettingsDto commonSettingsDto = getCommonSettings();
        // Check Hash

        String jsonString;
        try {
            jsonString = mObjectMapper.writeValueAsString(commonSettingsDto);
        } catch (IOException e) {
            return false;
        }
        String newHash = MyUtil.md5(jsonString);
        // Equal hashes mean this exact JSON was already uploaded, so no request is made.
        if (mMobileSecurityPreferences.getMMSCommonSettingsHash().equals(newHash)) {
            return true;
        }

        // Save settings
        HttpStatusResponse response = getServerResponse(COMMON_SETTINGS_ENDPOINT, 2, commonSettingsDto);
        if (response == null) {
            return false;
        } else if (response.getStatus() == HttpStatus.SC_FORBIDDEN) {
            response = renewLogin(COMMON_SETTINGS_ENDPOINT);
            if ((response == null) || (response.getStatus() != HttpStatus.SC_OK)) {
                return false;
            }
            response = getServerResponse(COMMON_SETTINGS_ENDPOINT, 2, commonSettingsDto);
        }
        if ((response == null) || !response.isOk()) {
            return false;
        }
        // Hash and ETag are stored together only after a successful upload. updateSettings reads
        // this ETag right after the call.
        mMobileSecurityPreferences.setMMSCommonSettingsHash(newHash);
        mMobileSecurityPreferences.setMMSCommonSettingsETag(response.getETag());

		return true;
    }

	/**
	 * Builds the DTO that is both uploaded and hashed. It contains engine and program info from
	 * CommonSettingsPutRequest, the stored device name and the GCM registration id. A change in
	 * any of these values changes the MD5 and triggers an upload in putCommonSettings.
	 */
	private CommonSettingsDto getCommonSettings() {
		CommonSettingsDto commonSettingsDto = new CommonSettingsDto();

		// get the clientInfo

        CommonSettingsPutRequest commonSettingsPutRequest = new CommonSettingsPutRequest(mContext, mMobileSecurityPreferences);
        final ClientInfo clientInfo = commonSettingsPutRequest.getClientInfo();
		final ClientInfoDto clientInfoDto = new ClientInfoDto();
		clientInfoDto.setEngineDate(clientInfo.getEngineDate());
		clientInfoDto.setEngineType(clientInfo.getEngineType().intValue());
		clientInfoDto.setEngineVersion(clientInfo.getEngineVersion());
		clientInfoDto.setProgramVersion(clientInfo.getProgramVersion());
		commonSettingsDto.setClientInfo(clientInfoDto);

		// get device name and registration id

        commonSettingsDto.setName(mMobileSecurityPreferences.getMMSName());
        commonSettingsDto.setGcmSenderId(getRegistrationId());
		return commonSettingsDto;
	}

	/**
	 * Returns the GCM registration id from preferences. A sender id is stored first if none
	 * exists, and registration is started when no registration id is stored. The id is read only
	 * after register() is called, so whatever is stored at that moment is returned.
	 */
	private String getRegistrationId() {
		GcmUtilities gcmUtilities;

		// GCMSenderID annehmen, wenn nicht vorhanden
        if (TextUtils.isEmpty(mMobileSecurityPreferences.getGcmSenderId())) {
            mMobileSecurityPreferences.setGcmSenderId("YOUR_GCM_SENDER_ID");
		}

		// GCMRegistrationID holen, wenn nicht vorhanden
        if (TextUtils.isEmpty(mMobileSecurityPreferences.getGcmRegistrationId())) {
			gcmUtilities = new GcmUtilities();
			gcmUtilities.register(mContext);
		}

        return mMobileSecurityPreferences.getGcmRegistrationId();
	}	

	/**
	 * Marks pending report items for sending, then uploads file scan reports followed by common
	 * reports. Only when both succeed are the items marked through flagSuccess. If the file scan
	 * upload fails, && short-circuits and common reports are not sent in this call.
	 */
	boolean sendReports() {
        FileScanReportPutRequest.flagItemsToSend(mContext, mMobileSecurityPreferences);
        boolean success = sendFileScanReports() && sendCommonReports();
        if (success) {
            FileScanReportPutRequest.flagSuccess(mContext, mMobileSecurityPreferences);
        }
        return success;
    }

	/**
	 * An empty item list counts as success and sends nothing. A 403 is retried once after
	 * renewLogin. The final response counts as success for 200 or 204.
	 */
	private boolean sendFileScanReports() {
		FileScanReportParam fileScanReportParam = new FileScanReportParam();
		final List<FileScanRequestDto> fileScanItems = getFileScanReports();
		if (fileScanItems.size() == 0) {
			return true;
		}
		fileScanReportParam.setItems(fileScanItems);
		HttpStatusResponse response = getServerResponse(FILE_SCAN_REPORT_ENDPOINT, 2, fileScanReportParam);
		if (response == null) {
			return false;
        } else if(response.getStatus() == HttpStatus.SC_FORBIDDEN) {
			response = renewLogin(FILE_SCAN_REPORT_ENDPOINT);
			if ((response == null) || (response.getStatus() != HttpStatus.SC_OK)) {
				return false;
            }
			response = getServerResponse(FILE_SCAN_REPORT_ENDPOINT, 2, fileScanReportParam);
		}
		return isStatusOk(response);
	}

	/**
	 * Copies the date, file name and virus name of each pending item into request DTOs, keeping
	 * their order.
	 */
	private List<FileScanRequestDto> getFileScanReports() {
        final FileScanReportPutRequest reportRequest = new FileScanReportPutRequest(mContext);
        final List<FileScanRequestDto> result = new LinkedList<FileScanRequestDto>();
        for (Item item : reportRequest.getItems()) {
            FileScanRequestDto dto = new FileScanRequestDto();
            dto.setDate(item.getDate());
            dto.setFileName(item.getFileName());
            dto.setVirusName(item.getVirusName());
            result.add(dto);
        }
        return result;
    }

	/**
	 * Works like sendFileScanReports for common report items. An empty list is success, a 403 gets
	 * one retry after renewLogin, and 200 or 204 count as success.
	 */
	private boolean sendCommonReports() {
		ReportParam commonReportParam = new ReportParam();
		List<ReportRequestDto> commonReportItems = getCommonReports();
		if (commonReportItems.size() == 0) {
			return true;
		}
		commonReportParam.setItems(commonReportItems);
		HttpStatusResponse response = getServerResponse(COMMON_REPORT_ENDPOINT, 2, commonReportParam);
		if (response == null) {
			return false;
        } else if(response.getStatus() == HttpStatus.SC_FORBIDDEN) {
			response = renewLogin(COMMON_REPORT_ENDPOINT);
			if ((response == null) || (response.getStatus() != HttpStatus.SC_OK)) {
				return false;
            }
			response = getServerResponse(COMMON_REPORT_ENDPOINT, 2, commonReportParam);
		}
		return isStatusOk(response);
	}

	/**
	 * Accepts exactly 200 and 204. A null response is a failure.
	 */
	private boolean isStatusOk(HttpStatusResponse response) {
		return ((response != null) &&
				((response.getStatus() == HttpStatus.SC_OK) ||
				(response.getStatus() == HttpStatus.SC_NO_CONTENT)));

	}

    /**
     * Maps each common report item's date, message data and message id. The fully qualified Item
     * type avoids a clash with the imported file scan Item.
     */
    private List<ReportRequestDto> getCommonReports() {
        final CommonReportPutRequest request = new CommonReportPutRequest(mContext);
        final List<ReportRequestDto> result = new LinkedList<ReportRequestDto>();
        for (de.melteza.mobilesecurity.mms.json.base.commonreport.Item item : request.getItems()) {
            ReportRequestDto dto = new ReportRequestDto();
            dto.setDate(item.getDate());
            dto.setMessageData(item.getMessageData());
            dto.setMessageId(item.getMessageId());

            result.add(dto);
        }
        return result;
    }

    /**
     * Fetches common settings without a body and applies the scan, update and web settings of the
     * first item only. It returns false on a missing or unparsable response. A response with no
     * items leaves preferences unchanged and still returns true.
     */
    private boolean getNewCommonSettings() {
        HttpStatusResponse httpStatusResponse = getServerResponse(COMMON_SETTINGS_ENDPOINT, 1);
        if (httpStatusResponse == null) {
            return false;
        } else if (httpStatusResponse.getStatus() == HttpStatus.SC_FORBIDDEN) {
            httpStatusResponse = renewLogin(COMMON_SETTINGS_ENDPOINT);
            if ((httpStatusResponse == null) || (httpStatusResponse.getStatus() != HttpStatus.SC_OK)) {
                return false;
            }
            httpStatusResponse = getServerResponse(COMMON_SETTINGS_ENDPOINT, 1);
            if (httpStatusResponse == null) {
                return false;
            }
        }
        CommonSettingsDto commonSettingsDto;
        try {
            commonSettingsDto = mObjectMapper.readValue(httpStatusResponse.getStatusMessage(), CommonSettingsDto.class);
        } catch (IOException ioe) {
            Log.error(ioe.getMessage(), FlowName.ACTION_CENTER, ioe, this.getClass().getName());
            return false;
        }
        ItemDto[] items = null;
        if (commonSettingsDto != null) {
            items = commonSettingsDto.getItems();
        }
        if ((commonSettingsDto != null) && (items != null) && (items.length > 0)) {
            ItemDto.Scan scanInfo = items[0].scan;
            ItemDto.Update updateInfo = items[0].update;
            ItemDto.Web websiteInfo = items[0].web;
            // Copy data

            mMobileSecurityPreferences.setPeriodicScan(scanInfo.periodicScan);
            mMobileSecurityPreferences.setScanAppOnInstall(scanInfo.autoScan);
            // Server intervals are divided by 24 with integer division before being stored as
            // strings. For example, 72 becomes "3", 30 becomes "1", and anything under 24 becomes
            // "0".
            long interval = scanInfo.scanInterval / 24;
            mMobileSecurityPreferences.setPeriodicScanInterval(Long.toString(interval), mContext);
            mMobileSecurityPreferences.setSkipOnBatteryLow(scanInfo.scanOnLowBattery);
            mMobileSecurityPreferences.setScanOnPowerConnected(scanInfo.scanOnCharging);
            mMobileSecurityPreferences.setPeriodicScanType((int) scanInfo.scanType);
            mMobileSecurityPreferences.setPeriodicUpdate(updateInfo.autoUpdate);
            mMobileSecurityPreferences.setPeriodicUpdateWifiOnly(updateInfo.autoUpdateOnlyWlan);
            interval = updateInfo.interval / 24;
            mMobileSecurityPreferences.setPeriodicUpdateInterval(Long.toString(interval));

            // The guard flag is applied through WebProtectionHandler. The Wi-Fi-only flag below is
            // only stored as a preference.
            WebProtectionHandler wProtectionHandler = new WebProtectionHandler();
            if (websiteInfo.enableGuard) {
                wProtectionHandler.enableWebProtection(mContext);
            } else {
                wProtectionHandler.disableWebProtection(mContext);
            }
            mMobileSecurityPreferences.setWebshieldOnlyWlan(websiteInfo.enableGuardOnlyWlan);
        }
        return true;
    }

	/**
	 * Sends the MDM settings request for the given state type and applies the anti-theft and
	 * profile settings in the answer. When the bus UI option is off, local anti-theft settings are
	 * uploaded first if their MD5 changed. Failures there are only logged and do not stop the MDM
	 * call. It returns false only when the MDM call fails or its body cannot be parsed.
	 */
	boolean updateMDMSettings(final int state) {
		// MDM Call
		MdmSettingRequestDto mdmSettingRequestDto = new MdmSettingRequestDto();
		mdmSettingRequestDto.setType(state);
        if (!mMobileSecurityPreferences.getUiOptionBus()) {
            // Anti Theft send
            int commonAction = 0;
            if (mMobileSecurityPreferences.getAllowDevicePasswordSet()) {
                commonAction |= AntiTheft.CommonActions.SET_PASSWORD.intValue();
            }
            if (mMobileSecurityPreferences.getAllowRemoteLock()) {
                commonAction |= AntiTheft.CommonActions.LOCK.intValue();
            }
            if (mMobileSecurityPreferences.getAllowRemoteMute()) {
                commonAction |= AntiTheft.CommonActions.MUTE.intValue();
            }
            if (mMobileSecurityPreferences.getAllowRemoteRing()) {
                commonAction |= AntiTheft.CommonActions.ALARM.intValue();
            }
            if (mMobileSecurityPreferences.getAllowRemoteWipe()) {
                commonAction |= AntiTheft.CommonActions.WIPE.intValue();
            }
            if (mMobileSecurityPreferences.getAllowRemoteLocate()) {
                commonAction |= AntiTheft.CommonActions.LOCATE.intValue();
            }
            String eMail = mMobileSecurityPreferences.getEmailForLocation();
            int simChangeAction = 0;
            if (mMobileSecurityPreferences.lockOnSimChange()) {
                simChangeAction |= AntiTheft.SimChangeActions.LOCK.intValue();
            }
            if (mMobileSecurityPreferences.locateOnSimChange()) {
                simChangeAction |= AntiTheft.SimChangeActions.LOCATE.intValue();
            }
            String password = mMobileSecurityPreferences.getAntitheftPassword();
            String phone = mMobileSecurityPreferences.getRemotePasswordResetSender();

            // Joins every uploaded value into one comma-separated string whose MD5 is compared
            // with the last uploaded one. A change in the actions, mail, password or phone changes
            // the hash. A null value enters the string as the text "null".
            String jsonString = commonAction + "," + eMail + "," + simChangeAction + ","
                    + password + "," + phone;
            String tmpmd5 = MyUtil.md5(jsonString);
            // setAntitheftMd5 runs only after the last send returns isOk(). A failed upload
            // therefore keeps the old hash, and the upload is attempted again on the next call.
            if (!tmpmd5.equalsIgnoreCase(mMobileSecurityPreferences.getAntitheftMd5())) {
                final AntiTheftDto antiTheft = new AntiTheftDto();
                antiTheft.setCommonAction(commonAction);
                antiTheft.setEMail(eMail);
                antiTheft.setPassword(password);
                antiTheft.setPhone(phone);
                antiTheft.setSimChangeAction(simChangeAction);
                HttpStatusResponse response = getServerResponse(MDM_SETTINGS_ANTITHEFT_ENDPOINT, 2, antiTheft);
                if (response == null) {
                    Log.error("failed to update antiTheft settings", FlowName.ACTION_CENTER, this.getClass().getName());
                } else {
                    // After a 403, renewLogin returns the body-less response from the anti-theft
                    // endpoint. That response must be 200 before the DTO is sent again.
                    if (response.getStatus() == HttpStatus.SC_FORBIDDEN) {
                        response = renewLogin(MDM_SETTINGS_ANTITHEFT_ENDPOINT);
                    }
                    if ((response == null) || (response.getStatus() != HttpStatus.SC_OK)) {
                        Log.error("failed to update antiTheft settings", FlowName.ACTION_CENTER, this.getClass().getName());
                    } else {
                        response = getServerResponse(MDM_SETTINGS_ANTITHEFT_ENDPOINT, 2, antiTheft);
                        if ((response == null) || !response.isOk()) {
                            Log.error("failed to update antiTheft settings", this.getClass().getName());
                        } else {
                            mMobileSecurityPreferences.setAntitheftMd5(tmpmd5);
                        }

                    }
                }
            }

        }
        // Call mdmSettings
		HttpStatusResponse httpStatusResponse = getServerResponse(MDM_SETTINGS_ENDPOINT, 1, mdmSettingRequestDto);
		// A 403 on the MDM call is retried once after renewLogin. A null response at either step
		// returns false.
		if (httpStatusResponse == null) {
			return false;
        } else if (httpStatusResponse.getStatus() == HttpStatus.SC_FORBIDDEN) {
			httpStatusResponse = renewLogin(MDM_SETTINGS_ENDPOINT);
			if ((httpStatusResponse == null) || (httpStatusResponse.getStatus() != HttpStatus.SC_OK)) {
				return false;
            }
			httpStatusResponse = getServerResponse(MDM_SETTINGS_ENDPOINT, 1, mdmSettingRequestDto);
			if (httpStatusResponse == null) {
				return false;
			}
		}

		MdmSettingsDto mdmSettingsDto = null;
		try {
			mdmSettingsDto = mObjectMapper.readValue(httpStatusResponse.getStatusMessage(), MdmSettingsDto.class);
		} catch (IOException e) {
			Log.error(e.getMessage(), FlowName.ACTION_CENTER, e, this.getClass().getName());
			return false;
		}
		// readValue returns null for a JSON null body, and that counts as failure.
		if (mdmSettingsDto == null) {
			return false;
        }
        // With the bus option, server settings are written through the ProfileProxy and
        // AntiTheftProxy writers. Otherwise each anti-theft entry's bit masks are unpacked into
        // the individual preferences, the reverse of the packing done for the upload above. If
        // there are several entries, the last one's values remain in the local branch.
        if (mMobileSecurityPreferences.getUiOptionBus()) {
            // Save settings by MDM Proxy
            if ((mdmSettingsDto.getProfile() != null) && (mdmSettingsDto.getProfile().size() > 0)) {
                new ProfileProxy(mContext, getProfileList(mdmSettingsDto.getProfile())).write();
            }
            for (AntiTheftDto antiTheftSettings : mdmSettingsDto.getAntiTheft()) {
                AntiTheft antiTheft = fromAntiTheftDto(antiTheftSettings);
                new AntiTheftProxy(mContext, antiTheft).write();
            }
        } else {
            // Save Settings internal - floating
            for (AntiTheftDto antiTheft : mdmSettingsDto.getAntiTheft()) {
                int commonAction = antiTheft.getCommonAction();
                mMobileSecurityPreferences.setAllowDevicePasswordSet((commonAction & AntiTheft.CommonActions.SET_PASSWORD.intValue()) != 0);
                mMobileSecurityPreferences.setAllowRemoteLock((commonAction & AntiTheft.CommonActions.LOCK.intValue()) != 0);
                mMobileSecurityPreferences.setAllowRemoteMute((commonAction & AntiTheft.CommonActions.MUTE.intValue()) != 0);
                mMobileSecurityPreferences.setAllowRemoteRing((commonAction & AntiTheft.CommonActions.ALARM.intValue()) != 0);
                mMobileSecurityPreferences.setAllowRemoteWipe((commonAction & AntiTheft.CommonActions.WIPE.intValue()) != 0);
                mMobileSecurityPreferences.setAllowRemoteLocate((commonAction & AntiTheft.CommonActions.LOCATE.intValue()) != 0);
                // The mail address is trimmed before storing, and a null mail is stored as null.
                mMobileSecurityPreferences.setEmailForLocation((antiTheft.getEMail() == null) ? null : antiTheft.getEMail().trim());
                Integer simChangeAction = antiTheft.getSimChangeAction();
                mMobileSecurityPreferences.setLockOnSimChange((simChangeAction & AntiTheft.SimChangeActions.LOCK.intValue()) != 0);
                mMobileSecurityPreferences.setLocateOnSimChange((simChangeAction & AntiTheft.SimChangeActions.LOCATE.intValue()) != 0);
                mMobileSecurityPreferences.setAntitheftPassword(antiTheft.getPassword());
                mMobileSecurityPreferences.setRemotePasswordResetSender(antiTheft.getPhone());
            }
        }
        return true;
    }

    /**
     * Converts profile DTOs field by field into Profile objects, keeping their order. The list is
     * pre-sized to the input size.
     */
    private List<Profile> getProfileList(List<ProfileDto> profileDtoList) {
        final List<Profile> profileList = new ArrayList<Profile>(profileDtoList.size());
        for (ProfileDto profileDto : profileDtoList) {
            final Profile profile = new Profile();
            profile.setEnabled(profileDto.isEnabled());
            profile.setId(profileDto.getId());
            profile.setName(profileDto.getName());
            profile.setType(profileDto.getType());
            profileList.add(profile);
        }
        return profileList;
    }

	/**
	 * Converts one anti-theft DTO for AntiTheftProxy. Unlike the local branch, which stores the
	 * password as received, this path encodes the password with RC4Coding and a fixed numeric key.
	 */
	private AntiTheft fromAntiTheftDto(final AntiTheftDto antiTheftDto) {
        AntiTheft antiTheft = new AntiTheft();
        antiTheft.setCommonAction(antiTheftDto.getCommonAction());
        antiTheft.setMail(antiTheftDto.getEMail());
        RC4Coding crypter = new RC4Coding();
        antiTheft.setPassword(crypter.Encode(antiTheftDto.getPassword(), -1603027033));
        antiTheft.setPhone(antiTheftDto.getPhone());
        // Values above Integer.MAX_VALUE are replaced by -1 instead of wrapping when cast to int.
        // For example, 2147483648 becomes -1 and 42 stays 42.
        antiTheft.setProfileId(antiTheftDto.getProfileId() > Integer.MAX_VALUE ? -1 : (int) antiTheftDto.getProfileId());
        antiTheft.setSimChangeAction(antiTheftDto.getSimChangeAction());
        return antiTheft;
    }
}
