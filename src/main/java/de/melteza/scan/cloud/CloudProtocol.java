/*
 * Base of every cloud message: holds the header fields PROTO, REQTYPE, TIMESTAMP, EPINFO and
 * PROTOINFO, which Gson reads and writes under those names. Request subclasses fill them through
 * the constructors and the chainable with… methods, which return this cast to E, so calls like
 * withProto(...).withReqType(...) keep the subclass type. Response subclasses are created by Gson
 * through the protected no-argument constructor. getGson supplies the Gson instance, with
 * DateTimeAdapter for dates, that the fromJson methods use.
 */
package de.melteza.scan.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * E must be the subclass itself, because the with… methods cast this to E without a check.
 */
public abstract class CloudProtocol <E extends CloudProtocol> {
  static final int VERSION = 1;

  @SerializedName("PROTO")
  private String mProto;

  @SerializedName("REQTYPE")
  private int mReqType;

  @SerializedName("TIMESTAMP")
  private Date mTimeStamp;

  /**
   * Initialised at declaration, so a message built by any constructor starts with a non-null
   * EpInfo and ProtoInfo.
   */
  @SerializedName("EPINFO")
  private EpInfo mEpInfo = new EpInfo();

  @SerializedName("PROTOINFO")
  private ProtoInfo mProtoInfo= new ProtoInfo();

  public CloudProtocol(String tmid) {
    // getTmid(String) assigns the GUID field.
    mEpInfo.getTmid(tmid);
    mProtoInfo.setVersion(VERSION);
    // Every message built with this constructor carries message id 223, and the response checks
    // compare the reply's id against it.
    mProtoInfo.setMsgId(223);
  }

  public CloudProtocol(String tmid, String ident, Integer msgId) {
    mEpInfo.getTmid(tmid);
    mEpInfo.setIdent(ident);
    mProtoInfo.setVersion(VERSION);
    // Precondition: msgId must not be null, because it is unboxed into the int setter.
    mProtoInfo.setMsgId(msgId);
  }

  protected CloudProtocol() {
  }

  protected E withEpInfoTmid(String tmid) {
    this.mEpInfo.getTmid(tmid);
    return (E)this;
  }

  protected void setReqType(int reqType) {
    this.mReqType = reqType;
  }

  protected void setProto(String proto) {
    this.mProto = proto;
  }

  protected void setTimeStamp(Date timeStamp) {
    this.mTimeStamp = timeStamp;
  }

  protected E withReqType(int reqType) {
    this.mReqType = reqType;
    return (E)this;
  }

  protected E  withProto(String proto) {
    this.mProto = proto;
    return (E)this;
  }

  protected E withTimeStamp(Date timeStamp) {
    this.mTimeStamp = timeStamp;
    return (E)this;
  }

  public int getReqType() {
    return mReqType;
  }

  public String getProto() {
    return mProto;
  }

  public Date getTimeStamp() {
    return mTimeStamp;
  }

  public EpInfo getEpInfo() {
    return mEpInfo;
  }

  public ProtoInfo getProtoInfo() {
    return mProtoInfo;
  }

  /**
   * Builds a new Gson on each call, with its own DateTimeAdapter, writing pretty-printed JSON.
   */
  protected static Gson getGson() {
    return  new GsonBuilder().registerTypeAdapter(Date.class, new DateTimeAdapter()).setPrettyPrinting().create();
  }

  /**
   * CloudRequest and CloudScanRequest override this to serialise the message.
   */
  public String toJson() {
    return "";
  }

  public static class EpInfo {
    @SerializedName("IDENT")
    private String mIdent;
    /**
     * Serialised as GUID; getTmid() reads it and getTmid(String) writes it.
     */
    @SerializedName("GUID")
    private String tmid;

    public String getTmid() {
      return tmid;
    }

    public void getTmid(String tmid) {
      this.tmid = tmid;
    }

    public String getIdent() {
      return mIdent;
    }

    public void setIdent(String mIdent) {
      this.mIdent = mIdent;
    }
  }

  public static class ProtoInfo {
    @SerializedName("MSGID")
    private int mMsgId;

    @SerializedName("VERSION")
    private int mVersion;

    public int getMsgId() {
      return mMsgId;
    }

    public void setMsgId(int msgId) {
      this.mMsgId = msgId;
    }

    public int getVersion() {
      return mVersion;
    }

    public void setVersion(int mVersion) {
      this.mVersion = mVersion;
    }
  }
}
