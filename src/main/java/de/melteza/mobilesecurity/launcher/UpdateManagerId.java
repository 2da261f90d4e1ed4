/*
 * Derives device identifiers from one string made of the Android ID, build properties and the
 * supported ABI. calculateTrial hashes that string together with the MediaDRM device id, and
 * calculateComputerId folds it into an int.
 */
package de.melteza.mobilesecurity.launcher;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import de.melteza.crypto.Hashes;
import de.melteza.mobile.deviceidentifier.MediaDRMUtils;
import de.melteza.mobilesecurity.util.BuildUtilities;

public class UpdateManagerId {
    private final ContentResolver contentResolver;
    private final BuildUtilities buildUtilities;
    public UpdateManagerId(ContentResolver contentResolver, BuildUtilities buildUtilities) {
        this.contentResolver = contentResolver;
        this.buildUtilities = buildUtilities;
    }

    public String calculateTrial() {
        return Hashes.calculateMd5OfStringOld(MediaDRMUtils.getMediaDRMUniqueDeviceId() + getComputerIdData(buildUtilities.getSupportedABI()));
    }

    public int calculateComputerId() {
        String computerIdData = getComputerIdData(buildUtilities.getSupportedABI());
        int id = 0;

        // Subtracts '0' from each character, shifts the result left by its position modulo 16, and
        // adds it up, letting int overflow wrap. For "12" that is (1 << 0) + (2 << 1) = 5.
        for(int i = 0; i < computerIdData.length(); ++i) {
            id += (computerIdData.charAt(i) - 48) << i % 16;
        }

        return id;
    }

    @SuppressLint("HardwareIds")
    String getComputerIdData(String supportedAbi){
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) + Build.BOARD + Build.BRAND + supportedAbi + Build.DEVICE + Build.HOST + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
    }
}
