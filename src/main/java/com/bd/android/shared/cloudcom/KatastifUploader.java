package com.bd.android.shared.cloudcom;

import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a sample the cloud asked for ("snd") to the sample collection service ("katastif"):
 * one JSON-RPC call with the file's name, MD5, the account source and the content in Base64.
 */
public class KatastifUploader {

    public static BdCloudCommResponse upload(String collection, File file, JSONObject accountSource) {
        JSONObject params = new JSONObject();
        try {
            // The whole file is held in memory, and Base64 adds a third: 3 MB becomes 4 MB of
            // text.
            byte[] content = readAll(file);
            params.put("collection", collection);
            params.put("name", file.getName());
            params.put("md5", md5(content));
            params.put("source", accountSource == null ? new JSONObject() : accountSource);
            params.put("content", Base64.encodeToString(content, Base64.NO_WRAP));
        } catch (IOException | JSONException e) {
            return null;
        }
        // Sent without a PDI; the account data goes in "source" instead.
        return new BdCloudComm().request("katastif", "upload", params, null);
    }

    private static byte[] readAll(File file) throws IOException {
        // Sized from length() at call time; at most that many bytes are read.
        byte[] content = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int read;
            // read may return fewer bytes than asked, hence the loop; end of stream also stops it.
            while (off < content.length && (read = in.read(content, off, content.length - off)) > 0) {
                off += read;
            }
        }
        return content;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                // Two lowercase hex digits per byte, so 16 digest bytes give 32 characters; %02x
                // keeps the leading zero, 0x0a as "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the empty result is not expected.
            return "";
        }
    }
}
