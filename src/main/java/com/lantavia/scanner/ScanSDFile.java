/*
 * Reads a compiled binary Android manifest from a stream and builds a compact JSON summary of it:
 * version code and name, package, the declared activities, services, receivers and providers, the
 * requested permissions, and optionally process names, intent actions and a list of parsing
 * anomalies. getApkInfo drives an AXmlResourceParser event loop and keeps per-component state in
 * local variables that are reset on each component's end tag. The static helpers turn typed
 * attribute values into strings and pick fallback names when an attribute lacks the expected
 * Android prefix. The summary is assembled and returned only when the parser reports a confirmed
 * end of document.
 */
package com.lantavia.scanner;

import androidx.annotation.NonNull;
import android.util.TypedValue;

import com.bd.android.shared.BDLogging;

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
 * Stateless holder of static helpers; every piece of parse state lives in locals of getApkInfo, so
 * concurrent calls share nothing but the constant tables.
 */
class ScanSDFile
{
    /**
     * Namespace URI matched against the declarations on the manifest tag to learn which prefixes
     * stand for the Android attribute namespace in this file.
     */
    private static final String DEFAULT_NAMESPACE = "http://schemas.android.com/apk/res/android";
    /**
     * Element depths as reported by the parser, where the root manifest tag is depth 1; a tag is
     * handled only when it sits at its expected depth, so same-named tags elsewhere are ignored.
     */
    private static final int DEPTH_MANIFEST = 1;
    private static final int DEPTH_APPLICATION = 2;
    private static final int DEPTH_ACTIVITY = 3;
    private static final int DEPTH_SERVICE = 3;
    private static final int DEPTH_PROVIDER = 3;
    private static final int DEPTH_RECEIVER = 3;
    private static final int DEPTH_USES_PERMISSION = 2;
    private static final int DEPTH_USES_SDK = 2;
    /**
     * An action is handled only two levels below a component tag, that is, one level under an
     * element directly inside the component.
     */
    private static final int DEPTH_ACTION = 5;



    /**
     * Scale factors indexed by the two radix bits (bits 4 and 5) of a complex dimension or
     * fraction value; complexToFloat multiplies the masked mantissa by the chosen entry.
     */
    private static final float[] RADIX_MULTS =
            {
                    0.00390625F, 3.051758E-005F, 1.192093E-007F,
                    4.656613E-010F
            };

    /**
     * Suffixes indexed by the low four unit bits of a dimension value; only the first eight units
     * are named, so a unit index above 7 would fall outside this table.
     */
    private static final String[] DIMENSION_UNITS =
            {
                    "px", "dip", "sp", "pt",
                    "in", "mm", "", ""
            };

    /**
     * Suffixes for fraction values, indexed the same way as DIMENSION_UNITS; only units 0 and 1
     * carry a suffix.
     */
    private static final String[] FRACTION_UNITS =
            {
                    "%", "%p", "", "", "", "", "", ""
            };

    /**
     * Returns the attribute's raw string only when its type is TYPE_STRING and its name is neither
     * "package" nor "sharedUserId"; any other attribute yields null. Callers use it to remember
     * the first plain string on a tag as a fallback name or version.
     */
    private static String getAttributeFirstStringValue(AXmlResourceParser parser, int index)
    {
        int type = parser.getAttributeValueType(index);
        String atrName = parser.getAttributeName(index);
        String result = null;

        if( (type == TypedValue.TYPE_STRING) && (!atrName.equals("package")) && (!atrName.equals("sharedUserId")) )
        {
            result = parser.getAttributeValue(index);
        }

        return result;
    }

    /**
     * Renders any typed attribute as text: strings as-is, references and theme attributes as "@"
     * or "?" plus an optional "android:" marker and eight hex digits, floats, booleans,
     * dimensions, fractions, colours and integers in readable form. A type matching none of these
     * becomes "<0x.., type 0x..>" rather than failing.
     */
    private static String getAttributeValue(AXmlResourceParser parser, int index)
    {
        int type = parser.getAttributeValueType(index);
        int data = parser.getAttributeValueData(index);
        if (type == TypedValue.TYPE_STRING)
        {
            return parser.getAttributeValue(index);
        }
        if (type == TypedValue.TYPE_ATTRIBUTE)
        {
            // For example data 0x01010000 of attribute type gives "?android:01010000", since
            // getPackage sees the top byte 1.
            return String.format("?%s%08X", getPackage(data), data);
        }
        if (type == TypedValue.TYPE_REFERENCE)
        {
            return String.format("@%s%08X", getPackage(data), data);
        }
        if (type == TypedValue.TYPE_FLOAT)
        {
            // The raw 32 bits are the IEEE float itself, so they are reinterpreted rather than
            // converted.
            return String.valueOf(Float.intBitsToFloat(data));
        }
        if (type == TypedValue.TYPE_INT_BOOLEAN)
        {
            return data != 0 ? "true" : "false";
        }
        if (type == TypedValue.TYPE_DIMENSION)
        {
            // Example: data 0x00000A00 has mantissa bits 0xA00 = 2560, radix bits 0 and unit bits
            // 0, so complexToFloat gives 2560 × 0.00390625 = 10.0 and the text is "10.0px".
            return Float.toString(complexToFloat(data)) +
                    DIMENSION_UNITS[data & TypedValue.COMPLEX_UNIT_MASK];
        }
        if (type == TypedValue.TYPE_FRACTION)
        {
            return Float.toString(complexToFloat(data)) +
                    FRACTION_UNITS[data & TypedValue.COMPLEX_UNIT_MASK];
        }
        if ((type >= TypedValue.TYPE_FIRST_COLOR_INT) && (type <= TypedValue.TYPE_LAST_COLOR_INT))
        {
            // Colour values of every colour subtype print as eight hex digits after "#", keeping
            // the alpha byte.
            return String.format("#%08X", data);
        }
        if ((type >= TypedValue.TYPE_FIRST_INT) && (type <= TypedValue.TYPE_LAST_INT))
        {
            return String.valueOf(data);
        }
        // Unknown types are described rather than rejected, so one odd attribute never aborts the
        // scan.
        return String.format("<0x%X, type 0x%02X>", data, type);
    }

    /**
     * Uses the top byte of a resource id as its package id; only id 1 gets the "android:" marker,
     * every other package id prints with no marker.
     */
    private static String getPackage(int id)
    {
        if (id >>> 24 == 1)
        {
            return "android:";
        }
        return "";
    }

    /**
     * Decodes the packed complex format used by TypedValue dimensions and fractions: the high 24
     * bits hold the mantissa and bits 4–5 select the scale.
     */
    static float complexToFloat(int complex)
    {
        // Masking rather than shifting keeps the mantissa eight bits high, which the scale factors
        // already account for; a negative mantissa stays negative because the sign bit is kept.
        return (complex & 0xFFFFFF00) *
                RADIX_MULTS[(complex >> 4) & 0x3];
    }

    /**
     * Linear search that compares elements by their toString forms, so the number 5 and the string
     * "5" count as equal; it is called before each put to keep the output arrays free of
     * duplicates.
     */
    private static boolean containsValue(@NonNull JSONArray jsonArray, @NonNull Object value)
    {
        boolean bReturned = false;
        try
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // A JSONException from get ends the search and the method reports only what was
                // found before it, normally false.
                if (jsonArray.get(i).toString().equals(value.toString()))
                {
                    bReturned = true;
                    break;
                }
            }
        }
        catch (JSONException ex)
        {}

        return bReturned;
    }
    /**
     * Single pass over the parser's events; START_TAG fills per-tag data and END_TAG commits a
     * finished component. The result has "m" (manifest data), "h" (holding globalMD5 under "m")
     * and "l" (0 when isInstalled, else 1), plus "w" anomaly codes when getExtraInfo is set.
     * Throws when the manifest tag never appears, when a component resolves to no name, or when a
     * second read after an end event fails with anything other than EOF.
     */
    static JSONObject getApkInfo(String file, InputStream input, String globalMD5, boolean getExtraInfo, boolean isInstalled) throws Exception
    {
        // Prefixes that count as the Android namespace; filled only from the manifest tag, so
        // components seen earlier in the stream compare prefixes against an empty list.
        ArrayList<String> globalPrefix = new ArrayList<>();
        // inApplicationTag and finishApplicationTag gate component handling to inside the first
        // depth-2 application element; isInternTagInsidePrimaryTag marks a component tag met while
        // another component is still open.
        boolean isInternTagInsidePrimaryTag = false, inApplicationTag = false, finishApplicationTag = false;
        // primaryTag names the component currently being read and is null between components; name
        // and activityAliasName carry the resolved component name from start tag to end tag.
        String primaryTag = null, name = null, pkgName = null, activityAliasName = null;

        // internJson holds the current component's data and is replaced after each component end
        // tag; the other objects are long-lived parts of the final result.
        JSONObject returned = new JSONObject(),
                internJson = new JSONObject(),
                manifest = new JSONObject(),
                application = new JSONObject(),
                md5Json = new JSONObject();
        // actions and procesName collect per-component data and are replaced at each component
        // end; the remaining arrays accumulate over the whole file.
        JSONArray    activities = new JSONArray(),
                providers = new JSONArray(),
                receivers = new JSONArray(),
                services = new JSONArray(),
                permissions = new JSONArray(),
                permissionsOther = new JSONArray(),
                actions = new JSONArray(),
                procesName = new JSONArray();


        // A zero version here means uses-sdk gave no usable value, which later triggers the
        // old-SDK permission defaults.
        int minSdkVersion = 0, targetSdkVersion = 0;
        AXmlResourceParser parser = new AXmlResourceParser();
        // Collects anomaly codes: "c" for a component whose name lacked an Android prefix, "p" for
        // each uses-permission attribute that is not an Android-prefixed name; repeats are kept.
        JSONArray bugArray = new JSONArray();
        try
        {
            // Any IOException from opening or reading the stream lands in the outer IOException
            // handler.
            parser.open(input);
            for (; ; )
            {
                boolean isEndOfManifest = false;
                int type = XmlPullParser.END_DOCUMENT;
                // A failing read leaves type at END_DOCUMENT and marks the end, so the
                // end-of-document checks below still run.
                try
                {
                    type = parser.next();
                }
                catch (Exception e)
                {
                    isEndOfManifest = true;
                }
                // An end event is checked by reading again: EOF or another END_DOCUMENT confirms
                // the end, any other exception is reported as a malformed file, and a normal event
                // lets the loop carry on with that event.
                if (type == XmlPullParser.END_DOCUMENT)
                {
                    // read once more to tell a real end of file from a broken chunk
                    try
                    {
                        type = parser.next();
                    }
                    catch (EOFException e)
                    {
                        isEndOfManifest = true;
                    }
                    catch (Exception e)
                    {
                        throw new Exception("Malformed file: " + e.getMessage());
                    }
                    // If the first read had thrown, the end stays confirmed even if the second
                    // read succeeds.
                    if (!isEndOfManifest && type == XmlPullParser.END_DOCUMENT)
                        isEndOfManifest = true;

                    // Both keys are set whenever a depth-1 manifest tag was seen, since missing
                    // values get defaults, so this throws only when no manifest tag came before
                    // the end event.
                    if ((!manifest.has("c")) || (!manifest.has("n")))
                    {
                        throw new Exception("Malformed file: " + file);
                    }

                    // The result is built only here; any other exit of the loop goes through an
                    // exception.
                    if (isEndOfManifest)
                    {
                        // When both minSdkVersion and targetSdkVersion are below 4 (including the
                        // 0 left when uses-sdk is absent), two permissions are added as implied,
                        // matching how the platform treats such old apps.
                        if (minSdkVersion >= 4 || targetSdkVersion >= 4)
                        {
                            // nothing
                        }
                        else
                        {
                            if (!containsValue(permissions, "WRITE_EXTERNAL_STORAGE"))
                            {
                                permissions.put("WRITE_EXTERNAL_STORAGE");
                            }
                            if (!containsValue(permissions, "READ_PHONE_STATE"))
                            {
                                permissions.put("READ_PHONE_STATE");
                            }
                        }
                        // The component arrays are attached only now, after every end tag has
                        // committed its component.
                        application.putOpt("a", activities);
                        application.putOpt("p", providers);
                        application.putOpt("r", receivers);
                        application.putOpt("s", services);

                        manifest.putOpt("a", application);

                        manifest.putOpt("u", permissions);

                        if(getExtraInfo)
                        {
                            manifest.putOpt("usesPermissionsOther", permissionsOther);
                        }
                        // The caller's hash is stored unchanged; it is not computed from the
                        // stream.
                        md5Json.putOpt("m", globalMD5);
                        returned.putOpt("m", manifest);
                        returned.putOpt("h", md5Json);
                        // Encodes the isInstalled flag as a number: 0 for installed, 1 otherwise.
                        returned.putOpt("l", isInstalled ? 0 : 1);
                        if(getExtraInfo)
                        {
                            // Anomaly codes are reported only in extra-info mode, though they are
                            // collected in both modes.
                            returned.putOpt("w", bugArray);
                        }
                        return returned;
                    }
                }
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                    {
                        String tagName = parser.getName();
                        int depth = parser.getDepth();
                        // Only the first application element at depth 2 starts the component
                        // region; after its end tag, finishApplicationTag keeps later ones from
                        // reopening it.
                        if (tagName.equals("application") && (depth == DEPTH_APPLICATION) && !finishApplicationTag)
                        {
                            inApplicationTag = true;
                            // Without extra info the application tag's attributes are not needed,
                            // and this break leaves the whole START_TAG case for this event.
                            if (!getExtraInfo)
                                break;

                            String devName = null;
                            JSONArray appProcessName = new JSONArray();
                            // "name" and "process" are rewritten on every attribute pass, so after
                            // the loop they reflect all attributes; with zero attributes neither
                            // key is set.
                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                String atrName = parser.getAttributeName(i);

                                if (atrName.equals("name"))
                                {
                                    devName = getAttributeValue(parser, i);
                                }
                                if (atrName.equals("process"))
                                {
                                    String processData = getAttributeValue(parser, i);
                                    appProcessName.put(processData);
                                }
                                // When no name attribute exists the literal text "null" is stored,
                                // not a JSON null.
                                if (devName == null)
                                {
                                    application.putOpt("name", "null");
                                }
                                else
                                    application.putOpt("name", devName);
                                application.putOpt("process", appProcessName);
                            }
                        }
                        // Reset for every start tag, so a fallback string never carries over from
                        // one tag to the next.
                        String firstStringAttribute = null;
                        if (tagName.equals("manifest") && (depth == DEPTH_MANIFEST))
                        {
                            int versionCode = Integer.MIN_VALUE;
                            String versionName = null;
                            int canContinue = 0;
                            // Namespace declarations made on the manifest tag itself are those
                            // between the count at the parent depth and the count at this depth.
                            int _namespaceCount = parser.getNamespaceCount(parser.getDepth() - 1);
                            int _namespaceflag = parser.getNamespaceCount(parser.getDepth());
                            String prefix = null;

                            // Every prefix bound to the Android namespace is kept, so a file that
                            // declares the namespace under several prefixes accepts all of them.
                            for (int i = _namespaceCount; i < _namespaceflag; i++)
                            {
                                String _namespace = parser.getNamespaceUri(i);
                                if (_namespace != null)
                                {
                                    if (_namespace.equals(ScanSDFile.DEFAULT_NAMESPACE))
                                    {
                                        prefix = parser.getNamespacePrefix(i);
                                        if (prefix != null && !(prefix.equals("")))
                                        {
                                            globalPrefix.add(prefix);
                                        }
                                    }
                                }
                            }
                            // prefix holds the last Android-bound prefix found; when there was
                            // none, or it was empty, the conventional "android" prefix is assumed.
                            if( (prefix==null) || (prefix.equals("")) )
                                globalPrefix.add("android");

                            // Stops once versionCode, versionName and package have all been seen,
                            // so the fallback string can only come from attributes before that
                            // point.
                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {

                                // Only the first attribute that passes
                                // getAttributeFirstStringValue is kept; later ones are not
                                // examined.
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                if (atrName.equals("versionCode"))
                                {

                                    // Set to 0 before parsing so an unreadable value, such as a
                                    // reference rendered as "@...", still records the attribute as
                                    // present.
                                    versionCode = 0;
                                    try
                                    {
                                        versionCode = Integer.parseInt(getAttributeValue(parser, i));
                                    }
                                    catch (Exception ex)
                                    {
                                        // an unreadable version code is stored as 0
                                    }
                                    manifest.putOpt("c", versionCode);
                                    canContinue++;
                                }
                                if (atrName.equals("versionName"))
                                {
                                    versionName = getAttributeValue(parser, i);
                                    manifest.putOpt("n", versionName);
                                    canContinue++;
                                }
                                if (atrName.equals("package"))
                                {
                                    pkgName = getAttributeValue(parser, i);
                                    manifest.putOpt("p", pkgName);
                                    canContinue++;
                                }
                                // Counts each of the three attributes when met; if one repeats,
                                // the count can reach 3 before all three were seen.
                                if (canContinue == 3)
                                {
                                    break;
                                }
                            }
                            // A missing versionCode is stored as 0 so the "c" key always exists
                            // after the manifest tag.
                            if (versionCode == Integer.MIN_VALUE)
                            {
                                versionCode = 0;
                                manifest.putOpt("c", versionCode);

                            }
                            // Missing versionName falls back to "0" when the code is 0; otherwise
                            // to the first plain string attribute, else the code. For example code
                            // 12 with no such string gives "12".
                            if (versionName == null)
                            {
                                if (versionCode == 0)
                                    versionName = Integer.toString(versionCode);
                                else
                                {
                                    if (firstStringAttribute != null)
                                        versionName = firstStringAttribute;
                                    else
                                        versionName = Integer.toString(versionCode);
                                }
                                manifest.putOpt("n", versionName);

                            }
                        }
                        // An alias is named by its targetActivity attribute, so it is recorded
                        // under the activity it points to.
                        if (tagName.equals("activity-alias") && (depth == DEPTH_ACTIVITY) && !finishApplicationTag )
                        {
                            if (!inApplicationTag)
                            {
                                break;
                            }
                            // A second component tag while one is open is skipped entirely; the
                            // flag tells the matching end tag not to commit.
                            if (primaryTag != null)
                            {
                                isInternTagInsidePrimaryTag = true;
                                break;
                            }
                            // From here until the matching end tag, actions and process names
                            // belong to this component.
                            primaryTag = tagName;
                            String activityAliasAuxName = null;
                            boolean hasValidActAliasName = false;

                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                String prefix = parser.getAttributePrefix(i);
                                if (atrName == null)
                                    continue;
                                // An Android-prefixed targetActivity wins and locks further
                                // choices; a targetActivity with another prefix is only a
                                // fallback, and the last such one is kept.
                                if (atrName.equals("targetActivity"))
                                {
                                    if (!hasValidActAliasName)
                                    {
                                        // Unprefixed attributes have a null prefix, which matches
                                        // only if globalPrefix contains null.
                                        if ((!globalPrefix.contains(prefix)))
                                        {
                                            activityAliasAuxName = getAttributeValue(parser, i);
                                        }
                                        else
                                        {
                                            activityAliasName = getAttributeValue(parser, i);
                                            hasValidActAliasName = true;
                                        }
                                    }
                                }
                            }
                            // No Android-prefixed target: record anomaly "c", then use the
                            // other-prefixed value or, failing that, the first plain string on the
                            // tag.
                            if (!hasValidActAliasName)
                            {
                                bugArray.put("c");
                                activityAliasName = activityAliasAuxName;

                                if (activityAliasName == null && (firstStringAttribute != null))
                                    activityAliasName = firstStringAttribute;

                            }
                            // Names are stored relative to the package when possible. With package
                            // "com.example.app", "com.example.app.Main" becomes ".Main", "Main"
                            // becomes ".Main", and "org.other.Main" stays as it is.
                            if (activityAliasName != null)
                            {
                                if (activityAliasName.startsWith(pkgName))
                                {
                                    activityAliasName = activityAliasName.substring(pkgName.length());
                                    internJson.put("name", activityAliasName);
                                }
                                else
                                {
                                    if (!activityAliasName.contains("."))
                                    {

                                        activityAliasName = "." + activityAliasName;
                                        internJson.put("name", activityAliasName);
                                    }
                                    else
                                        internJson.put("name", activityAliasName);
                                }
                            }
                            // A component that resolved to no name makes the whole file count as
                            // malformed.
                            if (internJson != null)
                            {
                                if (!internJson.has("name"))
                                {
                                    throw new Exception("Malformed file: activity-alias without NAME");
                                }
                            }
                        }
                        // Same resolution as for activity-alias, but from the name attribute;
                        // extra-info mode also collects the component's process attribute.
                        if (tagName.equals("activity") && (depth == DEPTH_ACTIVITY) && !finishApplicationTag)
                        {
                            if (!inApplicationTag)
                            {
                                break;
                            }
                            if (primaryTag != null)
                            {
                                isInternTagInsidePrimaryTag = true;
                                break;
                            }
                            primaryTag = tagName;
                            String activityAuxName = null;
                            boolean hasValidName = false;

                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                String prefix = parser.getAttributePrefix(i);
                                if (atrName == null)
                                    continue;
                                // An Android-prefixed name is taken once and locks the choice;
                                // other-prefixed names only feed the fallback, the last one
                                // winning.
                                if (atrName.equals("name"))
                                {
                                    if (!hasValidName)
                                    {
                                        if ((!globalPrefix.contains(prefix)))
                                        {
                                            activityAuxName = getAttributeValue(parser, i);
                                        }
                                        else
                                        {
                                            name = getAttributeValue(parser, i);
                                            hasValidName = true;
                                        }
                                    }
                                }
                                // Every process attribute on the tag is appended, so a repeated
                                // attribute adds more than one entry.
                                if (getExtraInfo && atrName.equals("process"))
                                {
                                    String processData = getAttributeValue(parser, i);
                                    procesName.put(processData);
                                }
                            }
                            // Overwrites the name left by the previous component, so a stale name
                            // is never reused here.
                            if (!hasValidName)
                            {
                                bugArray.put("c");
                                name = activityAuxName;

                                if (name == null && (firstStringAttribute != null))
                                    name = firstStringAttribute;

                            }
                            // Relative-name rule as for aliases: the package prefix is cut off, a
                            // dotless name gets a leading ".", and other names are kept whole.
                            if (name != null)
                            {
                                if (name.startsWith(pkgName))
                                {
                                    name = name.substring(pkgName.length());
                                    internJson.put("name", name);
                                }
                                else
                                {
                                    if (!name.contains("."))
                                    {

                                        name = "." + name;
                                        internJson.put("name", name);
                                    }
                                    else
                                        internJson.put("name", name);
                                }
                            }
                            if (internJson != null)
                            {
                                if (!internJson.has("name"))
                                {
                                    throw new Exception("Malformed file: activity without NAME");
                                }
                            }
                        }
                        // Services follow the same name resolution, process collection and
                        // relative-name rule as activities.
                        if (tagName.equals("service") && (depth == DEPTH_SERVICE) && !finishApplicationTag)
                        {
                            if (!inApplicationTag)
                            {
                                break;
                            }
                            if (primaryTag != null)
                            {
                                isInternTagInsidePrimaryTag = true;
                                break;
                            }
                            primaryTag = tagName;
                            String serviceAuxName = null;
                            boolean hasValidName = false;

                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                String prefix = parser.getAttributePrefix(i);
                                if (atrName == null)
                                    continue;
                                if (atrName.equals("name"))
                                {
                                    if (!hasValidName)
                                    {
                                        if ((!globalPrefix.contains(prefix)))
                                        {
                                            serviceAuxName = getAttributeValue(parser, i);
                                        }
                                        else
                                        {
                                            name = getAttributeValue(parser, i);
                                            hasValidName = true;
                                        }
                                    }
                                }
                                if (getExtraInfo && atrName.equals("process"))
                                {
                                    String processData = getAttributeValue(parser, i);
                                    procesName.put(processData);
                                }
                            }
                            if (!hasValidName)
                            {
                                bugArray.put("c");
                                name = serviceAuxName;

                                if (name == null && (firstStringAttribute != null))
                                    name = firstStringAttribute;

                            }
                            if (name != null)
                            {
                                if (name.startsWith(pkgName))
                                {
                                    name = name.substring(pkgName.length());
                                    internJson.put("name", name);
                                }
                                else
                                {
                                    if (!name.contains("."))
                                    {

                                        name = "." + name;
                                        internJson.put("name", name);
                                    }
                                    else
                                        internJson.put("name", name);
                                }
                            }
                            if (internJson != null)
                            {
                                if (!internJson.has("name"))
                                {
                                    throw new Exception("Malformed file: service without NAME");
                                }
                            }
                        }
                        // Receivers follow the same name resolution, process collection and
                        // relative-name rule as activities.
                        if (tagName.equals("receiver") && (depth == DEPTH_RECEIVER) && !finishApplicationTag)
                        {
                            if (!inApplicationTag)
                            {
                                break;
                            }
                            if (primaryTag != null)
                            {
                                isInternTagInsidePrimaryTag = true;
                                break;
                            }
                            primaryTag = tagName;
                            String receiverAuxName = null;
                            boolean hasValidName = false;

                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                String prefix = parser.getAttributePrefix(i);
                                if (atrName == null)
                                    continue;
                                if (atrName.equals("name"))
                                {
                                    if (!hasValidName)
                                    {
                                        if ((!globalPrefix.contains(prefix)))
                                        {
                                            receiverAuxName = getAttributeValue(parser, i);
                                        }
                                        else
                                        {
                                            name = getAttributeValue(parser, i);
                                            hasValidName = true;
                                        }
                                    }
                                }
                                if (getExtraInfo && atrName.equals("process"))
                                {
                                    String processData = getAttributeValue(parser, i);
                                    procesName.put(processData);
                                }
                            }
                            if (!hasValidName)
                            {
                                bugArray.put("c");
                                name = receiverAuxName;

                                if (name == null && (firstStringAttribute != null))
                                    name = firstStringAttribute;

                            }
                            if (name != null)
                            {
                                if (name.startsWith(pkgName))
                                {
                                    name = name.substring(pkgName.length());
                                    internJson.put("name", name);
                                }
                                else
                                {
                                    if (!name.contains("."))
                                    {

                                        name = "." + name;
                                        internJson.put("name", name);
                                    }
                                    else
                                        internJson.put("name", name);
                                }
                            }
                            if (internJson != null)
                            {
                                if (!internJson.has("name"))
                                {
                                    throw new Exception("Malformed file: receiver without NAME");
                                }
                            }
                        }

                        // Providers follow the same steps as activities, but actions are never
                        // collected for them because the action handler excludes this tag.
                        if (tagName.equals("provider") && (depth == DEPTH_PROVIDER) && !finishApplicationTag)
                        {
                            if (!inApplicationTag)
                            {
                                break;
                            }
                            if (primaryTag != null)
                            {
                                isInternTagInsidePrimaryTag = true;
                                break;
                            }
                            primaryTag = tagName;
                            String providerAuxName = null;
                            boolean hasValidName = false;

                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                String prefix = parser.getAttributePrefix(i);
                                if (atrName == null)
                                    continue;
                                if (atrName.equals("name"))
                                {
                                    if (!hasValidName)
                                    {
                                        if ((!globalPrefix.contains(prefix)))
                                        {
                                            providerAuxName = getAttributeValue(parser, i);
                                        }
                                        else
                                        {
                                            name = getAttributeValue(parser, i);
                                            hasValidName = true;
                                        }
                                    }
                                }
                                if (getExtraInfo && atrName.equals("process"))
                                {
                                    String processData = getAttributeValue(parser, i);
                                    procesName.put(processData);
                                }
                            }
                            if (!hasValidName)
                            {
                                bugArray.put("c");
                                name = providerAuxName;

                                if (name == null && (firstStringAttribute != null))
                                    name = firstStringAttribute;

                            }
                            if (name != null)
                            {
                                if (name.startsWith(pkgName))
                                {
                                    name = name.substring(pkgName.length());
                                    internJson.put("name", name);
                                }
                                else
                                {
                                    if (!name.contains("."))
                                    {

                                        name = "." + name;
                                        internJson.put("name", name);
                                    }
                                    else
                                        internJson.put("name", name);
                                }
                            }
                            if (internJson != null)
                            {
                                if (!internJson.has("name"))
                                {
                                    throw new Exception("Malformed file: provider without NAME");
                                }
                            }
                        }
                        // Permission requests are read at depth 2 whether or not the application
                        // element has been seen.
                        if (tagName.equals("uses-permission") && (depth == DEPTH_USES_PERMISSION))
                        {
                            firstStringAttribute = null;
                            String usesPermission = null;

                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);

                                String atrName = parser.getAttributeName(i);
                                String prefix = parser.getAttributePrefix(i);
                                // Every attribute that is not an Android-prefixed name, such as an
                                // extra limit attribute, adds one "p" code, so one tag can add
                                // several.
                                if (atrName.equals("name") && globalPrefix.contains(prefix))
                                {
                                    usesPermission = getAttributeValue(parser, i);
                                }
                                else
                                {
                                    bugArray.put("p");
                                }
                            }
                            // With no Android-prefixed name, the first plain string attribute is
                            // used as the permission.
                            if (usesPermission == null && firstStringAttribute != null)
                                usesPermission = firstStringAttribute;

                            if (usesPermission != null)
                            {
                                // Platform permissions are stored in short form, for example
                                // "android.permission.CAMERA" becomes "CAMERA"; all other
                                // permission strings go to permissionsOther only in extra-info
                                // mode.
                                if (usesPermission.startsWith("android.permission."))
                                {
                                    usesPermission = usesPermission.substring("android.permission.".length());
                                    if (!containsValue(permissions, usesPermission))
                                    {
                                        permissions.put(usesPermission);
                                    }
                                }
                                else if (getExtraInfo && !containsValue(permissionsOther, usesPermission))
                                {
                                    permissionsOther.put(usesPermission);
                                }
                            }

                        }
                        // Versions are parsed from getAttributeValue, so integer-typed and numeric
                        // string attributes both work.
                        if (tagName.equals("uses-sdk") && (depth == DEPTH_USES_SDK))
                        {
                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                String atrName = parser.getAttributeName(i);
                                if (atrName.equals("minSdkVersion"))
                                {
                                    String minSdkSimpleValue = getAttributeValue(parser, i);
                                    // A minSdkVersion that cannot be parsed, such as a codename,
                                    // counts as 1.
                                    minSdkVersion = 1;
                                    try
                                    {
                                        minSdkVersion = Integer.parseInt(minSdkSimpleValue);
                                    }
                                    catch (NumberFormatException ex)
                                    {
                                    }
                                }
                                if (atrName.equals("targetSdkVersion"))
                                {
                                    String targetSdkSimpleValue = getAttributeValue(parser, i);
                                    // An unparseable targetSdkVersion is logged and leaves the
                                    // previous value, normally 0.
                                    try
                                    {
                                        targetSdkVersion = Integer.parseInt(targetSdkSimpleValue);
                                    }
                                    catch (NumberFormatException exc)
                                    {
                                        BDLogging.Log_ERROR("ScanSDK - ScanSDFile - getApkInfo: " +
                                                exc.toString());
                                    }
                                }
                            }
                            // A missing target takes the minimum, so minSdkVersion "8" alone gives
                            // a target of 8. This runs once per uses-sdk tag.
                            if (targetSdkVersion == 0)
                                targetSdkVersion = minSdkVersion;
                        }

                        // Actions are collected only in extra-info mode, only while an activity,
                        // alias, service or receiver is open, and not while a skipped component is
                        // nested in it.
                        if (tagName.equals("action") && (depth == DEPTH_ACTION) && getExtraInfo)
                        {

                            if (primaryTag == null)
                                break;
                            if (isInternTagInsidePrimaryTag)
                                break;
                            if (!(primaryTag.equals("service") || primaryTag.equals("receiver") || primaryTag.equals("activity") || primaryTag.equals("activity-alias")))
                                break;

                            firstStringAttribute = null;
                            for (int i = 0; i != parser.getAttributeCount(); i++)
                            {
                                if (firstStringAttribute == null)
                                    firstStringAttribute = getAttributeFirstStringValue(parser, i);
                                String atrName = parser.getAttributeName(i);

                                if (atrName.equals("name"))
                                {
                                    String actionData = getAttributeValue(parser, i);
                                    if (!containsValue(actions, actionData))
                                        actions.put(actionData);
                                }
                            }
                            // The first plain string attribute is also added, so a name attribute
                            // of string type is stored once, thanks to the duplicate check.
                            if (firstStringAttribute != null && !containsValue(actions, firstStringAttribute))
                            {
                                actions.put(firstStringAttribute);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                    {
                        String tagName = parser.getName();

                        // Closing the first application element ends component handling for the
                        // rest of the file.
                        if (tagName.equals("application") && (!finishApplicationTag) && (parser.getDepth() == DEPTH_APPLICATION))
                        {
                            inApplicationTag = false;
                            finishApplicationTag = true;
                        }
                        // The end tag of a skipped component clears the flag and leaves without
                        // committing, so the component still open keeps its state.
                        if ((tagName.equals("activity") || tagName.equals("activity-alias") || tagName.equals("service") || tagName.equals("provider") || tagName.equals("receiver")) &&
                                ((parser.getDepth() == DEPTH_ACTIVITY) || (parser.getDepth() == DEPTH_SERVICE)))
                        {
                            if (isInternTagInsidePrimaryTag)
                            {
                                isInternTagInsidePrimaryTag = false;
                                break;
                            }
                        }

                        // Commits the open component; with no open component primaryTag is null
                        // and equals never matches.
                        if (tagName.equals(primaryTag))
                        {
                            if (internJson != null)
                            {
                                // actions and process names are attached to the component object,
                                // while only the name goes into the output arrays.
                                if (getExtraInfo)
                                {
                                    internJson.put("actions", actions);
                                    internJson.put("process", procesName);
                                }
                                // Aliases share the activity list, so an alias whose target is
                                // already listed adds nothing new.
                                if (primaryTag.equals("activity") || primaryTag.equals("activity-alias"))
                                {
                                    if (!containsValue(activities, internJson.getString("name")))
                                        activities.put(internJson.getString("name"));
                                }
                                if (primaryTag.equals("receiver"))
                                {
                                    if (!containsValue(receivers, internJson.getString("name")))
                                        receivers.put(internJson.getString("name"));
                                }
                                if (primaryTag.equals("service"))
                                    if (!containsValue(services, internJson.getString("name")))
                                        services.put(internJson.getString("name"));
                                if (primaryTag.equals("provider"))
                                {
                                    if (!containsValue(providers, internJson.getString("name")))
                                        providers.put(internJson.getString("name"));
                                }
                            }
                            // Fresh containers for the next component; the object just filled is
                            // no longer referenced from here.
                            actions = new JSONArray();
                            internJson = new JSONObject();
                            procesName = new JSONArray();
                            primaryTag = null;
                        }
                        break;
                    }
                }
            }
        }
        catch (IOException ex)
        {
            // a read error returns the result built so far
        }
        catch (Exception ex)
        {
            // Malformed-file and JSON errors reach the caller unchanged, after finally closes the
            // parser.
            throw ex;
        }
        catch (Throwable t)
        {
            // Errors that are not Exceptions end the scan with null instead of a result.
            return null;
        }
        finally
        {
            // Runs on every exit, including the normal return inside the loop, so the parser is
            // always closed.
            parser.close();
        }
        // Reached only after an IOException, because the loop otherwise leaves by return or throw;
        // returned is still the empty object created at the start.
        return returned;
    }
}
