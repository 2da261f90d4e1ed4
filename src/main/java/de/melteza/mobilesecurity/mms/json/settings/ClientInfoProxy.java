/*
 * Builds a client-info report from local state: the signature file date, a fixed engine type, the
 * signature version with any "_(" suffix cut off, and the app's version name. The static read does
 * all the work and takes its own context, so the stored fields play no part in it.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.ClientInfo;
import de.melteza.mobilesecurity.util.MyPackageManagerUtil;
import de.melteza.um.signatures.SignatureDb;
import de.melteza.um.utils.Preferences;

/**
 * Proxy for client information
 */
public class ClientInfoProxy {


    ClientInfo clientInfo;
    Context context;

    /**
     * @param context    {@link Context}
     * @param clientInfo {@link ClientInfo}
     */
    public ClientInfoProxy(Context context, ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        this.context = context;
    }


    /**
     * Reads values from context
     *
     * @param context {@link Context}
     * @return {@link ClientInfo}
     */
    public static ClientInfo read(Context context) {
        ClientInfo ci = new ClientInfo();

        // update the values
        ci.setEngineDate(new SignatureDb(context.getFilesDir()).getSignatureFileDate());
        ci.setEngineType(ClientInfo.EngineTypes.G_DATA);
        // The suffix is cut only when "_(" occurs past index 0: "1.2_(x)" becomes "1.2", while
        // "_(x)" or a value without the marker is kept whole.
        String signatureVersion = (new Preferences()).getSignatureVersion();
        int idx = signatureVersion.indexOf("_(");
        if (idx > 0) {
            signatureVersion = signatureVersion.substring(0, idx);
        }
        ci.setEngineVersion(signatureVersion);
        ci.setProgramVersion(MyPackageManagerUtil.getI(context).getVersionName());
        return ci;
    }


}
