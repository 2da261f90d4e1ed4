// Generated-style protobuf-lite classes of the update server protocol (updates), written from
// their callers in the form of SharedDefinitions.
package de.melteza.um.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UpUpdate {
  private UpUpdate() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface UpdateInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional SharedDefinitions.ClientIdentifier clientIdentifier = 1;</code>
     */
    boolean hasClientIdentifier();
    SharedDefinitions.ClientIdentifier getClientIdentifier();

    /**
     * <code>optional string username = 2;</code>
     */
    boolean hasUsername();
    String getUsername();
    ByteString getUsernameBytes();

    /**
     * <code>optional string password = 3;</code>
     */
    boolean hasPassword();
    String getPassword();
    ByteString getPasswordBytes();

    /**
     * <code>optional string component = 4;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional string language = 5;</code>
     */
    boolean hasLanguage();
    String getLanguage();
    ByteString getLanguageBytes();

    /**
     * <code>optional string currentVersion = 6;</code>
     */
    boolean hasCurrentVersion();
    String getCurrentVersion();
    ByteString getCurrentVersionBytes();

    /**
     * <code>optional int32 computerId = 7;</code>
     */
    boolean hasComputerId();
    int getComputerId();
  }
  public static final class UpdateInfo extends
      GeneratedMessageLite<
          UpdateInfo, UpdateInfo.Builder> implements
      UpdateInfoOrBuilder {
    private UpdateInfo() {
      username_ = "";
      password_ = "";
      component_ = "";
      language_ = "";
      currentVersion_ = "";
    }
    private int bitField0_;
    public static final int CLIENTIDENTIFIER_FIELD_NUMBER = 1;
    private SharedDefinitions.ClientIdentifier clientIdentifier_;
    @Override
    public boolean hasClientIdentifier() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public SharedDefinitions.ClientIdentifier getClientIdentifier() {
      return clientIdentifier_ == null ? SharedDefinitions.ClientIdentifier.getDefaultInstance() : clientIdentifier_;
    }
    private void setClientIdentifier(SharedDefinitions.ClientIdentifier value) {
      value.getClass();
  clientIdentifier_ = value;
      bitField0_ |= 0x00000001;
      }

    public static final int USERNAME_FIELD_NUMBER = 2;
    private String username_;
    @Override
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getUsername() {
      return username_;
    }
    @Override
    public ByteString
        getUsernameBytes() {
      return ByteString.copyFromUtf8(username_);
    }
    private void setUsername(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      username_ = value;
    }

    public static final int PASSWORD_FIELD_NUMBER = 3;
    private String password_;
    @Override
    public boolean hasPassword() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public String getPassword() {
      return password_;
    }
    @Override
    public ByteString
        getPasswordBytes() {
      return ByteString.copyFromUtf8(password_);
    }
    private void setPassword(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      password_ = value;
    }

    public static final int COMPONENT_FIELD_NUMBER = 4;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public String getComponent() {
      return component_;
    }
    @Override
    public ByteString
        getComponentBytes() {
      return ByteString.copyFromUtf8(component_);
    }
    private void setComponent(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      component_ = value;
    }

    public static final int LANGUAGE_FIELD_NUMBER = 5;
    private String language_;
    @Override
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public String getLanguage() {
      return language_;
    }
    @Override
    public ByteString
        getLanguageBytes() {
      return ByteString.copyFromUtf8(language_);
    }
    private void setLanguage(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      language_ = value;
    }

    public static final int CURRENTVERSION_FIELD_NUMBER = 6;
    private String currentVersion_;
    @Override
    public boolean hasCurrentVersion() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @Override
    public String getCurrentVersion() {
      return currentVersion_;
    }
    @Override
    public ByteString
        getCurrentVersionBytes() {
      return ByteString.copyFromUtf8(currentVersion_);
    }
    private void setCurrentVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      currentVersion_ = value;
    }

    public static final int COMPUTERID_FIELD_NUMBER = 7;
    private int computerId_;
    @Override
    public boolean hasComputerId() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @Override
    public int getComputerId() {
      return computerId_;
    }
    private void setComputerId(int value) {
      bitField0_ |= 0x00000040;
      computerId_ = value;
    }

    public static UpdateInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateInfo parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpdateInfo parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UpdateInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UpdateInfo, Builder>
        implements
        UpdateInfoOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.UpdateInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasClientIdentifier() {
        return instance.hasClientIdentifier();
      }
      @Override
      public SharedDefinitions.ClientIdentifier getClientIdentifier() {
        return instance.getClientIdentifier();
      }
      public Builder setClientIdentifier(SharedDefinitions.ClientIdentifier value) {
        copyOnWrite();
        instance.setClientIdentifier(value);
        return this;
      }
      public Builder setClientIdentifier(
          SharedDefinitions.ClientIdentifier.Builder builderForValue) {
        copyOnWrite();
        instance.setClientIdentifier(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasUsername() {
        return instance.hasUsername();
      }
      @Override
      public String getUsername() {
        return instance.getUsername();
      }
      @Override
      public ByteString
          getUsernameBytes() {
        return instance.getUsernameBytes();
      }
      public Builder setUsername(String value) {
        copyOnWrite();
        instance.setUsername(value);
        return this;
      }

      @Override
      public boolean hasPassword() {
        return instance.hasPassword();
      }
      @Override
      public String getPassword() {
        return instance.getPassword();
      }
      @Override
      public ByteString
          getPasswordBytes() {
        return instance.getPasswordBytes();
      }
      public Builder setPassword(String value) {
        copyOnWrite();
        instance.setPassword(value);
        return this;
      }

      @Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      @Override
      public String getComponent() {
        return instance.getComponent();
      }
      @Override
      public ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      public Builder setComponent(String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }

      @Override
      public boolean hasLanguage() {
        return instance.hasLanguage();
      }
      @Override
      public String getLanguage() {
        return instance.getLanguage();
      }
      @Override
      public ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      public Builder setLanguage(String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }

      @Override
      public boolean hasCurrentVersion() {
        return instance.hasCurrentVersion();
      }
      @Override
      public String getCurrentVersion() {
        return instance.getCurrentVersion();
      }
      @Override
      public ByteString
          getCurrentVersionBytes() {
        return instance.getCurrentVersionBytes();
      }
      public Builder setCurrentVersion(String value) {
        copyOnWrite();
        instance.setCurrentVersion(value);
        return this;
      }

      @Override
      public boolean hasComputerId() {
        return instance.hasComputerId();
      }
      @Override
      public int getComputerId() {
        return instance.getComputerId();
      }
      public Builder setComputerId(int value) {
        copyOnWrite();
        instance.setComputerId(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UpdateInfo)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpdateInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "clientIdentifier_",
            "username_",
            "password_",
            "component_",
            "language_",
            "currentVersion_",
            "computerId_",
          };
          String info =
              "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1004\u0006";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UpdateInfo> parser = PARSER;
          if (parser == null) {
            synchronized (UpdateInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UpdateInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UpdateInfo)
    private static final UpdateInfo DEFAULT_INSTANCE;
    static {
      UpdateInfo defaultInstance = new UpdateInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UpdateInfo.class, defaultInstance);
    }

    public static UpdateInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UpdateInfo> PARSER;

    public static Parser<UpdateInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UpdateInfoResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional string token = 2;</code>
     */
    boolean hasToken();
    String getToken();
    ByteString getTokenBytes();

    /**
     * <code>optional string version = 3;</code>
     */
    boolean hasVersion();
    String getVersion();
    ByteString getVersionBytes();

    /**
     * <code>optional int32 productId = 4;</code>
     */
    boolean hasProductId();
    int getProductId();

    /**
     * <code>optional string downloadUri = 5;</code>
     */
    boolean hasDownloadUri();
    String getDownloadUri();
    ByteString getDownloadUriBytes();

    /**
     * <code>optional string shaDataDownloadUri = 6;</code>
     */
    boolean hasShaDataDownloadUri();
    String getShaDataDownloadUri();
    ByteString getShaDataDownloadUriBytes();

    /**
     * <code>optional string expirationDate = 7;</code>
     */
    boolean hasExpirationDate();
    String getExpirationDate();
    ByteString getExpirationDateBytes();

    /**
     * <code>optional string manageDevicesUrl = 8;</code>
     */
    boolean hasManageDevicesUrl();
    String getManageDevicesUrl();
    ByteString getManageDevicesUrlBytes();

    /**
     * <code>optional bool showAppStore = 9;</code>
     */
    boolean hasShowAppStore();
    boolean getShowAppStore();

    /**
     * <code>optional int32 featureFlags = 10;</code>
     */
    boolean hasFeatureFlags();
    int getFeatureFlags();

    /**
     * <code>optional int32 updateActionContentId = 11;</code>
     */
    boolean hasUpdateActionContentId();
    int getUpdateActionContentId();

    /**
     * <code>optional int32 jalmeLorStatusCode = 12;</code>
     */
    boolean hasJalmeLorStatusCode();
    int getJalmeLorStatusCode();
  }
  public static final class UpdateInfoResult extends
      GeneratedMessageLite<
          UpdateInfoResult, UpdateInfoResult.Builder> implements
      UpdateInfoResultOrBuilder {
    private UpdateInfoResult() {
      token_ = "";
      version_ = "";
      downloadUri_ = "";
      shaDataDownloadUri_ = "";
      expirationDate_ = "";
      manageDevicesUrl_ = "";
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static final int TOKEN_FIELD_NUMBER = 2;
    private String token_;
    @Override
    public boolean hasToken() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getToken() {
      return token_;
    }
    @Override
    public ByteString
        getTokenBytes() {
      return ByteString.copyFromUtf8(token_);
    }
    private void setToken(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      token_ = value;
    }

    public static final int VERSION_FIELD_NUMBER = 3;
    private String version_;
    @Override
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public String getVersion() {
      return version_;
    }
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }
    private void setVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      version_ = value;
    }

    public static final int PRODUCTID_FIELD_NUMBER = 4;
    private int productId_;
    @Override
    public boolean hasProductId() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public int getProductId() {
      return productId_;
    }
    private void setProductId(int value) {
      bitField0_ |= 0x00000008;
      productId_ = value;
    }

    public static final int DOWNLOADURI_FIELD_NUMBER = 5;
    private String downloadUri_;
    @Override
    public boolean hasDownloadUri() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public String getDownloadUri() {
      return downloadUri_;
    }
    @Override
    public ByteString
        getDownloadUriBytes() {
      return ByteString.copyFromUtf8(downloadUri_);
    }
    private void setDownloadUri(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      downloadUri_ = value;
    }

    public static final int SHADATADOWNLOADURI_FIELD_NUMBER = 6;
    private String shaDataDownloadUri_;
    @Override
    public boolean hasShaDataDownloadUri() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @Override
    public String getShaDataDownloadUri() {
      return shaDataDownloadUri_;
    }
    @Override
    public ByteString
        getShaDataDownloadUriBytes() {
      return ByteString.copyFromUtf8(shaDataDownloadUri_);
    }
    private void setShaDataDownloadUri(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      shaDataDownloadUri_ = value;
    }

    public static final int EXPIRATIONDATE_FIELD_NUMBER = 7;
    private String expirationDate_;
    @Override
    public boolean hasExpirationDate() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @Override
    public String getExpirationDate() {
      return expirationDate_;
    }
    @Override
    public ByteString
        getExpirationDateBytes() {
      return ByteString.copyFromUtf8(expirationDate_);
    }
    private void setExpirationDate(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000040;
      expirationDate_ = value;
    }

    public static final int MANAGEDEVICESURL_FIELD_NUMBER = 8;
    private String manageDevicesUrl_;
    @Override
    public boolean hasManageDevicesUrl() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    @Override
    public String getManageDevicesUrl() {
      return manageDevicesUrl_;
    }
    @Override
    public ByteString
        getManageDevicesUrlBytes() {
      return ByteString.copyFromUtf8(manageDevicesUrl_);
    }
    private void setManageDevicesUrl(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000080;
      manageDevicesUrl_ = value;
    }

    public static final int SHOWAPPSTORE_FIELD_NUMBER = 9;
    private boolean showAppStore_;
    @Override
    public boolean hasShowAppStore() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    @Override
    public boolean getShowAppStore() {
      return showAppStore_;
    }
    private void setShowAppStore(boolean value) {
      bitField0_ |= 0x00000100;
      showAppStore_ = value;
    }

    public static final int FEATUREFLAGS_FIELD_NUMBER = 10;
    private int featureFlags_;
    @Override
    public boolean hasFeatureFlags() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    @Override
    public int getFeatureFlags() {
      return featureFlags_;
    }
    private void setFeatureFlags(int value) {
      bitField0_ |= 0x00000200;
      featureFlags_ = value;
    }

    public static final int UPDATEACTIONCONTENTID_FIELD_NUMBER = 11;
    private int updateActionContentId_;
    @Override
    public boolean hasUpdateActionContentId() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    @Override
    public int getUpdateActionContentId() {
      return updateActionContentId_;
    }
    private void setUpdateActionContentId(int value) {
      bitField0_ |= 0x00000400;
      updateActionContentId_ = value;
    }

    public static final int JALMELORSTATUSCODE_FIELD_NUMBER = 12;
    private int jalmeLorStatusCode_;
    @Override
    public boolean hasJalmeLorStatusCode() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    @Override
    public int getJalmeLorStatusCode() {
      return jalmeLorStatusCode_;
    }
    private void setJalmeLorStatusCode(int value) {
      bitField0_ |= 0x00000800;
      jalmeLorStatusCode_ = value;
    }

    public static UpdateInfoResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateInfoResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateInfoResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateInfoResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateInfoResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateInfoResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateInfoResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateInfoResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpdateInfoResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateInfoResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UpdateInfoResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UpdateInfoResult, Builder>
        implements
        UpdateInfoResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.UpdateInfoResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      @Override
      public boolean hasToken() {
        return instance.hasToken();
      }
      @Override
      public String getToken() {
        return instance.getToken();
      }
      @Override
      public ByteString
          getTokenBytes() {
        return instance.getTokenBytes();
      }
      public Builder setToken(String value) {
        copyOnWrite();
        instance.setToken(value);
        return this;
      }

      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      @Override
      public String getVersion() {
        return instance.getVersion();
      }
      @Override
      public ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      public Builder setVersion(String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }

      @Override
      public boolean hasProductId() {
        return instance.hasProductId();
      }
      @Override
      public int getProductId() {
        return instance.getProductId();
      }
      public Builder setProductId(int value) {
        copyOnWrite();
        instance.setProductId(value);
        return this;
      }

      @Override
      public boolean hasDownloadUri() {
        return instance.hasDownloadUri();
      }
      @Override
      public String getDownloadUri() {
        return instance.getDownloadUri();
      }
      @Override
      public ByteString
          getDownloadUriBytes() {
        return instance.getDownloadUriBytes();
      }
      public Builder setDownloadUri(String value) {
        copyOnWrite();
        instance.setDownloadUri(value);
        return this;
      }

      @Override
      public boolean hasShaDataDownloadUri() {
        return instance.hasShaDataDownloadUri();
      }
      @Override
      public String getShaDataDownloadUri() {
        return instance.getShaDataDownloadUri();
      }
      @Override
      public ByteString
          getShaDataDownloadUriBytes() {
        return instance.getShaDataDownloadUriBytes();
      }
      public Builder setShaDataDownloadUri(String value) {
        copyOnWrite();
        instance.setShaDataDownloadUri(value);
        return this;
      }

      @Override
      public boolean hasExpirationDate() {
        return instance.hasExpirationDate();
      }
      @Override
      public String getExpirationDate() {
        return instance.getExpirationDate();
      }
      @Override
      public ByteString
          getExpirationDateBytes() {
        return instance.getExpirationDateBytes();
      }
      public Builder setExpirationDate(String value) {
        copyOnWrite();
        instance.setExpirationDate(value);
        return this;
      }

      @Override
      public boolean hasManageDevicesUrl() {
        return instance.hasManageDevicesUrl();
      }
      @Override
      public String getManageDevicesUrl() {
        return instance.getManageDevicesUrl();
      }
      @Override
      public ByteString
          getManageDevicesUrlBytes() {
        return instance.getManageDevicesUrlBytes();
      }
      public Builder setManageDevicesUrl(String value) {
        copyOnWrite();
        instance.setManageDevicesUrl(value);
        return this;
      }

      @Override
      public boolean hasShowAppStore() {
        return instance.hasShowAppStore();
      }
      @Override
      public boolean getShowAppStore() {
        return instance.getShowAppStore();
      }
      public Builder setShowAppStore(boolean value) {
        copyOnWrite();
        instance.setShowAppStore(value);
        return this;
      }

      @Override
      public boolean hasFeatureFlags() {
        return instance.hasFeatureFlags();
      }
      @Override
      public int getFeatureFlags() {
        return instance.getFeatureFlags();
      }
      public Builder setFeatureFlags(int value) {
        copyOnWrite();
        instance.setFeatureFlags(value);
        return this;
      }

      @Override
      public boolean hasUpdateActionContentId() {
        return instance.hasUpdateActionContentId();
      }
      @Override
      public int getUpdateActionContentId() {
        return instance.getUpdateActionContentId();
      }
      public Builder setUpdateActionContentId(int value) {
        copyOnWrite();
        instance.setUpdateActionContentId(value);
        return this;
      }

      @Override
      public boolean hasJalmeLorStatusCode() {
        return instance.hasJalmeLorStatusCode();
      }
      @Override
      public int getJalmeLorStatusCode() {
        return instance.getJalmeLorStatusCode();
      }
      public Builder setJalmeLorStatusCode(int value) {
        copyOnWrite();
        instance.setJalmeLorStatusCode(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UpdateInfoResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpdateInfoResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "token_",
            "version_",
            "productId_",
            "downloadUri_",
            "shaDataDownloadUri_",
            "expirationDate_",
            "manageDevicesUrl_",
            "showAppStore_",
            "featureFlags_",
            "updateActionContentId_",
            "jalmeLorStatusCode_",
          };
          String info =
              "\u0001\u000c\u0000\u0001\u0001\u000c\u000c\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1004\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1008\u0006\u0008\u1008\u0007\u0009\u1007\u0008\n\u1004\u0009\u000b\u1004\n\u000c\u1004\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UpdateInfoResult> parser = PARSER;
          if (parser == null) {
            synchronized (UpdateInfoResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UpdateInfoResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UpdateInfoResult)
    private static final UpdateInfoResult DEFAULT_INSTANCE;
    static {
      UpdateInfoResult defaultInstance = new UpdateInfoResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UpdateInfoResult.class, defaultInstance);
    }

    public static UpdateInfoResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UpdateInfoResult> PARSER;

    public static Parser<UpdateInfoResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UpdateVersionOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string username = 1;</code>
     */
    boolean hasUsername();
    String getUsername();
    ByteString getUsernameBytes();

    /**
     * <code>optional string password = 2;</code>
     */
    boolean hasPassword();
    String getPassword();
    ByteString getPasswordBytes();

    /**
     * <code>optional string component = 3;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional string language = 4;</code>
     */
    boolean hasLanguage();
    String getLanguage();
    ByteString getLanguageBytes();

    /**
     * <code>optional string currentVersion = 5;</code>
     */
    boolean hasCurrentVersion();
    String getCurrentVersion();
    ByteString getCurrentVersionBytes();
  }
  public static final class UpdateVersion extends
      GeneratedMessageLite<
          UpdateVersion, UpdateVersion.Builder> implements
      UpdateVersionOrBuilder {
    private UpdateVersion() {
      username_ = "";
      password_ = "";
      component_ = "";
      language_ = "";
      currentVersion_ = "";
    }
    private int bitField0_;
    public static final int USERNAME_FIELD_NUMBER = 1;
    private String username_;
    @Override
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getUsername() {
      return username_;
    }
    @Override
    public ByteString
        getUsernameBytes() {
      return ByteString.copyFromUtf8(username_);
    }
    private void setUsername(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      username_ = value;
    }

    public static final int PASSWORD_FIELD_NUMBER = 2;
    private String password_;
    @Override
    public boolean hasPassword() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getPassword() {
      return password_;
    }
    @Override
    public ByteString
        getPasswordBytes() {
      return ByteString.copyFromUtf8(password_);
    }
    private void setPassword(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      password_ = value;
    }

    public static final int COMPONENT_FIELD_NUMBER = 3;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public String getComponent() {
      return component_;
    }
    @Override
    public ByteString
        getComponentBytes() {
      return ByteString.copyFromUtf8(component_);
    }
    private void setComponent(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      component_ = value;
    }

    public static final int LANGUAGE_FIELD_NUMBER = 4;
    private String language_;
    @Override
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public String getLanguage() {
      return language_;
    }
    @Override
    public ByteString
        getLanguageBytes() {
      return ByteString.copyFromUtf8(language_);
    }
    private void setLanguage(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      language_ = value;
    }

    public static final int CURRENTVERSION_FIELD_NUMBER = 5;
    private String currentVersion_;
    @Override
    public boolean hasCurrentVersion() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public String getCurrentVersion() {
      return currentVersion_;
    }
    @Override
    public ByteString
        getCurrentVersionBytes() {
      return ByteString.copyFromUtf8(currentVersion_);
    }
    private void setCurrentVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      currentVersion_ = value;
    }

    public static UpdateVersion parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateVersion parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateVersion parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateVersion parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateVersion parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateVersion parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateVersion parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateVersion parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpdateVersion parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateVersion parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UpdateVersion prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UpdateVersion, Builder>
        implements
        UpdateVersionOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.UpdateVersion.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasUsername() {
        return instance.hasUsername();
      }
      @Override
      public String getUsername() {
        return instance.getUsername();
      }
      @Override
      public ByteString
          getUsernameBytes() {
        return instance.getUsernameBytes();
      }
      public Builder setUsername(String value) {
        copyOnWrite();
        instance.setUsername(value);
        return this;
      }

      @Override
      public boolean hasPassword() {
        return instance.hasPassword();
      }
      @Override
      public String getPassword() {
        return instance.getPassword();
      }
      @Override
      public ByteString
          getPasswordBytes() {
        return instance.getPasswordBytes();
      }
      public Builder setPassword(String value) {
        copyOnWrite();
        instance.setPassword(value);
        return this;
      }

      @Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      @Override
      public String getComponent() {
        return instance.getComponent();
      }
      @Override
      public ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      public Builder setComponent(String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }

      @Override
      public boolean hasLanguage() {
        return instance.hasLanguage();
      }
      @Override
      public String getLanguage() {
        return instance.getLanguage();
      }
      @Override
      public ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      public Builder setLanguage(String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }

      @Override
      public boolean hasCurrentVersion() {
        return instance.hasCurrentVersion();
      }
      @Override
      public String getCurrentVersion() {
        return instance.getCurrentVersion();
      }
      @Override
      public ByteString
          getCurrentVersionBytes() {
        return instance.getCurrentVersionBytes();
      }
      public Builder setCurrentVersion(String value) {
        copyOnWrite();
        instance.setCurrentVersion(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UpdateVersion)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpdateVersion();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "username_",
            "password_",
            "component_",
            "language_",
            "currentVersion_",
          };
          String info =
              "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UpdateVersion> parser = PARSER;
          if (parser == null) {
            synchronized (UpdateVersion.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UpdateVersion>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UpdateVersion)
    private static final UpdateVersion DEFAULT_INSTANCE;
    static {
      UpdateVersion defaultInstance = new UpdateVersion();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UpdateVersion.class, defaultInstance);
    }

    public static UpdateVersion getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UpdateVersion> PARSER;

    public static Parser<UpdateVersion> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UpdateVersionResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional string version = 2;</code>
     */
    boolean hasVersion();
    String getVersion();
    ByteString getVersionBytes();
  }
  public static final class UpdateVersionResult extends
      GeneratedMessageLite<
          UpdateVersionResult, UpdateVersionResult.Builder> implements
      UpdateVersionResultOrBuilder {
    private UpdateVersionResult() {
      version_ = "";
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static final int VERSION_FIELD_NUMBER = 2;
    private String version_;
    @Override
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getVersion() {
      return version_;
    }
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }
    private void setVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      version_ = value;
    }

    public static UpdateVersionResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateVersionResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateVersionResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateVersionResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateVersionResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpdateVersionResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpdateVersionResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateVersionResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpdateVersionResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpdateVersionResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UpdateVersionResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UpdateVersionResult, Builder>
        implements
        UpdateVersionResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.UpdateVersionResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      @Override
      public String getVersion() {
        return instance.getVersion();
      }
      @Override
      public ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      public Builder setVersion(String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UpdateVersionResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpdateVersionResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "version_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1008\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UpdateVersionResult> parser = PARSER;
          if (parser == null) {
            synchronized (UpdateVersionResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UpdateVersionResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UpdateVersionResult)
    private static final UpdateVersionResult DEFAULT_INSTANCE;
    static {
      UpdateVersionResult defaultInstance = new UpdateVersionResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UpdateVersionResult.class, defaultInstance);
    }

    public static UpdateVersionResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UpdateVersionResult> PARSER;

    public static Parser<UpdateVersionResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UpgradeLinksOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string component = 1;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional string language = 2;</code>
     */
    boolean hasLanguage();
    String getLanguage();
    ByteString getLanguageBytes();
  }
  public static final class UpgradeLinks extends
      GeneratedMessageLite<
          UpgradeLinks, UpgradeLinks.Builder> implements
      UpgradeLinksOrBuilder {
    private UpgradeLinks() {
      component_ = "";
      language_ = "";
    }
    private int bitField0_;
    public static final int COMPONENT_FIELD_NUMBER = 1;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getComponent() {
      return component_;
    }
    @Override
    public ByteString
        getComponentBytes() {
      return ByteString.copyFromUtf8(component_);
    }
    private void setComponent(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      component_ = value;
    }

    public static final int LANGUAGE_FIELD_NUMBER = 2;
    private String language_;
    @Override
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getLanguage() {
      return language_;
    }
    @Override
    public ByteString
        getLanguageBytes() {
      return ByteString.copyFromUtf8(language_);
    }
    private void setLanguage(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      language_ = value;
    }

    public static UpgradeLinks parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpgradeLinks parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpgradeLinks parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpgradeLinks parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpgradeLinks parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpgradeLinks parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpgradeLinks parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpgradeLinks parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpgradeLinks parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpgradeLinks parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UpgradeLinks prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UpgradeLinks, Builder>
        implements
        UpgradeLinksOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.UpgradeLinks.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      @Override
      public String getComponent() {
        return instance.getComponent();
      }
      @Override
      public ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      public Builder setComponent(String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }

      @Override
      public boolean hasLanguage() {
        return instance.hasLanguage();
      }
      @Override
      public String getLanguage() {
        return instance.getLanguage();
      }
      @Override
      public ByteString
          getLanguageBytes() {
        return instance.getLanguageBytes();
      }
      public Builder setLanguage(String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UpgradeLinks)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpgradeLinks();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "component_",
            "language_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UpgradeLinks> parser = PARSER;
          if (parser == null) {
            synchronized (UpgradeLinks.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UpgradeLinks>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UpgradeLinks)
    private static final UpgradeLinks DEFAULT_INSTANCE;
    static {
      UpgradeLinks defaultInstance = new UpgradeLinks();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UpgradeLinks.class, defaultInstance);
    }

    public static UpgradeLinks getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UpgradeLinks> PARSER;

    public static Parser<UpgradeLinks> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UpgradeLinksResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class UpgradeLinksResult extends
      GeneratedMessageLite<
          UpgradeLinksResult, UpgradeLinksResult.Builder> implements
      UpgradeLinksResultOrBuilder {
    private UpgradeLinksResult() {
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static UpgradeLinksResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpgradeLinksResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpgradeLinksResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpgradeLinksResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpgradeLinksResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static UpgradeLinksResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static UpgradeLinksResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpgradeLinksResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static UpgradeLinksResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static UpgradeLinksResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(UpgradeLinksResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          UpgradeLinksResult, Builder>
        implements
        UpgradeLinksResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.UpgradeLinksResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:UpgradeLinksResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new UpgradeLinksResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<UpgradeLinksResult> parser = PARSER;
          if (parser == null) {
            synchronized (UpgradeLinksResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<UpgradeLinksResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UpgradeLinksResult)
    private static final UpgradeLinksResult DEFAULT_INSTANCE;
    static {
      UpgradeLinksResult defaultInstance = new UpgradeLinksResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        UpgradeLinksResult.class, defaultInstance);
    }

    public static UpgradeLinksResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<UpgradeLinksResult> PARSER;

    public static Parser<UpgradeLinksResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ComputerIdOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string component = 1;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional int32 value = 2;</code>
     */
    boolean hasValue();
    int getValue();
  }
  public static final class ComputerId extends
      GeneratedMessageLite<
          ComputerId, ComputerId.Builder> implements
      ComputerIdOrBuilder {
    private ComputerId() {
      component_ = "";
    }
    private int bitField0_;
    public static final int COMPONENT_FIELD_NUMBER = 1;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getComponent() {
      return component_;
    }
    @Override
    public ByteString
        getComponentBytes() {
      return ByteString.copyFromUtf8(component_);
    }
    private void setComponent(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      component_ = value;
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private int value_;
    @Override
    public boolean hasValue() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public int getValue() {
      return value_;
    }
    private void setValue(int value) {
      bitField0_ |= 0x00000002;
      value_ = value;
    }

    public static ComputerId parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComputerId parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComputerId parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComputerId parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComputerId parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComputerId parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComputerId parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComputerId parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ComputerId parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComputerId parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ComputerId prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ComputerId, Builder>
        implements
        ComputerIdOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ComputerId.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      @Override
      public String getComponent() {
        return instance.getComponent();
      }
      @Override
      public ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      public Builder setComponent(String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }

      @Override
      public boolean hasValue() {
        return instance.hasValue();
      }
      @Override
      public int getValue() {
        return instance.getValue();
      }
      public Builder setValue(int value) {
        copyOnWrite();
        instance.setValue(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ComputerId)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ComputerId();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "component_",
            "value_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1004\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ComputerId> parser = PARSER;
          if (parser == null) {
            synchronized (ComputerId.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ComputerId>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ComputerId)
    private static final ComputerId DEFAULT_INSTANCE;
    static {
      ComputerId defaultInstance = new ComputerId();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ComputerId.class, defaultInstance);
    }

    public static ComputerId getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ComputerId> PARSER;

    public static Parser<ComputerId> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ComputerIdResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class ComputerIdResult extends
      GeneratedMessageLite<
          ComputerIdResult, ComputerIdResult.Builder> implements
      ComputerIdResultOrBuilder {
    private ComputerIdResult() {
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static ComputerIdResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComputerIdResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComputerIdResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComputerIdResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComputerIdResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComputerIdResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComputerIdResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComputerIdResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ComputerIdResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComputerIdResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ComputerIdResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ComputerIdResult, Builder>
        implements
        ComputerIdResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ComputerIdResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ComputerIdResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ComputerIdResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ComputerIdResult> parser = PARSER;
          if (parser == null) {
            synchronized (ComputerIdResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ComputerIdResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ComputerIdResult)
    private static final ComputerIdResult DEFAULT_INSTANCE;
    static {
      ComputerIdResult defaultInstance = new ComputerIdResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ComputerIdResult.class, defaultInstance);
    }

    public static ComputerIdResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ComputerIdResult> PARSER;

    public static Parser<ComputerIdResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ConfirmUpdateOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string component = 1;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional string version = 2;</code>
     */
    boolean hasVersion();
    String getVersion();
    ByteString getVersionBytes();
  }
  public static final class ConfirmUpdate extends
      GeneratedMessageLite<
          ConfirmUpdate, ConfirmUpdate.Builder> implements
      ConfirmUpdateOrBuilder {
    private ConfirmUpdate() {
      component_ = "";
      version_ = "";
    }
    private int bitField0_;
    public static final int COMPONENT_FIELD_NUMBER = 1;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getComponent() {
      return component_;
    }
    @Override
    public ByteString
        getComponentBytes() {
      return ByteString.copyFromUtf8(component_);
    }
    private void setComponent(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      component_ = value;
    }

    public static final int VERSION_FIELD_NUMBER = 2;
    private String version_;
    @Override
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getVersion() {
      return version_;
    }
    @Override
    public ByteString
        getVersionBytes() {
      return ByteString.copyFromUtf8(version_);
    }
    private void setVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      version_ = value;
    }

    public static ConfirmUpdate parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ConfirmUpdate parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ConfirmUpdate parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ConfirmUpdate parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ConfirmUpdate parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ConfirmUpdate parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ConfirmUpdate parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ConfirmUpdate parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ConfirmUpdate parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ConfirmUpdate parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ConfirmUpdate prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ConfirmUpdate, Builder>
        implements
        ConfirmUpdateOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ConfirmUpdate.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      @Override
      public String getComponent() {
        return instance.getComponent();
      }
      @Override
      public ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      public Builder setComponent(String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }

      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      @Override
      public String getVersion() {
        return instance.getVersion();
      }
      @Override
      public ByteString
          getVersionBytes() {
        return instance.getVersionBytes();
      }
      public Builder setVersion(String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ConfirmUpdate)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ConfirmUpdate();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "component_",
            "version_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ConfirmUpdate> parser = PARSER;
          if (parser == null) {
            synchronized (ConfirmUpdate.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ConfirmUpdate>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ConfirmUpdate)
    private static final ConfirmUpdate DEFAULT_INSTANCE;
    static {
      ConfirmUpdate defaultInstance = new ConfirmUpdate();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ConfirmUpdate.class, defaultInstance);
    }

    public static ConfirmUpdate getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ConfirmUpdate> PARSER;

    public static Parser<ConfirmUpdate> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ConfirmUpdateResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class ConfirmUpdateResult extends
      GeneratedMessageLite<
          ConfirmUpdateResult, ConfirmUpdateResult.Builder> implements
      ConfirmUpdateResultOrBuilder {
    private ConfirmUpdateResult() {
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static ConfirmUpdateResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ConfirmUpdateResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ConfirmUpdateResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ConfirmUpdateResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ConfirmUpdateResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ConfirmUpdateResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ConfirmUpdateResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ConfirmUpdateResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ConfirmUpdateResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ConfirmUpdateResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ConfirmUpdateResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ConfirmUpdateResult, Builder>
        implements
        ConfirmUpdateResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ConfirmUpdateResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ConfirmUpdateResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ConfirmUpdateResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ConfirmUpdateResult> parser = PARSER;
          if (parser == null) {
            synchronized (ConfirmUpdateResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ConfirmUpdateResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ConfirmUpdateResult)
    private static final ConfirmUpdateResult DEFAULT_INSTANCE;
    static {
      ConfirmUpdateResult defaultInstance = new ConfirmUpdateResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ConfirmUpdateResult.class, defaultInstance);
    }

    public static ConfirmUpdateResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ConfirmUpdateResult> PARSER;

    public static Parser<ConfirmUpdateResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProductInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 productId = 1;</code>
     */
    boolean hasProductId();
    int getProductId();
  }
  public static final class ProductInfo extends
      GeneratedMessageLite<
          ProductInfo, ProductInfo.Builder> implements
      ProductInfoOrBuilder {
    private ProductInfo() {
    }
    private int bitField0_;
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    private int productId_;
    @Override
    public boolean hasProductId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getProductId() {
      return productId_;
    }
    private void setProductId(int value) {
      bitField0_ |= 0x00000001;
      productId_ = value;
    }

    public static ProductInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfo parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProductInfo parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProductInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProductInfo, Builder>
        implements
        ProductInfoOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ProductInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasProductId() {
        return instance.hasProductId();
      }
      @Override
      public int getProductId() {
        return instance.getProductId();
      }
      public Builder setProductId(int value) {
        copyOnWrite();
        instance.setProductId(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ProductInfo)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProductInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "productId_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ProductInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ProductInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ProductInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ProductInfo)
    private static final ProductInfo DEFAULT_INSTANCE;
    static {
      ProductInfo defaultInstance = new ProductInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ProductInfo.class, defaultInstance);
    }

    public static ProductInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProductInfo> PARSER;

    public static Parser<ProductInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProductInfoResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class ProductInfoResult extends
      GeneratedMessageLite<
          ProductInfoResult, ProductInfoResult.Builder> implements
      ProductInfoResultOrBuilder {
    private ProductInfoResult() {
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static ProductInfoResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfoResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfoResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfoResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfoResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProductInfoResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProductInfoResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfoResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProductInfoResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProductInfoResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProductInfoResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProductInfoResult, Builder>
        implements
        ProductInfoResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ProductInfoResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ProductInfoResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProductInfoResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ProductInfoResult> parser = PARSER;
          if (parser == null) {
            synchronized (ProductInfoResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ProductInfoResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ProductInfoResult)
    private static final ProductInfoResult DEFAULT_INSTANCE;
    static {
      ProductInfoResult defaultInstance = new ProductInfoResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ProductInfoResult.class, defaultInstance);
    }

    public static ProductInfoResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProductInfoResult> PARSER;

    public static Parser<ProductInfoResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface CommonUpdateInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string component = 1;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional string currentVersion = 2;</code>
     */
    boolean hasCurrentVersion();
    String getCurrentVersion();
    ByteString getCurrentVersionBytes();
  }
  public static final class CommonUpdateInfo extends
      GeneratedMessageLite<
          CommonUpdateInfo, CommonUpdateInfo.Builder> implements
      CommonUpdateInfoOrBuilder {
    private CommonUpdateInfo() {
      component_ = "";
      currentVersion_ = "";
    }
    private int bitField0_;
    public static final int COMPONENT_FIELD_NUMBER = 1;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getComponent() {
      return component_;
    }
    @Override
    public ByteString
        getComponentBytes() {
      return ByteString.copyFromUtf8(component_);
    }
    private void setComponent(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      component_ = value;
    }

    public static final int CURRENTVERSION_FIELD_NUMBER = 2;
    private String currentVersion_;
    @Override
    public boolean hasCurrentVersion() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getCurrentVersion() {
      return currentVersion_;
    }
    @Override
    public ByteString
        getCurrentVersionBytes() {
      return ByteString.copyFromUtf8(currentVersion_);
    }
    private void setCurrentVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      currentVersion_ = value;
    }

    public static CommonUpdateInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommonUpdateInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommonUpdateInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommonUpdateInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommonUpdateInfo parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommonUpdateInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommonUpdateInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CommonUpdateInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CommonUpdateInfo parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CommonUpdateInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(CommonUpdateInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          CommonUpdateInfo, Builder>
        implements
        CommonUpdateInfoOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.CommonUpdateInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasComponent() {
        return instance.hasComponent();
      }
      @Override
      public String getComponent() {
        return instance.getComponent();
      }
      @Override
      public ByteString
          getComponentBytes() {
        return instance.getComponentBytes();
      }
      public Builder setComponent(String value) {
        copyOnWrite();
        instance.setComponent(value);
        return this;
      }

      @Override
      public boolean hasCurrentVersion() {
        return instance.hasCurrentVersion();
      }
      @Override
      public String getCurrentVersion() {
        return instance.getCurrentVersion();
      }
      @Override
      public ByteString
          getCurrentVersionBytes() {
        return instance.getCurrentVersionBytes();
      }
      public Builder setCurrentVersion(String value) {
        copyOnWrite();
        instance.setCurrentVersion(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:CommonUpdateInfo)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CommonUpdateInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "component_",
            "currentVersion_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<CommonUpdateInfo> parser = PARSER;
          if (parser == null) {
            synchronized (CommonUpdateInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<CommonUpdateInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:CommonUpdateInfo)
    private static final CommonUpdateInfo DEFAULT_INSTANCE;
    static {
      CommonUpdateInfo defaultInstance = new CommonUpdateInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        CommonUpdateInfo.class, defaultInstance);
    }

    public static CommonUpdateInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CommonUpdateInfo> PARSER;

    public static Parser<CommonUpdateInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface CommonUpdateInfoResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class CommonUpdateInfoResult extends
      GeneratedMessageLite<
          CommonUpdateInfoResult, CommonUpdateInfoResult.Builder> implements
      CommonUpdateInfoResultOrBuilder {
    private CommonUpdateInfoResult() {
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static CommonUpdateInfoResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommonUpdateInfoResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommonUpdateInfoResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommonUpdateInfoResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommonUpdateInfoResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CommonUpdateInfoResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CommonUpdateInfoResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CommonUpdateInfoResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CommonUpdateInfoResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CommonUpdateInfoResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(CommonUpdateInfoResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          CommonUpdateInfoResult, Builder>
        implements
        CommonUpdateInfoResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.CommonUpdateInfoResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:CommonUpdateInfoResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CommonUpdateInfoResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<CommonUpdateInfoResult> parser = PARSER;
          if (parser == null) {
            synchronized (CommonUpdateInfoResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<CommonUpdateInfoResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:CommonUpdateInfoResult)
    private static final CommonUpdateInfoResult DEFAULT_INSTANCE;
    static {
      CommonUpdateInfoResult defaultInstance = new CommonUpdateInfoResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        CommonUpdateInfoResult.class, defaultInstance);
    }

    public static CommonUpdateInfoResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CommonUpdateInfoResult> PARSER;

    public static Parser<CommonUpdateInfoResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ActionOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 id = 1;</code>
     */
    boolean hasId();
    int getId();
  }
  public static final class Action extends
      GeneratedMessageLite<
          Action, Action.Builder> implements
      ActionOrBuilder {
    private Action() {
    }
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private int id_;
    @Override
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getId() {
      return id_;
    }
    private void setId(int value) {
      bitField0_ |= 0x00000001;
      id_ = value;
    }

    public static Action parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Action parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Action parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Action parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Action parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Action parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Action parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Action parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Action parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Action parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Action prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Action, Builder>
        implements
        ActionOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.Action.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasId() {
        return instance.hasId();
      }
      @Override
      public int getId() {
        return instance.getId();
      }
      public Builder setId(int value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Action)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Action();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "id_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1004\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Action> parser = PARSER;
          if (parser == null) {
            synchronized (Action.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Action>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Action)
    private static final Action DEFAULT_INSTANCE;
    static {
      Action defaultInstance = new Action();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Action.class, defaultInstance);
    }

    public static Action getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Action> PARSER;

    public static Parser<Action> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ActionResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional string action = 2;</code>
     */
    boolean hasAction();
    String getAction();
    ByteString getActionBytes();
  }
  public static final class ActionResult extends
      GeneratedMessageLite<
          ActionResult, ActionResult.Builder> implements
      ActionResultOrBuilder {
    private ActionResult() {
      action_ = "";
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static final int ACTION_FIELD_NUMBER = 2;
    private String action_;
    @Override
    public boolean hasAction() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getAction() {
      return action_;
    }
    @Override
    public ByteString
        getActionBytes() {
      return ByteString.copyFromUtf8(action_);
    }
    private void setAction(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      action_ = value;
    }

    public static ActionResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActionResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActionResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActionResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActionResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ActionResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActionResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ActionResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActionResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ActionResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ActionResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ActionResult, Builder>
        implements
        ActionResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.ActionResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      @Override
      public boolean hasAction() {
        return instance.hasAction();
      }
      @Override
      public String getAction() {
        return instance.getAction();
      }
      @Override
      public ByteString
          getActionBytes() {
        return instance.getActionBytes();
      }
      public Builder setAction(String value) {
        copyOnWrite();
        instance.setAction(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ActionResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ActionResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "action_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1008\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ActionResult> parser = PARSER;
          if (parser == null) {
            synchronized (ActionResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ActionResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ActionResult)
    private static final ActionResult DEFAULT_INSTANCE;
    static {
      ActionResult defaultInstance = new ActionResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ActionResult.class, defaultInstance);
    }

    public static ActionResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ActionResult> PARSER;

    public static Parser<ActionResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RegionResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional string region = 2;</code>
     */
    boolean hasRegion();
    String getRegion();
    ByteString getRegionBytes();
  }
  public static final class RegionResult extends
      GeneratedMessageLite<
          RegionResult, RegionResult.Builder> implements
      RegionResultOrBuilder {
    private RegionResult() {
      region_ = "";
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;
    @Override
    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }

    public static final int REGION_FIELD_NUMBER = 2;
    private String region_;
    @Override
    public boolean hasRegion() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getRegion() {
      return region_;
    }
    @Override
    public ByteString
        getRegionBytes() {
      return ByteString.copyFromUtf8(region_);
    }
    private void setRegion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      region_ = value;
    }

    public static RegionResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegionResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegionResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegionResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegionResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegionResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegionResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegionResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RegionResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegionResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RegionResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RegionResult, Builder>
        implements
        RegionResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpUpdate.RegionResult.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasError() {
        return instance.hasError();
      }
      @Override
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }

      @Override
      public boolean hasRegion() {
        return instance.hasRegion();
      }
      @Override
      public String getRegion() {
        return instance.getRegion();
      }
      @Override
      public ByteString
          getRegionBytes() {
        return instance.getRegionBytes();
      }
      public Builder setRegion(String value) {
        copyOnWrite();
        instance.setRegion(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RegionResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RegionResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "region_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1008\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<RegionResult> parser = PARSER;
          if (parser == null) {
            synchronized (RegionResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RegionResult>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:RegionResult)
    private static final RegionResult DEFAULT_INSTANCE;
    static {
      RegionResult defaultInstance = new RegionResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RegionResult.class, defaultInstance);
    }

    public static RegionResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RegionResult> PARSER;

    public static Parser<RegionResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
