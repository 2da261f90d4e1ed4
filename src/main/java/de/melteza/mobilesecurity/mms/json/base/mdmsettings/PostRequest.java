/*
 * Carries a package identifier plus an integer Type mask. The flags for that mask are in the
 * nested Types class, which names the same six groups that PostResponse holds. Type is built from
 * those flags with bitwise OR.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

public class PostRequest {

    private Integer Type;
    private String mmsPackageId;

    public void setType(Integer Type) {
        this.Type = Type;
    }

    public Integer getType() {
        return Type;
    }

    public PostRequest withType(Integer Type) {
        this.Type = Type;
        return this;
    }

    public PostRequest withMmsPackageId(String mmsPackageId) {
        this.mmsPackageId = mmsPackageId;
        return this;
    }

    public String getMmsPackageId() {
        return mmsPackageId;
    }

    public void setMmsPackageId(String mmsPackageId) {
        this.mmsPackageId = mmsPackageId;
    }

    public static class Types {

        /**
         * Each group has its own bit. ALL is the OR of all six, 0x01 | 0x02 | 0x04 | 0x08 | 0x10 |
         * 0x20 = 0x3F; selecting only policy and contact would give 0x0001 | 0x0020 = 0x0021.
         */
        public final static Integer POLICY = 0x0001;
        public final static Integer PROFILE = 0x0002;
        public final static Integer APP = 0x0004;
        public final static Integer ANTI_THEFT = 0x0008;
        public final static Integer CALL_FILTER = 0x0010;
        public final static Integer CONTACT = 0x0020;
        public final static Integer ALL = 0x003F;
    }
}
