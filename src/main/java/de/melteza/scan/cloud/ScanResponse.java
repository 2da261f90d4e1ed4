/*
 * Parses a cloud scan reply into a list of positive malware entries and checks whether a reply
 * belongs to a given request. fromJson reads the whole reply with a Gson from getGson, then walks
 * the ANSWER object member by member and keeps members whose EVIL value is 1. The entries it keeps
 * are passed through MalwareEntry.getMalwareEntrysForResponse before being stored. Any parsing
 * failure is logged and turned into an empty response instead of being thrown, and isValidResponse
 * then matches message id and Tmid against the originating request.
 */
package de.melteza.scan.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.scan.MalwareEntry;
import de.melteza.scan.ScanType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class ScanResponse<Response extends CloudResponse, AnswerType> extends CloudProtocol<Response> {

    private static final String JSON_TAG_EVIL = "EVIL";
    private static final String JSON_TAG_SIGNAME = "SIGNAME";

    /**
     * Value of the EVIL member that marks an answer entry as a detection; any other integer drops
     * the entry.
     */
    private static final int JSON_TAG_IS_EVIL = 1;

    @SerializedName("ANSWER")
    private AnswerType mAnswer;
    /**
     * Starts empty, so a reply without an answer, or the fallback built after a failure, reports
     * no malware instead of null.
     */
    private ArrayList<MalwareEntry> foundMalware = new ArrayList<MalwareEntry>();

    public ArrayList<MalwareEntry> getFoundMalware() {
        return foundMalware;
    }

    private void setFoundMalware(ArrayList<MalwareEntry> foundMalware) {
        this.foundMalware = foundMalware;
    }

    /**
     * Gson uses this no-argument constructor, so the field initializer above also runs for parsed
     * instances.
     */
    private ScanResponse(){

    }

    protected AnswerType getAnswer() {
        return mAnswer;
    }

    /**
     * Deserialize Json to CloudResponse obj  with ScanResponse.
     *
     * @param json      Json which needs to be parsed
     * @param objectRef objectRef Obj of which Object was responsible for generationg the ServerRequest
     * @param scanType  scan type assigned to the found entries
     */
    public static ScanResponse fromJson(final String json, ArrayList<MalwareEntry> objectRef, ScanType scanType) {
        // Stays null when Gson yields no object, for example for empty input, and the caller then
        // receives null.
        ScanResponse scanResponse = null;
        Gson gson = getGson();
        try {
            scanResponse = gson.fromJson(json, ScanResponse.class);
            if (scanResponse != null && scanResponse.getAnswer() != null) {
                // The raw class passed to Gson leaves the answer's Java type open, so writing it
                // back to JSON text and reparsing it gives a JsonObject whose members can be read
                // by name.
                String cloudResponseString = gson.toJson(scanResponse.getAnswer());
                Log.debug(Flow.SCAN,ScanResponse.class,"CloudResponse: " + cloudResponseString);
                ArrayList<MalwareEntry> ansObjects = new ArrayList<>();
                if (cloudResponseString != null && cloudResponseString.length() > 0) {
                    {
                        JsonObject jsonObject = new JsonParser().parse(cloudResponseString).getAsJsonObject();

                        JsonObject jsonObjectNoBig = new JsonParser().parse(cloudResponseString).getAsJsonObject();
                        // Keys come from this second parse of the same text, so every key also
                        // exists in jsonObject. Each value must be an object holding SIGNAME and
                        // EVIL; a missing member or a non-object value throws and ends in the
                        // catch below.
                        for (Map.Entry elementEntry : jsonObjectNoBig.entrySet()) {
                            String memberName = (String) elementEntry.getKey();
                            JsonElement element = jsonObject.get(memberName);

                            JsonObject jsonEntry = (JsonObject) element;
                            if (jsonEntry != null) {
                                MalwareEntry entry = new MalwareEntry(memberName, jsonEntry.get(JSON_TAG_SIGNAME).getAsString());
                                entry.setScanType(scanType);
                                // For an answer
                                // {"a.apk":{"SIGNAME":"X","EVIL":1},"b.apk":{"SIGNAME":"Y","EVIL":0}}
                                // only the a.apk entry is added.
                                if (jsonEntry.get(JSON_TAG_EVIL).getAsInt() == JSON_TAG_IS_EVIL) {
                                    ansObjects.add(entry);
                                }
                            }
                        }
                    }
                }
                scanResponse.setFoundMalware(MalwareEntry.getMalwareEntrysForResponse(objectRef, ansObjects));
             }
        } catch (Exception e) {
            // Malformed JSON or an answer that is not an object also lands here. The replacement
            // has a null answer and an empty list, so isValidResponse rejects it.
            Log.error(Flow.SCAN,ScanResponse.class,"Failed to parse scan response json for scan type: " + scanType.toString(),e);
            scanResponse = new ScanResponse();
        }
        return scanResponse;
    }

    /**
     * Builds a fresh instance on each call; pretty printing only shapes the text that is logged
     * and reparsed in fromJson.
     */
    protected static Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTimeAdapter())
                .registerTypeAdapter(File.class, new FileTypeAdapter())
                .setPrettyPrinting()
                .create();
    }

    public boolean isValidResponse(ScanRequest request) {
        // Requires an answer, the request's message id and a Tmid equal ignoring case; the request
        // must carry both protocol and endpoint info or this throws.
        if (getAnswer() != null && getProtoInfo() != null &&
                getProtoInfo().getMsgId() == request.getProtoInfo().getMsgId()
                && getEpInfo() != null && getEpInfo().getTmid().equalsIgnoreCase(request.getEpInfo().getTmid())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ScanResponse{" +
                "foundMalwareSize=" + foundMalware.size() +
                ", mAnswer=" + mAnswer +
                '}';
    }
}
