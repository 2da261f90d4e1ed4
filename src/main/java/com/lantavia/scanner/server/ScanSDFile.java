/*
 * Parses a binary Android manifest read from a stream and condenses it into a JSON summary:
 * version code and name, package, declared activities, services, receivers and providers, and
 * requested permissions. On request it also records process names, other permissions, actions and
 * warning codes. getApkInfo runs one pull-parse loop over AXmlResourceParser events, keeping flags
 * and the component being built across start and end tags, and writes the collected arrays into
 * the result only when the document ends. getAttributeValue renders typed attribute values as text
 * with help from complexToFloat and getPackage. getAttributeFirstStringValue supplies a fallback
 * string when an expected attribute is missing, and containsValue keeps the JSON arrays free of
 * repeated entries.
 */
package com.lantavia.scanner.server;

import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.bd.android.connect.BDUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import thirdparty.sdcard.AXmlResourceParser;

/**
 * Holds only static members, so callers use ScanSDFile.getApkInfo directly; being package-private,
 * it is reachable only from this server package.
 */
class ScanSDFile {
    /**
     * Namespace URI matched against the namespaces declared on the manifest element to learn which
     * prefixes count as the Android prefix; attributes under one of those prefixes are preferred
     * when reading component and permission names.
     */
    private static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";
    /**
     * Expected element depths as the parser's getDepth reports them, with the root manifest
     * element at 1; a tag is handled only when it sits at exactly its depth, so the same element
     * name elsewhere in the tree is ignored.
     */
    private static final int DEPTH_MANIFEST = 1;
    private static final int DEPTH_APPLICATION = 2;
    private static final int DEPTH_ACTIVITY = 3;
    /**
     * Services, receivers and providers share the activity depth, directly under application;
     * end-tag handling uses DEPTH_ACTIVITY for all component kinds.
     */
    private static final int DEPTH_SERVICE = 3;
    private static final int DEPTH_RECEIVER = 3;
    private static final int DEPTH_PROVIDER = 3;
    /**
     * uses-permission and uses-sdk are read only as direct children of manifest, beside
     * application.
     */
    private static final int DEPTH_USES_PERMISSION = 2;
    /**
     * Actions are read two levels below a component, which is where getApkInfo expects them while
     * a component is open.
     */
    private static final int DEPTH_ACTION = 5;
    private static final int DEPTH_USES_SDK = 2;


    /**
     * Returns the raw string of the attribute at index when its value type is 3, the string type
     * that getAttributeValue tests through TypedValue.TYPE_STRING, and null otherwise. package and
     * sharedUserId are excluded so the package name is not picked as a fallback. Each caller keeps
     * the first non-null result per tag as a substitute for a missing name, versionName or action.
     */
    private static String getAttributeFirstStringValue(AXmlResourceParser xmlResourceParser, int index){
        String check_str = null;
        int value_type = xmlResourceParser.getAttributeValueType(index);
        String name = xmlResourceParser.getAttributeName(index);
        if (value_type == 3 && !name.equals("package") && !name.equals("sharedUserId")) {
            check_str = xmlResourceParser.getAttributeValue(index);
        }
        return check_str;
    }

    /**
     * Turns one attribute into text according to its TypedValue type, reading the raw 32-bit data
     * once; the branches are tested in order, so boolean and color types are handled before the
     * general integer range that also covers them.
     */
    private static String getAttributeValue(AXmlResourceParser xmlResourceParser, int index) {
        int value_type  = xmlResourceParser.getAttributeValueType(index);
        int value_data  = xmlResourceParser.getAttributeValueData(index);
        String attr_val = null;
        if (value_type == TypedValue.TYPE_STRING) {
            attr_val = xmlResourceParser.getAttributeValue(index);
        } else if (value_type == TypedValue.TYPE_ATTRIBUTE) {
            // Theme attribute references print as ? plus the prefix from getPackage plus eight
            // uppercase hex digits, for example data 0x01010098 gives ?android:01010098.
            attr_val = String.format("?%s%08X", new Object[]{ScanSDFile.getPackage(value_data), value_data});
        } else if (value_type == TypedValue.TYPE_REFERENCE) {
            // Resource references use the same layout with @, for example data 0x7F040001 gives
            // @7F040001 because its top byte is not 1.
            attr_val = String.format("@%s%08X", new Object[]{ScanSDFile.getPackage(value_data), value_data});
        } else if (value_type == TypedValue.TYPE_FLOAT) {
            // Float data holds the IEEE bit pattern, so it is reinterpreted rather than converted
            // numerically.
            attr_val = String.valueOf(Float.intBitsToFloat(value_data));
        } else if (value_type == TypedValue.TYPE_INT_BOOLEAN ) {
            // Any non-zero data counts as true, not only 1.
            attr_val = value_data != 0 ? "true" : "false";
        } else  if (value_type == TypedValue.TYPE_DIMENSION){
            // Dimension data packs a scaled number and a unit: complexToFloat yields the number
            // and the low four bits choose the suffix, for example 0x00001001 gives 16.0dip.
            attr_val = Float.toString(ScanSDFile.complexToFloat(value_data)) +
                    DIMENSION_UNITS[value_data & 15];
        } else if (value_type == TypedValue.TYPE_FRACTION) {
            // Fractions decode the number the same way; unit 0 adds % and unit 1 adds %p, for
            // example 0x00001000 gives 16.0%.
            attr_val = Float.toString(ScanSDFile.complexToFloat(value_data)) +
                    FRACTION_UNITS[value_data & 15];
        } else if (value_type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                value_type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // Colors print as eight uppercase hex digits, for example 0xFF00FF00 gives #FF00FF00.
            attr_val = String.format("#%08X", new Object[]{value_data});
        } else if (value_type >= TypedValue.TYPE_FIRST_INT &&
                value_type <= TypedValue.TYPE_LAST_INT) {
            // Remaining integer types, hex-typed integers included, print in decimal, so data 0x10
            // gives 16; versionCode and the SDK levels are later parsed back from this text.
            attr_val = String.valueOf(value_data);
        } else {
            // Any other type keeps both raw numbers visible in hex, for example data 0 with type 0
            // gives <0x0, type 0x00>.
            attr_val = String.format("<0x%X, type 0x%02X>", new Object[]{value_data, value_type});
        }
        return attr_val;
    }

    /**
     * Masking with -256 clears the low eight bits, which hold unit and radix, and keeps the signed
     * upper bits in place; bits 4 and 5 choose a multiplier from RADIX_MULTS. For 0x00001000 the
     * mask leaves 4096, the radix index is 0, and 4096 * 0.00390625 = 16.0.
     */
    static float complexToFloat(int complex) {
        return (float)(complex & -256) * RADIX_MULTS[complex >> 4 & 3];
    }
    /**
     * Indexed by the two radix bits taken in complexToFloat, so the index is always 0 to 3.
     */
    private static final float RADIX_MULTS[] = new float[] {
            0.00390625F, 3.051758E-005F, 1.192093E-007F, 4.656613E-010F
    };
    /**
     * Unit suffixes for dimensions, indexed by the low four bits of the data.
     */
    private static final String DIMENSION_UNITS[] = new String[] {
            "px", "dip", "sp", "pt", "in", "mm", "", ""
    };

    /**
     * Unit suffixes for fractions, indexed the same way as DIMENSION_UNITS.
     */
    private static final String FRACTION_UNITS[] = new String[] {
            "%", "%p", "", "", "", "", "", ""
    };

    /**
     * Linear scan run before adding component names, permissions and actions, so those arrays keep
     * each value once. Both sides are compared by toString, so a String and a number with the same
     * text count as equal.
     */
    private static boolean containsValue (@NonNull JSONArray jsonArray, @NonNull Object value){
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                if(jsonArray.get(i).toString().equals(value.toString())){
                    return true;
                }
            }
        }catch (JSONException ignored){}
        // Also reached when reading an element throws a JSONException, which ends the scan early.
        return false;
    }

    /**
     * Parses the manifest in inputStream and returns the summary object. packageName appears only
     * in the error for a missing manifest header, md5 is copied into h, hasLaunch chooses l, and
     * returnMore adds process names, other permissions, actions and warnings. Missing component
     * names or a failing read after the document end raise an Exception; an IOException is logged
     * instead and the returned object is then empty.
     */
    static JSONObject getApkInfo(String packageName, InputStream inputStream, String md5, boolean returnMore, boolean hasLaunch) throws Exception{

        // Prefixes bound to the Android namespace on the manifest element, or the fallback
        // android; filled at the manifest tag and consulted by component and permission attribute
        // checks, so before that tag the list is empty and no prefix matches.
        ArrayList<String> ns_android_values = new ArrayList<>();


        // Result root, filled only when the document end is reached: m holds clsHeader, h holds
        // val_header, l holds 0 when hasLaunch is true and 1 otherwise, and w holds the warnings
        // when returnMore is true.
        JSONObject main = new JSONObject();
        JSONObject component = new JSONObject();
        // Holds only the md5 under key m.
        JSONObject val_header = new JSONObject();
        // Component lists keyed a, p, r and s for activities with aliases, providers, receivers
        // and services, plus the application's name and process when returnMore is true.
        JSONObject second_arr = new JSONObject();
        // Manifest header: c is the version code, n the version name, p the package, a the
        // component lists, u the android.permission names with that prefix stripped, and
        // usesPermissionsOther the other permissions when returnMore is true.
        JSONObject clsHeader = new JSONObject();

        // Short permission names, such as CAMERA for android.permission.CAMERA.
        JSONArray uses_permission = new JSONArray();
        // Permissions without the android.permission. prefix, kept in full and collected only when
        // returnMore is true.
        JSONArray uses_permission_other = new JSONArray();
        // Component names, each stored relative to the package and kept once.
        JSONArray activity = new JSONArray();
        JSONArray provider = new JSONArray();
        JSONArray receiver = new JSONArray();
        JSONArray service = new JSONArray();

        // Per-component scratch: actions and process gather values for the open component and are
        // replaced by new arrays when its end tag arrives.
        JSONArray actions = new JSONArray();
        JSONArray process = new JSONArray();
        // Warning codes: c is added when a component has no name under an Android prefix, p for
        // each uses-permission attribute that is not an Android-prefixed name. Codes repeat, one
        // per occurrence.
        JSONArray warning = new JSONArray();

        AXmlResourceParser xmlResourceParser = new AXmlResourceParser();
        try{
            // If open throws an IOException, the catch below logs it and the finally block still
            // closes the parser.
            xmlResourceParser.open(inputStream);
            // true while the parser is inside the <application> node
            boolean inside_application_node = false;
            // true once the <application> node has been closed
            boolean application_done = false;
            // true while a component is declared inside another component
            boolean nested_component = false;
            // Tag name of the component being collected, or null when none is open; a component
            // start tag seen while it is non-null marks a nested component, which is skipped.
            String current_type = null;
            // Package attribute of the manifest, used to shorten component names; it stays null
            // until the manifest tag has been read.
            String package_name = null;
            // Both stay 0 unless uses-sdk sets them, which the end-of-document check treats as an
            // old app.
            int current_minSdkVersion = 0;
            int current_targetSdkVersion = 0;
            while (true){
                // Set when the parser cannot go on, so the end-of-document block finishes the
                // result instead of continuing.
                boolean stop = false;
                int type;
                try{
                    type = xmlResourceParser.next();
                }catch (Exception e){
                    // Any parse failure is treated as the end of the document, so a truncated file
                    // still yields a summary of what was read, provided the header check below
                    // passes.
                    type = XmlPullParser.END_DOCUMENT;
                    stop = true;
                }
                // At the end of the document the parser is advanced once more to tell a real end
                // from further content: an EOFException or a second END_DOCUMENT ends parsing,
                // while another event, with no earlier failure, is handled by the code below as
                // usual.
                if(type == XmlPullParser.END_DOCUMENT){
                    try {
                        type = xmlResourceParser.next();
                    } catch (EOFException e){
                        stop = true;
                    } catch (Exception e){
                        // A failure on this second call other than end of stream aborts the whole
                        // parse as malformed.
                        throw new Exception("Malformed file: "+e.getMessage());
                    }
                    if(stop == false && type == XmlPullParser.END_DOCUMENT){
                        stop = true;
                    }
                    // c and n are written only by the manifest branch, which sets both every time
                    // it runs, so this throws exactly when no manifest element at depth 1 was
                    // seen; it is checked at every end-of-document event, even one that does not
                    // stop.
                    if(clsHeader.has("c") == false || clsHeader.has("n") == false)
                    {
                        throw new Exception("Malformed file: " + packageName);
                    }
                    if(stop == true){
                        // With both SDK levels below 4, including the 0 left when uses-sdk is
                        // missing, the two permissions Android grants implicitly to such apps are
                        // added in short form unless already listed. For example minSdkVersion 3
                        // with no targetSdkVersion gives target 3, so both are added.
                        if((current_minSdkVersion<4) && (current_targetSdkVersion<4)){
                            if(containsValue(uses_permission, "WRITE_EXTERNAL_STORAGE") == false){
                                uses_permission.put("WRITE_EXTERNAL_STORAGE");
                            }
                            if(containsValue(uses_permission, "READ_PHONE_STATE") == false){
                                uses_permission.put("READ_PHONE_STATE");
                            }
                        }
                        // The component arrays are attached only now, after every tag has been
                        // read.
                        second_arr.putOpt("a", activity);
                        second_arr.putOpt("p", provider);
                        second_arr.putOpt("r", receiver);
                        second_arr.putOpt("s", service);
                        clsHeader.putOpt("a", second_arr);
                        clsHeader.putOpt("u", uses_permission);
                        if (returnMore == true)
                        {
                            clsHeader.putOpt("usesPermissionsOther", uses_permission_other);
                        }
                        val_header.putOpt("m", md5);
                        main.putOpt("m", clsHeader);
                        main.putOpt("h", val_header);
                        // l reflects only the caller's hasLaunch flag; the manifest itself is not
                        // consulted.
                        main.putOpt("l", (hasLaunch == true ? 0 : 1));
                        if (returnMore == true)
                        {
                            main.putOpt("w", warning);
                        }
                        break;
                    }
                }
                // Text and other events are skipped; only end tags and start tags change state.
                if (type != XmlPullParser.START_TAG) {
                    if (type != XmlPullParser.END_TAG) {
                        continue;
                    }

                    String name = xmlResourceParser.getName();

                    // Only the first application end at depth 2 closes the application; later
                    // component tags are then ignored through application_done.
                    if (name.equals("application") && application_done == false && xmlResourceParser.getDepth() == DEPTH_APPLICATION) {
                        application_done = true;
                        inside_application_node = false;
                    }
                    // An end tag of any component kind at component depth, while a nested start
                    // was seen, only clears the nested flag and leaves the open component in
                    // place.
                    if ((name.equals("activity") || name.equals("activity-alias") || name.equals("service") || name.equals("provider") || name.equals("receiver")) && xmlResourceParser.getDepth() == DEPTH_ACTIVITY && nested_component) // nested activity!!
                    {
                        nested_component = false;
                    } else {

                        // Any end tag whose name equals the open component's type closes it, at
                        // whatever depth; the name stored in component joins the list for its kind
                        // if not already there, then the per-component state is reset so the next
                        // component starts empty.
                        if (name.equals(current_type)) {
                            if (returnMore == true) {
                                component.put("actions", actions);
                                component.put("process", process);
                            }

                            // activity and activity-alias share the a list.
                            if ((current_type.equals("activity") || current_type.equals("activity-alias")) && containsValue(activity, component.getString("name")) == false) {
                                activity.put(component.getString("name"));
                            }
                            if (current_type.equals("receiver") && containsValue(receiver, component.getString("name")) == false) {
                                receiver.put(component.getString("name"));
                            }
                            if (current_type.equals("service") && containsValue(service, component.getString("name")) == false) {
                                service.put(component.getString("name"));
                            }
                            if (current_type.equals("provider") && containsValue(provider, component.getString("name")) == false) {
                                provider.put(component.getString("name"));
                            }
                            actions = new JSONArray();
                            component = new JSONObject();
                            process = new JSONArray();
                            current_type = null;
                        }
                    }
                } else {
                    String nodeName = xmlResourceParser.getName();
                    int depth = xmlResourceParser.getDepth();

                    // These locals live for one start tag only, so fallbacks such as
                    // strvalue_check do not carry over from one element to the next.
                    int number_attributes_found = 0;
                    String versionName = null;
                    String ns_value = null;
                    String ns_value_2 = null;
                    String ns_value_3 = null;
                    // First string attribute of this tag, other than package and sharedUserId,
                    // used when the expected attribute is missing.
                    String strvalue_check = null;
                    // Integer.MIN_VALUE marks that no versionCode attribute was seen.
                    int view = Integer.MIN_VALUE;
                    // Opens the application scope only for the first application tag at depth 2;
                    // returnMore decides only whether its name and process are also recorded.
                    if (nodeName.equals("application") && depth == DEPTH_APPLICATION && application_done == false) {

                        if(returnMore == false) {
                            inside_application_node = true;
                        }
                        else
                        {
                            // Every attribute rewrites "name" and "process" in second_arr with
                            // the values seen so far. "name" stays "null" until a name attribute
                            // has been seen.
                            JSONArray tmp_process = new JSONArray();
                            String app_name = null;
                            for (int i = 0; i != xmlResourceParser.getAttributeCount(); ++i) {

                                String name = xmlResourceParser.getAttributeName(i);

                                if (name.equals("name"))
                                {
                                    app_name = ScanSDFile.getAttributeValue(xmlResourceParser, i);
                                }
                                if (name.equals("process")) {
                                    tmp_process.put(ScanSDFile.getAttributeValue(xmlResourceParser, i));
                                }

                                if (app_name == null){
                                    second_arr.putOpt("name", "null");
                                }
                                else {
                                    second_arr.putOpt("name", app_name);
                                }

                                second_arr.putOpt("process", tmp_process);
                            }
                            inside_application_node = true;
                        }
                    }
                    // The manifest tag records the Android prefixes and the version and package
                    // header.
                    if (nodeName.equals("manifest") && depth == DEPTH_MANIFEST) {
                        // The namespace entries added at this depth run from the count at the
                        // parent depth to the count at this depth, so only declarations made on
                        // the manifest element are scanned.
                        int beginNamespace = xmlResourceParser.getNamespaceCount(xmlResourceParser.getDepth() - 1);
                        int endNamespace = xmlResourceParser.getNamespaceCount(xmlResourceParser.getDepth());
                        String android_ns = null;
                        for (int i = beginNamespace; i < endNamespace; ++i) {
                            String namespace_string = xmlResourceParser.getNamespaceUri(i);
                            if(namespace_string != null){
                                if (namespace_string.equals(DEFAULT_NAMESPACE)) {
                                    android_ns = xmlResourceParser.getNamespacePrefix(i);
                                    if (android_ns != null && !android_ns.equals("")) {
                                        ns_android_values.add(android_ns);
                                    }
                                }
                            }

                        }
                        // android_ns holds the prefix of the last matching declaration, so android
                        // is added when none matched or the last match was empty.
                        if (android_ns == null || android_ns.equals("")) {
                            ns_android_values.add("android");
                        }

                        // Stops early once versionCode, versionName and package have all been
                        // seen; strvalue_check only covers attributes read before that point.
                        for (int i = 0; i != xmlResourceParser.getAttributeCount(); ++i) {
                            if(strvalue_check == null) {
                                strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, i);
                            }

                            String name = xmlResourceParser.getAttributeName(i);

                            if (name.equals("versionCode"))
                            {
                                view = 0;

                                try{
                                    // Non-numeric versionCode text, such as a reference rendered
                                    // with @, becomes 0.
                                    view = Integer.parseInt(ScanSDFile.getAttributeValue(xmlResourceParser, i));
                                }catch (Exception e){
                                    view = 0;
                                }
                                clsHeader.putOpt("c", view);
                                ++number_attributes_found;
                            }
                            if (name.equals("versionName"))
                            {
                                versionName = ScanSDFile.getAttributeValue(xmlResourceParser, i);
                                clsHeader.putOpt("n", versionName);
                                ++number_attributes_found;
                            }
                            if (name.equals("package"))
                            {
                                package_name = ScanSDFile.getAttributeValue(xmlResourceParser, i);
                                clsHeader.putOpt("p", package_name);
                                ++number_attributes_found;
                            }

                            if (number_attributes_found == 3) break;

                        }

                        // A missing versionCode is written as 0 so c is present for the
                        // end-of-document check.
                        if(view == Integer.MIN_VALUE){
                            view = 0;
                            clsHeader.putOpt("c", view);
                        }
                        // Missing versionName: with code 0 the name is 0; otherwise the first
                        // string attribute is used, else the code's text, so versionCode 7 with no
                        // string attribute gives n = 7.
                        if (versionName == null)
                        {
                            if(view == 0){
                                versionName = Integer.toString(view);
                            }
                            else if(strvalue_check != null){
                                versionName = strvalue_check;
                            }
                            else{
                                versionName = Integer.toString(view);
                            }
                            clsHeader.putOpt("n", versionName);
                        }
                    }

                    // An activity-alias takes its name from targetActivity, not from name, so
                    // aliases are listed under the activity they point to.
                    boolean isAlias = nodeName.equals("activity-alias");
                    if ((isAlias) && (depth == DEPTH_ACTIVITY) && application_done == false) {
                        if(inside_application_node == true) {
                            // A second component start while one is open sets the nested flag and
                            // is otherwise ignored.
                            if (current_type != null) {
                                nested_component = true;
                            }
                            else {
                                // Search the name of the target activity
                                boolean android_ns_val = false;
                                String alternate_name = null;
                                // An Android-prefixed targetActivity wins and ends the search;
                                // before that, a targetActivity under any other prefix is kept as
                                // alternate_name, the last one seen.
                                for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {
                                    if(strvalue_check == null) {
                                        strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, j);
                                    }
                                    String name = xmlResourceParser.getAttributeName(j);
                                    String prefix = xmlResourceParser.getAttributePrefix(j);
                                    if (name != null) {
                                        if (name.equals("targetActivity") && android_ns_val == false) {
                                            if (!ns_android_values.contains(prefix)) {
                                                alternate_name = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            } else {
                                                android_ns_val = true;
                                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            }
                                        }
                                    }
                                }
                                // Without an Android-prefixed targetActivity, warning c is added
                                // and the alias falls back to alternate_name, or to the first
                                // string attribute when alternate_name is null; both may be null.
                                if (android_ns_val == false)
                                {
                                    warning.put("c");
                                    if (alternate_name == null && strvalue_check != null){
                                        ns_value = strvalue_check;
                                    }
                                    else{
                                        ns_value = alternate_name;
                                    }
                                }
                                //Check if target activity is well formed..
                                if (ns_value != null) {
                                    // Names are stored relative to package_name: with package
                                    // com.example.app, com.example.app.Main becomes .Main, a
                                    // dotless Main becomes .Main, and org.other.Main stays as it
                                    // is.
                                    if(ns_value.startsWith(package_name)){
                                        component.put("name", ns_value.substring(package_name.length()));
                                    }
                                    else if (!ns_value.contains(".")) {
                                        component.put("name", "." + ns_value);
                                    } else {
                                        component.put("name", ns_value);
                                    }
                                }
                                //Do a last check if name exists ... do not care if is well formed
                                if (component.has("name")) {
                                    current_type = nodeName;
                                }
                                else
                                {
                                    throw new Exception("Malformed file: " + "activity-alias without NAME");
                                }
                            }
                        }
                    }
                    else if (nodeName.equals("activity")&& depth == DEPTH_ACTIVITY && application_done == false) {
                        // Activities follow the alias steps but read name instead of
                        // targetActivity and, with returnMore, also gather process values;
                        // service, receiver and provider below repeat this pattern for their own
                        // kinds.
                        if(inside_application_node == true) {
                            if (current_type != null) {
                                nested_component = true;
                            } else {
                                boolean android_ns_val = false;

                                ns_value = null;

                                for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {

                                    if(strvalue_check == null) {
                                        strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, j);
                                    }

                                    String name = xmlResourceParser.getAttributeName(j);
                                    String prefix = xmlResourceParser.getAttributePrefix(j);
                                    if (name != null) {

                                        // An Android-prefixed name wins and ends the name search;
                                        // a name under any other prefix goes to ns_value_2, the
                                        // last such one seen before that.
                                        if (name.equals("name") && android_ns_val == false) {
                                            if (!ns_android_values.contains(prefix)) {
                                                ns_value_2 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            } else {
                                                android_ns_val = true;
                                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            }
                                        }
                                        // Every process attribute is added, whatever its prefix.
                                        if (returnMore == true) {
                                            if (name.equals("process")) {
                                                ns_value_3 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                                process.put(ns_value_3);
                                            }
                                        }
                                    }
                                }
                                // Without an Android-prefixed name: warning c, then ns_value_2, or
                                // the first string attribute when ns_value_2 is null.
                                if (android_ns_val == false) {
                                    warning.put("c");
                                    if (ns_value_2 == null && strvalue_check != null){
                                        ns_value = strvalue_check;
                                    }
                                    else{
                                        ns_value = ns_value_2;
                                    }
                                }
                                // Same package-relative naming as for aliases.
                                if (ns_value != null) {
                                    if(ns_value.startsWith(package_name)){
                                        component.put("name", ns_value.substring(package_name.length()));
                                    }
                                    else if (!ns_value.contains(".")) {
                                        component.put("name", "." + ns_value);
                                    } else {
                                        component.put("name", ns_value);
                                    }
                                }
                                //Do a last check if name exists ... do not care if is well formed
                                if (component.has("name")) {
                                    current_type = nodeName;
                                }
                                else
                                {
                                    throw new Exception("Malformed file: " + "activity without NAME");
                                }
                            }
                        }
                    }
                    // Services are read like activities into their own list s.
                    if(nodeName.equals("service") && depth == DEPTH_SERVICE && application_done == false){
                        if(inside_application_node == true) {
                            if (current_type != null) {
                                nested_component = true;
                            }
                            else {
                                boolean android_ns_val = false;

                                ns_value = null;

                                for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {

                                    if(strvalue_check == null) {
                                        strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, j);
                                    }

                                    String name = xmlResourceParser.getAttributeName(j);
                                    String prefix = xmlResourceParser.getAttributePrefix(j);
                                    if (name != null) {
                                        if (name.equals("name") && android_ns_val == false) {
                                            if (!ns_android_values.contains(prefix)) {
                                                ns_value_2 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            } else {
                                                android_ns_val = true;
                                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            }
                                        }
                                        if (returnMore == true) {
                                            if (name.equals("process")) {
                                                ns_value_3 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                                process.put(ns_value_3);
                                            }
                                        }
                                    }
                                }
                                if (android_ns_val == false) {
                                    warning.put("c");
                                    if (ns_value_2 == null && strvalue_check != null){
                                        ns_value = strvalue_check;
                                    }
                                    else{
                                        ns_value = ns_value_2;
                                    }
                                }
                                if (ns_value != null) {
                                    if(ns_value.startsWith(package_name)){
                                        component.put("name", ns_value.substring(package_name.length()));
                                    }
                                    else if (!ns_value.contains(".")) {
                                        component.put("name", "." +ns_value);
                                    } else {
                                        component.put("name", ns_value);
                                    }
                                }
                                //Do a last check if name exists ... do not care if is well formed
                                if (component.has("name")) {
                                    current_type = nodeName;
                                }
                                else
                                {
                                    throw new Exception("Malformed file: " + "service without NAME");
                                }

                            }
                        }
                    }
                    // Receivers are read like activities into r; with returnMore their actions are
                    // also collected.
                    if(nodeName.equals("receiver") && depth == DEPTH_RECEIVER && application_done == false){
                        if(inside_application_node == true) {
                            if (current_type != null) {
                                nested_component = true;
                            }
                            else {
                                boolean android_ns_val = false;

                                ns_value = null;

                                for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {

                                    if(strvalue_check == null) {
                                        strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, j);
                                    }

                                    String name = xmlResourceParser.getAttributeName(j);
                                    String prefix = xmlResourceParser.getAttributePrefix(j);
                                    if (name != null) {
                                        if (name.equals("name") && android_ns_val == false) {
                                            if (!ns_android_values.contains(prefix)) {
                                                ns_value_2 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            } else {
                                                android_ns_val = true;
                                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            }
                                        }
                                        if (returnMore == true) {
                                            if (name.equals("process")) {
                                                ns_value_3 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                                process.put(ns_value_3);
                                            }
                                        }
                                    }
                                }
                                if (android_ns_val == false) {
                                    warning.put("c");
                                    if (ns_value_2 == null && strvalue_check != null){
                                        ns_value = strvalue_check;
                                    }
                                    else{
                                        ns_value = ns_value_2;
                                    }
                                }
                                if (ns_value != null) {
                                    if(ns_value.startsWith(package_name)){
                                        component.put("name", ns_value.substring(package_name.length()));
                                    }
                                    else if (!ns_value.contains(".")) {
                                        component.put("name", "." + ns_value);
                                    } else {
                                        component.put("name", ns_value);
                                    }
                                }
                                //Do a last check if name exists ... do not care if is well formed
                                if (component.has("name")) {
                                    current_type = nodeName;
                                }
                                else
                                {
                                    throw new Exception("Malformed file: " + "receiver without NAME");
                                }
                            }
                        }
                    }

                    // Providers are read like activities into p; no actions are collected for
                    // them, since the action branch leaves providers out.
                    if(nodeName.equals("provider") && depth == DEPTH_PROVIDER && application_done == false){
                        if(inside_application_node == true) {
                            if (current_type != null) {
                                nested_component = true;
                            }
                            else {
                                boolean android_ns_val = false;

                                ns_value = null;

                                for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {

                                    if(strvalue_check == null) {
                                        strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, j);
                                    }

                                    String name = xmlResourceParser.getAttributeName(j);
                                    String prefix = xmlResourceParser.getAttributePrefix(j);
                                    if (name != null) {
                                        if (name.equals("name") && android_ns_val == false) {
                                            if (!ns_android_values.contains(prefix)) {
                                                ns_value_2 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            } else {
                                                android_ns_val = true;
                                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            }
                                        }
                                        if (returnMore == true) {
                                            if (name.equals("process")) {
                                                ns_value_3 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                                process.put(ns_value_3);
                                            }
                                        }
                                    }
                                }
                                if (android_ns_val == false) {
                                    warning.put("c");
                                    if (ns_value_2 == null && strvalue_check != null){
                                        ns_value = strvalue_check;
                                    }
                                    else{
                                        ns_value = ns_value_2;
                                    }
                                }
                                if (ns_value != null) {
                                    if(ns_value.startsWith(package_name)){
                                        component.put("name", ns_value.substring(package_name.length()));
                                    }
                                    else if (!ns_value.contains(".")) {
                                        component.put("name", "." + ns_value);
                                    } else {
                                        component.put("name", ns_value);
                                    }
                                }
                                //Do a last check if name exists ... do not care if is well formed
                                if (component.has("name")) {
                                    current_type = nodeName;
                                }
                                else
                                {
                                    throw new Exception("Malformed file: " + "provider without NAME");
                                }
                            }
                        }
                    }

                    // Only permissions directly under manifest are read; the Android-prefixed name
                    // is taken, the last one if several appear.
                    if (nodeName.equals("uses-permission") && depth == DEPTH_USES_PERMISSION) {

                        ns_value = null;

                        for (int k = 0; k != xmlResourceParser.getAttributeCount(); ++k) {
                            if(strvalue_check == null) {
                                strvalue_check = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, k);
                            }
                            String name = xmlResourceParser.getAttributeName(k);
                            String prefix = xmlResourceParser.getAttributePrefix(k);
                            if (name.equals("name") && ns_android_values.contains(prefix)) {
                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, k);
                            } else {
                                // Every other attribute, including a name without an Android
                                // prefix, adds one p warning, so android:name plus
                                // android:maxSdkVersion gives one p.
                                warning.put("p");
                            }
                        }
                        // Without an Android-prefixed name, the first string attribute stands in.
                        if (ns_value == null && strvalue_check != null) {
                            ns_value = strvalue_check;
                        }
                        if (ns_value != null) {
                            // android.permission.CAMERA is stored as CAMERA in u; any other value
                            // goes in full to usesPermissionsOther only when returnMore is true,
                            // and is dropped otherwise.
                            if (ns_value.startsWith("android.permission.")) {
                                    String tmp = ns_value.substring("android.permission.".length());
                                    if (containsValue(uses_permission, tmp) == false) {
                                        uses_permission.put(tmp);
                                    }
                            }
                            else if(returnMore == true){
                                if (containsValue(uses_permission_other, ns_value) == false) {
                                    uses_permission_other.put(ns_value);
                                }
                            }
                        }
                    }

                    // uses-sdk sets the SDK levels used by the end-of-document check, parsing them
                    // from getAttributeValue text.
                    if(nodeName.equals("uses-sdk") && depth == DEPTH_USES_SDK) {
                        for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {
                            String name = xmlResourceParser.getAttributeName(j);
                            if (name.equals("minSdkVersion")){
                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                try {
                                    current_minSdkVersion = Integer.parseInt(ns_value);
                                } catch (NumberFormatException e) {
                                    // A non-numeric minSdkVersion, such as a codename string,
                                    // counts as 1.
                                    current_minSdkVersion = 1;
                                }
                            }
                            if (name.equals("targetSdkVersion")) {
                                ns_value = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                try {
                                    current_targetSdkVersion = Integer.parseInt(ns_value);
                                } catch (NumberFormatException nfe) {
                                    // A non-numeric targetSdkVersion is only logged and leaves the
                                    // previous value in place.
                                    BDUtils.logDebugError(null, "ScanSDK - ScanSDFile - getApkInfo: "+nfe.toString());
                                }
                            }
                        }
                        // Without a usable target, the target follows minSdkVersion, so min 3 with
                        // no target gives 3 for both.
                        if (current_targetSdkVersion == 0){
                            current_targetSdkVersion = current_minSdkVersion;
                        }
                    }

                    // Actions are credited to the open component only when returnMore is set, the
                    // component is not nested, and it is a service, receiver, activity or alias.
                    if(nodeName.equals("action") && depth == DEPTH_ACTION) {
                        if(returnMore == true) {
                            if (current_type != null && nested_component == false) {
                                if (current_type.equals("service")
                                        || current_type.equals("receiver")
                                        || current_type.equals("activity")
                                        || current_type.equals("activity-alias")) {
                                    ns_value = null;
                                    for (int j = 0; j != xmlResourceParser.getAttributeCount(); ++j) {
                                        if (ns_value == null) {
                                            // The first string attribute of the action is kept and
                                            // added after the loop, so an action lacking a name
                                            // attribute still records a value.
                                            ns_value = ScanSDFile.getAttributeFirstStringValue(xmlResourceParser, j);
                                        }
                                        String name = xmlResourceParser.getAttributeName(j);
                                        // The name attribute is accepted under any prefix, unlike
                                        // component names.
                                        if (name.equals("name")) {
                                            ns_value_3 = ScanSDFile.getAttributeValue(xmlResourceParser, j);
                                            if (containsValue(actions, ns_value_3) == false) {
                                                actions.put(ns_value_3);
                                            }
                                        }
                                    }
                                    // When that first string attribute is the name itself,
                                    // containsValue keeps it from being added twice.
                                    if(ns_value != null) {
                                        if (containsValue(actions, ns_value) == false) {
                                            actions.put(ns_value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            // Only IOException is caught here; other exceptions, including the malformed-file ones
            // thrown above, reach the caller.
            BDUtils.logDebugError(ScanSDFile.class.getSimpleName(), "IOException: " + Log.getStackTraceString(e));
        }
        finally {
            // The parser is closed on every path, including thrown exceptions.
            xmlResourceParser.close();
        }

        // Empty when parsing stopped through an IOException, since main is filled only when the
        // end of the document is reached.
        return  main;
    }

    /**
     * Returns the android: prefix for resource ids whose top eight bits equal 1 and an empty
     * string for any other id, for use in the ? and @ forms built by getAttributeValue.
     */
    private static String getPackage(int id) {

        // The unsigned shift keeps the result non-negative, so an id with the top bit set yields a
        // large value instead of a negative one.
        if (id >>> 24 == 1) {
            return "android:";
        }

        return "";
    }
}
