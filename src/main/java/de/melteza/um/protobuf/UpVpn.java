package de.melteza.um.protobuf;

public final class UpVpn {

    private UpVpn() { }
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public interface VpnCreateLoginResultOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    boolean hasError();
    int getError();

    boolean hasJalmeLorStatusCode();
    int getJalmeLorStatusCode();

    boolean hasUserName();
    String getUserName();
    com.google.protobuf.ByteString
        getUserNameBytes();

    boolean hasPassword();
    String getPassword();
    com.google.protobuf.ByteString
        getPasswordBytes();

    boolean hasCreationDate();
    String getCreationDate();
    com.google.protobuf.ByteString
        getCreationDateBytes();
  }
  public static final class VpnCreateLoginResult extends
      com.google.protobuf.GeneratedMessageLite<
          VpnCreateLoginResult, VpnCreateLoginResult.Builder> implements
      VpnCreateLoginResultOrBuilder {
    private VpnCreateLoginResult() {
      userName_ = "";
      password_ = "";
      creationDate_ = "";
    }
    private int bitField0_;
    public static final int ERROR_FIELD_NUMBER = 1;
    private int error_;

    public boolean hasError() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public int getError() {
      return error_;
    }
    private void setError(int value) {
      bitField0_ |= 0x00000001;
      error_ = value;
    }
    private void clearError() {
      bitField0_ = (bitField0_ & ~0x00000001);
      error_ = 0;
    }

    public static final int PRIVATEWIFISTATUSCODE_FIELD_NUMBER = 2;
    private int jalmeLorStatusCode_;

    public boolean hasJalmeLorStatusCode() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public int getJalmeLorStatusCode() {
      return jalmeLorStatusCode_;
    }
    private void setJalmeLorStatusCode(int value) {
      bitField0_ |= 0x00000002;
      jalmeLorStatusCode_ = value;
    }
    private void clearJalmeLorStatusCode() {
      bitField0_ = (bitField0_ & ~0x00000002);
      jalmeLorStatusCode_ = 0;
    }

    public static final int USERNAME_FIELD_NUMBER = 3;
    private java.lang.String userName_;

    public boolean hasUserName() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public String getUserName() {
      return userName_;
    }
    public com.google.protobuf.ByteString
        getUserNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(userName_);
    }
    private void setUserName(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      userName_ = value;
    }
    private void clearUserName() {
      bitField0_ = (bitField0_ & ~0x00000004);
      userName_ = getDefaultInstance().getUserName();
    }
    private void setUserNameBytes(
        com.google.protobuf.ByteString value) {
      userName_ = value.toStringUtf8();
      bitField0_ |= 0x00000004;
    }

    public static final int PASSWORD_FIELD_NUMBER = 4;
    private java.lang.String password_;

    public boolean hasPassword() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    public String getPassword() {
      return password_;
    }
    public com.google.protobuf.ByteString
        getPasswordBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(password_);
    }
    private void setPassword(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      password_ = value;
    }
    private void clearPassword() {
      bitField0_ = (bitField0_ & ~0x00000008);
      password_ = getDefaultInstance().getPassword();
    }
    private void setPasswordBytes(
        com.google.protobuf.ByteString value) {
      password_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }

    public static final int CREATIONDATE_FIELD_NUMBER = 5;
    private java.lang.String creationDate_;

    public boolean hasCreationDate() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    public String getCreationDate() {
      return creationDate_;
    }
    public com.google.protobuf.ByteString
        getCreationDateBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(creationDate_);
    }
    private void setCreationDate(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      creationDate_ = value;
    }
    private void clearCreationDate() {
      bitField0_ = (bitField0_ & ~0x00000010);
      creationDate_ = getDefaultInstance().getCreationDate();
    }
    private void setCreationDateBytes(
        com.google.protobuf.ByteString value) {
      creationDate_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    public static VpnCreateLoginResult parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VpnCreateLoginResult parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VpnCreateLoginResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VpnCreateLoginResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VpnCreateLoginResult parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static VpnCreateLoginResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VpnCreateLoginResult parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VpnCreateLoginResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VpnCreateLoginResult parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VpnCreateLoginResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VpnCreateLoginResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static VpnCreateLoginResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(VpnCreateLoginResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VpnCreateLoginResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "error_",
              "jalmeLorStatusCode_",
              "userName_",
              "password_",
              "creationDate_",
            };
            String info =
                "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u1004\u0000" +
                    "\u0002\u1004\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VpnCreateLoginResult> parser = PARSER;
          if (parser == null) {
            synchronized (VpnCreateLoginResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VpnCreateLoginResult>(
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

    public static com.google.protobuf.Parser<VpnCreateLoginResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    private static final VpnCreateLoginResult DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser<VpnCreateLoginResult> PARSER;

    static {
      DEFAULT_INSTANCE = new VpnCreateLoginResult();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VpnCreateLoginResult.class, DEFAULT_INSTANCE);
    }
    public static VpnCreateLoginResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VpnCreateLoginResult, Builder> implements
        VpnCreateLoginResultOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public boolean hasError() {
        return instance.hasError();
      }
      public int getError() {
        return instance.getError();
      }
      public Builder setError(int value) {
        copyOnWrite();
        instance.setError(value);
        return this;
      }
      public Builder clearError() {
        copyOnWrite();
        instance.clearError();
        return this;
      }

      public boolean hasJalmeLorStatusCode() {
        return instance.hasJalmeLorStatusCode();
      }
      public int getJalmeLorStatusCode() {
        return instance.getJalmeLorStatusCode();
      }
      public Builder setJalmeLorStatusCode(int value) {
        copyOnWrite();
        instance.setJalmeLorStatusCode(value);
        return this;
      }
      public Builder clearJalmeLorStatusCode() {
        copyOnWrite();
        instance.clearJalmeLorStatusCode();
        return this;
      }

      public boolean hasUserName() {
        return instance.hasUserName();
      }
      public String getUserName() {
        return instance.getUserName();
      }
      public com.google.protobuf.ByteString
          getUserNameBytes() {
        return instance.getUserNameBytes();
      }
      public Builder setUserName(
          String value) {
        copyOnWrite();
        instance.setUserName(value);
        return this;
      }
      public Builder clearUserName() {
        copyOnWrite();
        instance.clearUserName();
        return this;
      }
      public Builder setUserNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUserNameBytes(value);
        return this;
      }

      public boolean hasPassword() {
        return instance.hasPassword();
      }
      public String getPassword() {
        return instance.getPassword();
      }
      public com.google.protobuf.ByteString
          getPasswordBytes() {
        return instance.getPasswordBytes();
      }
      public Builder setPassword(
          String value) {
        copyOnWrite();
        instance.setPassword(value);
        return this;
      }
      public Builder clearPassword() {
        copyOnWrite();
        instance.clearPassword();
        return this;
      }
      public Builder setPasswordBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPasswordBytes(value);
        return this;
      }

      public boolean hasCreationDate() {
        return instance.hasCreationDate();
      }
      public String getCreationDate() {
        return instance.getCreationDate();
      }
      public com.google.protobuf.ByteString
          getCreationDateBytes() {
        return instance.getCreationDateBytes();
      }
      public Builder setCreationDate(
          String value) {
        copyOnWrite();
        instance.setCreationDate(value);
        return this;
      }
      public Builder clearCreationDate() {
        copyOnWrite();
        instance.clearCreationDate();
        return this;
      }
      public Builder setCreationDateBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCreationDateBytes(value);
        return this;
      }
    }

  }
}
