// Stand-in for android4me's AXmlResourceParser (outside code, not served by the registry): reads
// Android's binary XML (an APK's AndroidManifest.xml) as a pull parser, with the members the
// scanner calls: tags, depth, namespaces and typed attribute values.
package thirdparty.sdcard;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AXmlResourceParser {

    private static final int CHUNK_XML = 0x0003;
    private static final int CHUNK_STRING_POOL = 0x0001;
    private static final int CHUNK_START_NAMESPACE = 0x0100;
    private static final int CHUNK_END_NAMESPACE = 0x0101;
    private static final int CHUNK_START_TAG = 0x0102;
    private static final int CHUNK_END_TAG = 0x0103;
    private static final int CHUNK_TEXT = 0x0104;
    private static final int TYPE_STRING = 3;

    private ByteBuffer mData;
    private String[] mStrings = new String[0];
    private boolean mEnded;
    private boolean mStarted;
    private int mDepth;
    private String mName;
    private final List<int[]> mAttributes = new ArrayList<>();
    // namespace declarations in document order: {prefix, uri}; and the count in scope per depth
    private final List<int[]> mNamespaces = new ArrayList<>();
    private final List<Integer> mNamespaceCounts = new ArrayList<>();
    private int mPendingNamespaces;
    private boolean mPendingEndTag;

    public void open(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        mData = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (mData.remaining() < 8 || (mData.getShort(0) & 0xffff) != CHUNK_XML) {
            throw new IOException("not a binary XML file");
        }
        mData.position(mData.getShort(2) & 0xffff);
        mNamespaceCounts.add(0);
    }

    public void close() {
        mData = null;
    }

    public int next() throws IOException {
        if (mData == null) {
            throw new IOException("parser not open");
        }
        if (mEnded) {
            return XmlPullParser.END_DOCUMENT;
        }
        if (!mStarted) {
            mStarted = true;
            return XmlPullParser.START_DOCUMENT;
        }
        if (mPendingEndTag) {
            mPendingEndTag = false;
            mDepth--;
            mNamespaceCounts.remove(mNamespaceCounts.size() - 1);
        }
        mAttributes.clear();
        while (true) {
            if (mData.remaining() < 8) {
                mEnded = true;
                return XmlPullParser.END_DOCUMENT;
            }
            int start = mData.position();
            int type = mData.getShort(start) & 0xffff;
            int headerSize = mData.getShort(start + 2) & 0xffff;
            int size = mData.getInt(start + 4);
            if (size < 8 || start + size > mData.limit()) {
                throw new EOFException("chunk past end of file");
            }
            mData.position(start + size);
            int body = start + headerSize;
            switch (type) {
                case CHUNK_STRING_POOL:
                    readStringPool(start);
                    break;
                case CHUNK_START_NAMESPACE:
                    mNamespaces.add(new int[]{mData.getInt(body), mData.getInt(body + 4)});
                    mPendingNamespaces++;
                    break;
                case CHUNK_END_NAMESPACE:
                    break;
                case CHUNK_START_TAG: {
                    mName = string(mData.getInt(body + 4));
                    int attrStart = mData.getShort(body + 8) & 0xffff;
                    int attrSize = mData.getShort(body + 10) & 0xffff;
                    int attrCount = mData.getShort(body + 12) & 0xffff;
                    for (int i = 0; i < attrCount; i++) {
                        int a = body + attrStart + i * attrSize;
                        // namespace, name, raw value, value type, value data
                        mAttributes.add(new int[]{mData.getInt(a), mData.getInt(a + 4), mData.getInt(a + 8),
                                mData.get(a + 15) & 0xff, mData.getInt(a + 16)});
                    }
                    mDepth++;
                    mNamespaceCounts.add(mNamespaceCounts.get(mNamespaceCounts.size() - 1) + mPendingNamespaces);
                    mPendingNamespaces = 0;
                    return XmlPullParser.START_TAG;
                }
                case CHUNK_END_TAG:
                    mName = string(mData.getInt(body + 4));
                    mPendingEndTag = true;
                    return XmlPullParser.END_TAG;
                case CHUNK_TEXT:
                    return XmlPullParser.TEXT;
                default:
                    break;
            }
        }
    }

    private void readStringPool(int start) {
        int count = mData.getInt(start + 8);
        int flags = mData.getInt(start + 16);
        int stringsStart = start + mData.getInt(start + 20);
        boolean utf8 = (flags & (1 << 8)) != 0;
        int headerSize = mData.getShort(start + 2) & 0xffff;
        mStrings = new String[count];
        for (int i = 0; i < count; i++) {
            int p = stringsStart + mData.getInt(start + headerSize + i * 4);
            if (utf8) {
                p += (mData.get(p) & 0x80) != 0 ? 2 : 1;
                int len = mData.get(p) & 0xff;
                if ((len & 0x80) != 0) {
                    len = ((len & 0x7f) << 8) | (mData.get(p + 1) & 0xff);
                    p += 2;
                } else {
                    p += 1;
                }
                byte[] bytes = new byte[len];
                for (int j = 0; j < len; j++) {
                    bytes[j] = mData.get(p + j);
                }
                mStrings[i] = new String(bytes, StandardCharsets.UTF_8);
            } else {
                int len = mData.getShort(p) & 0xffff;
                p += 2;
                if ((len & 0x8000) != 0) {
                    len = ((len & 0x7fff) << 16) | (mData.getShort(p) & 0xffff);
                    p += 2;
                }
                char[] chars = new char[len];
                for (int j = 0; j < len; j++) {
                    chars[j] = mData.getChar(p + j * 2);
                }
                mStrings[i] = new String(chars);
            }
        }
    }

    private String string(int index) {
        return index >= 0 && index < mStrings.length ? mStrings[index] : null;
    }

    public int getDepth() {
        return mDepth;
    }

    public String getName() {
        return mName;
    }

    public int getAttributeCount() {
        return mAttributes.size();
    }

    public String getAttributeName(int index) {
        String name = string(mAttributes.get(index)[1]);
        return name == null ? "" : name;
    }

    public String getAttributePrefix(int index) {
        int uri = mAttributes.get(index)[0];
        for (int[] ns : mNamespaces) {
            if (ns[1] == uri) {
                return string(ns[0]);
            }
        }
        return null;
    }

    public int getAttributeValueType(int index) {
        return mAttributes.get(index)[3];
    }

    public int getAttributeValueData(int index) {
        return mAttributes.get(index)[4];
    }

    public String getAttributeValue(int index) {
        int[] a = mAttributes.get(index);
        if (a[3] == TYPE_STRING) {
            return string(a[4]);
        }
        return a[2] >= 0 ? string(a[2]) : String.valueOf(a[4]);
    }

    public int getNamespaceCount(int depth) {
        if (depth < 0) {
            return 0;
        }
        return mNamespaceCounts.get(Math.min(depth, mNamespaceCounts.size() - 1));
    }

    public String getNamespacePrefix(int pos) {
        return string(mNamespaces.get(pos)[0]);
    }

    public String getNamespaceUri(int pos) {
        return string(mNamespaces.get(pos)[1]);
    }
}
