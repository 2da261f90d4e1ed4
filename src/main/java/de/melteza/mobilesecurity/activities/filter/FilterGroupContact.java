/*
 * Holds one contact entry of a filter group: a name, a number for display, the real number and
 * integer codes for status, permissions and message type. Identity rests only on the real number,
 * so hash-based sets and maps treat two entries with the same real number as one contact, whatever
 * their names or codes.
 */
package de.melteza.mobilesecurity.activities.filter;

public class FilterGroupContact {


    private int mId;

    private int mGroupId;

    private String mDisplayNumber = "";

    private String mNumber = "";

    private String mName = "";

    private int mStatus;

    private int mPermissions;

    private int mMessageType;

    /**
     * For entries that already carry an id and group id; note that number becomes the display
     * number and realNumber becomes the number used for equality.
     */
    public FilterGroupContact(int id, int groupId, String name, String number, String realNumber, int status, int permission, int messageType)
    {
        mId = id;
        mGroupId = groupId;
        mStatus = status;
        mPermissions = permission;
        mMessageType = messageType;
        mName = name;
        mDisplayNumber = number;
        mNumber = realNumber;
    }

    /**
     * Leaves id and group id at 0, and takes the integer codes in a different order from the first
     * constructor.
     */
    public FilterGroupContact(String inName, String displayNumber, String realNumber, int messageType, int permissions, int status)
    {
        mName = inName;
        mDisplayNumber = displayNumber;
        mNumber = realNumber;
        mMessageType = messageType;
        mPermissions = permissions;
        mStatus = status;
    }

    @Override
    public boolean equals(Object anotherFilterGroupContact)
    {
        // Only the real number is compared, so "Anna" and "Bob" with the same real number are
        // equal even though their names and codes differ.
        boolean retvalue = false;

        if (anotherFilterGroupContact != null && anotherFilterGroupContact instanceof FilterGroupContact)
        {
            // hashCode is derived from the same real number, so equal contacts share a hash
            // bucket.
            retvalue = this.mNumber.equals(((FilterGroupContact) anotherFilterGroupContact).mNumber);
        }

        return retvalue;
    }

    @Override
    public int hashCode()
    {
        // A null real number hashes to 0.
        return mNumber == null ? 0 : mNumber.hashCode();
    }

    public int getId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getDisplayNumber() {
        return mDisplayNumber;
    }

    public void setmDisplayNumber(String mDisplayNumber) {
        this.mDisplayNumber = mDisplayNumber;
    }

    public String getNumber() {
        return mNumber;
    }

    /**
     * Changing the real number changes equals and hashCode, so an entry already held in a HashSet
     * or HashMap would no longer be found under its new value.
     */
    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setmMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public int getPermissions() {
        return mPermissions;
    }

    public void setmPermissions(int mPermissions) {
        this.mPermissions = mPermissions;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
