/*
 * Configures the RoboSpice background service that runs Retrofit requests against the
 * MobileService API. It builds a Gson converter with custom handling for service settings and
 * attaches it to a RestAdapter aimed at the chosen base URL, with logging off. It also plugs in
 * its own network state checker. onCreate registers the MobileService interface so that requests
 * against it can run.
 */
package com.jalmelor.pwfvpnsdk;

import com.google.gson.GsonBuilder;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.jalmelor.pwfvpnsdk.services.MobileService;
import com.jalmelor.pwfvpnsdk.services.ServiceSettingDeserializer;
import com.jalmelor.pwfvpnsdk.services.ServiceTypeAdapterFactory;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;

import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class PwfRetrofitSpiceService extends RetrofitGsonSpiceService {
    @Override
    protected Converter createConverter() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The ServiceSetting class gets its own deserializer, while ServiceTypeAdapterFactory can
        // supply adapters for further types.
        gsonBuilder.registerTypeAdapter(GetServicesResponse.ServiceSetting.class, new ServiceSettingDeserializer());
        gsonBuilder.registerTypeAdapterFactory(new ServiceTypeAdapterFactory());
        return new GsonConverter(gsonBuilder.create());
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(getServerUrl()).setConverter(getConverter());
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        return builder;
    }

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        return new PwfNetworkStateChecker(this);
    }

    @Override
    protected String getServerUrl() {
        // The API's address can be set from outside, e.g. a stand-in on this machine.
        String address = System.getProperty("pwfvpn.api.address");
        if (address != null) {
            return address;
        }
        // The switch tests a fixed literal, so only the release case runs, and with no property
        // set the production URL is always used.
        switch ("release") {
            case "release":
                return getString(R.string.prod_base_url);
            case "debug":
                return getString(R.string.dev_base_url);
            case "qa":
                return getString(R.string.qa_base_url);
            default:
                return getString(R.string.prod_base_url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(MobileService.class);
    }
}
