package de.melteza.um.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SharedDefinitions {
  private SharedDefinitions() {}

  public interface ClientIdentifierOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    boolean hasClientId();
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    String getClientId();
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    ByteString getClientIdBytes();

    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    boolean hasComputerName();
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    String getComputerName();
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    ByteString getComputerNameBytes();

    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    boolean hasOperatingSystem();
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    String getOperatingSystem();
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    ByteString getOperatingSystemBytes();

    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    boolean hasOperatingSystemVersion();
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    String getOperatingSystemVersion();
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    ByteString getOperatingSystemVersionBytes();

    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    boolean hasProductName();
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    String getProductName();
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    ByteString getProductNameBytes();

    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    boolean hasProductVersion();
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    String getProductVersion();
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    ByteString getProductVersionBytes();

    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    boolean hasIsoLanguageCode();
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    String getIsoLanguageCode();
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    ByteString getIsoLanguageCodeBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  /**
   * <pre>
   * Client Definition. Provide adequate data to build a Client Identifier.
   * Use all attributes, if available
   * </pre>
   */
  public static final class ClientIdentifier extends
      GeneratedMessageLite<
          ClientIdentifier, ClientIdentifier.Builder> implements
      ClientIdentifierOrBuilder {
    private ClientIdentifier() {
      clientId_ = "";
      computerName_ = "";
      operatingSystem_ = "";
      operatingSystemVersion_ = "";
      productName_ = "";
      productVersion_ = "";
      isoLanguageCode_ = "";
    }
    private int bitField0_;
    public static final int CLIENTID_FIELD_NUMBER = 1;
    private String clientId_;
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    @Override
    public boolean hasClientId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    @Override
    public String getClientId() {
      return clientId_;
    }
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    @Override
    public ByteString
        getClientIdBytes() {
      return ByteString.copyFromUtf8(clientId_);
    }
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    private void setClientId(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      clientId_ = value;
    }
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    private void clearClientId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      clientId_ = getDefaultInstance().getClientId();
    }
    /**
     * <pre>
     * ClientID
     * </pre>
     *
     * <code>optional string clientId = 1;</code>
     */
    private void setClientIdBytes(
        ByteString value) {
      clientId_ = value.toStringUtf8();
      bitField0_ |= 0x00000001;
    }

    public static final int COMPUTERNAME_FIELD_NUMBER = 2;
    private String computerName_;
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    @Override
    public boolean hasComputerName() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    @Override
    public String getComputerName() {
      return computerName_;
    }
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    @Override
    public ByteString
        getComputerNameBytes() {
      return ByteString.copyFromUtf8(computerName_);
    }
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    private void setComputerName(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      computerName_ = value;
    }
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    private void clearComputerName() {
      bitField0_ = (bitField0_ & ~0x00000002);
      computerName_ = getDefaultInstance().getComputerName();
    }
    /**
     * <pre>
     * ComputerName
     * </pre>
     *
     * <code>optional string computerName = 2;</code>
     */
    private void setComputerNameBytes(
        ByteString value) {
      computerName_ = value.toStringUtf8();
      bitField0_ |= 0x00000002;
    }

    public static final int OPERATINGSYSTEM_FIELD_NUMBER = 3;
    private String operatingSystem_;
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    @Override
    public boolean hasOperatingSystem() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    @Override
    public String getOperatingSystem() {
      return operatingSystem_;
    }
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    @Override
    public ByteString
        getOperatingSystemBytes() {
      return ByteString.copyFromUtf8(operatingSystem_);
    }
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    private void setOperatingSystem(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      operatingSystem_ = value;
    }
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    private void clearOperatingSystem() {
      bitField0_ = (bitField0_ & ~0x00000004);
      operatingSystem_ = getDefaultInstance().getOperatingSystem();
    }
    /**
     * <pre>
     * OperatingSystem, e.g. Microsoft
     * </pre>
     *
     * <code>optional string operatingSystem = 3;</code>
     */
    private void setOperatingSystemBytes(
        ByteString value) {
      operatingSystem_ = value.toStringUtf8();
      bitField0_ |= 0x00000004;
    }

    public static final int OPERATINGSYSTEMVERSION_FIELD_NUMBER = 4;
    private String operatingSystemVersion_;
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    @Override
    public boolean hasOperatingSystemVersion() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    @Override
    public String getOperatingSystemVersion() {
      return operatingSystemVersion_;
    }
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    @Override
    public ByteString
        getOperatingSystemVersionBytes() {
      return ByteString.copyFromUtf8(operatingSystemVersion_);
    }
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    private void setOperatingSystemVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      operatingSystemVersion_ = value;
    }
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    private void clearOperatingSystemVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      operatingSystemVersion_ = getDefaultInstance().getOperatingSystemVersion();
    }
    /**
     * <pre>
     * OperatingSystemVersion, e.g. Windows 7
     * </pre>
     *
     * <code>optional string operatingSystemVersion = 4;</code>
     */
    private void setOperatingSystemVersionBytes(
        ByteString value) {
      operatingSystemVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }

    public static final int PRODUCTNAME_FIELD_NUMBER = 5;
    private String productName_;
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    @Override
    public boolean hasProductName() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    @Override
    public String getProductName() {
      return productName_;
    }
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    @Override
    public ByteString
        getProductNameBytes() {
      return ByteString.copyFromUtf8(productName_);
    }
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    private void setProductName(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      productName_ = value;
    }
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    private void clearProductName() {
      bitField0_ = (bitField0_ & ~0x00000010);
      productName_ = getDefaultInstance().getProductName();
    }
    /**
     * <pre>
     * ProductName
     * </pre>
     *
     * <code>optional string productName = 5;</code>
     */
    private void setProductNameBytes(
        ByteString value) {
      productName_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    public static final int PRODUCTVERSION_FIELD_NUMBER = 6;
    private String productVersion_;
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    @Override
    public boolean hasProductVersion() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    @Override
    public String getProductVersion() {
      return productVersion_;
    }
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    @Override
    public ByteString
        getProductVersionBytes() {
      return ByteString.copyFromUtf8(productVersion_);
    }
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    private void setProductVersion(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      productVersion_ = value;
    }
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    private void clearProductVersion() {
      bitField0_ = (bitField0_ & ~0x00000020);
      productVersion_ = getDefaultInstance().getProductVersion();
    }
    /**
     * <pre>
     * Product Version Number, e.g. 13
     * </pre>
     *
     * <code>optional string productVersion = 6;</code>
     */
    private void setProductVersionBytes(
        ByteString value) {
      productVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000020;
    }

    public static final int ISOLANGUAGECODE_FIELD_NUMBER = 7;
    private String isoLanguageCode_;
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    @Override
    public boolean hasIsoLanguageCode() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    @Override
    public String getIsoLanguageCode() {
      return isoLanguageCode_;
    }
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    @Override
    public ByteString
        getIsoLanguageCodeBytes() {
      return ByteString.copyFromUtf8(isoLanguageCode_);
    }
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    private void setIsoLanguageCode(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000040;
      isoLanguageCode_ = value;
    }
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    private void clearIsoLanguageCode() {
      bitField0_ = (bitField0_ & ~0x00000040);
      isoLanguageCode_ = getDefaultInstance().getIsoLanguageCode();
    }
    /**
     * <pre>
     * Locale, e. g. en_US
     * </pre>
     *
     * <code>optional string isoLanguageCode = 7;</code>
     */
    private void setIsoLanguageCodeBytes(
        ByteString value) {
      isoLanguageCode_ = value.toStringUtf8();
      bitField0_ |= 0x00000040;
    }

    public static ClientIdentifier parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ClientIdentifier parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClientIdentifier parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ClientIdentifier parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClientIdentifier parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ClientIdentifier parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClientIdentifier parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ClientIdentifier parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ClientIdentifier parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ClientIdentifier parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ClientIdentifier parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ClientIdentifier parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ClientIdentifier prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Client Definition. Provide adequate data to build a Client Identifier.
     * Use all attributes, if available
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ClientIdentifier, Builder>
        implements
        ClientIdentifierOrBuilder {
      // Construct using de.melteza.um.protobuf.SharedDefinitions.ClientIdentifier.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * ClientID
       * </pre>
       *
       * <code>optional string clientId = 1;</code>
       */
      @Override
      public boolean hasClientId() {
        return instance.hasClientId();
      }
      /**
       * <pre>
       * ClientID
       * </pre>
       *
       * <code>optional string clientId = 1;</code>
       */
      @Override
      public String getClientId() {
        return instance.getClientId();
      }
      /**
       * <pre>
       * ClientID
       * </pre>
       *
       * <code>optional string clientId = 1;</code>
       */
      @Override
      public ByteString
          getClientIdBytes() {
        return instance.getClientIdBytes();
      }
      /**
       * <pre>
       * ClientID
       * </pre>
       *
       * <code>optional string clientId = 1;</code>
       */
      public Builder setClientId(
          String value) {
        copyOnWrite();
        instance.setClientId(value);
        return this;
      }
      /**
       * <pre>
       * ClientID
       * </pre>
       *
       * <code>optional string clientId = 1;</code>
       */
      public Builder clearClientId() {
        copyOnWrite();
        instance.clearClientId();
        return this;
      }
      /**
       * <pre>
       * ClientID
       * </pre>
       *
       * <code>optional string clientId = 1;</code>
       */
      public Builder setClientIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setClientIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * ComputerName
       * </pre>
       *
       * <code>optional string computerName = 2;</code>
       */
      @Override
      public boolean hasComputerName() {
        return instance.hasComputerName();
      }
      /**
       * <pre>
       * ComputerName
       * </pre>
       *
       * <code>optional string computerName = 2;</code>
       */
      @Override
      public String getComputerName() {
        return instance.getComputerName();
      }
      /**
       * <pre>
       * ComputerName
       * </pre>
       *
       * <code>optional string computerName = 2;</code>
       */
      @Override
      public ByteString
          getComputerNameBytes() {
        return instance.getComputerNameBytes();
      }
      /**
       * <pre>
       * ComputerName
       * </pre>
       *
       * <code>optional string computerName = 2;</code>
       */
      public Builder setComputerName(
          String value) {
        copyOnWrite();
        instance.setComputerName(value);
        return this;
      }
      /**
       * <pre>
       * ComputerName
       * </pre>
       *
       * <code>optional string computerName = 2;</code>
       */
      public Builder clearComputerName() {
        copyOnWrite();
        instance.clearComputerName();
        return this;
      }
      /**
       * <pre>
       * ComputerName
       * </pre>
       *
       * <code>optional string computerName = 2;</code>
       */
      public Builder setComputerNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setComputerNameBytes(value);
        return this;
      }

      /**
       * <pre>
       * OperatingSystem, e.g. Microsoft
       * </pre>
       *
       * <code>optional string operatingSystem = 3;</code>
       */
      @Override
      public boolean hasOperatingSystem() {
        return instance.hasOperatingSystem();
      }
      /**
       * <pre>
       * OperatingSystem, e.g. Microsoft
       * </pre>
       *
       * <code>optional string operatingSystem = 3;</code>
       */
      @Override
      public String getOperatingSystem() {
        return instance.getOperatingSystem();
      }
      /**
       * <pre>
       * OperatingSystem, e.g. Microsoft
       * </pre>
       *
       * <code>optional string operatingSystem = 3;</code>
       */
      @Override
      public ByteString
          getOperatingSystemBytes() {
        return instance.getOperatingSystemBytes();
      }
      /**
       * <pre>
       * OperatingSystem, e.g. Microsoft
       * </pre>
       *
       * <code>optional string operatingSystem = 3;</code>
       */
      public Builder setOperatingSystem(
          String value) {
        copyOnWrite();
        instance.setOperatingSystem(value);
        return this;
      }
      /**
       * <pre>
       * OperatingSystem, e.g. Microsoft
       * </pre>
       *
       * <code>optional string operatingSystem = 3;</code>
       */
      public Builder clearOperatingSystem() {
        copyOnWrite();
        instance.clearOperatingSystem();
        return this;
      }
      /**
       * <pre>
       * OperatingSystem, e.g. Microsoft
       * </pre>
       *
       * <code>optional string operatingSystem = 3;</code>
       */
      public Builder setOperatingSystemBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOperatingSystemBytes(value);
        return this;
      }

      /**
       * <pre>
       * OperatingSystemVersion, e.g. Windows 7
       * </pre>
       *
       * <code>optional string operatingSystemVersion = 4;</code>
       */
      @Override
      public boolean hasOperatingSystemVersion() {
        return instance.hasOperatingSystemVersion();
      }
      /**
       * <pre>
       * OperatingSystemVersion, e.g. Windows 7
       * </pre>
       *
       * <code>optional string operatingSystemVersion = 4;</code>
       */
      @Override
      public String getOperatingSystemVersion() {
        return instance.getOperatingSystemVersion();
      }
      /**
       * <pre>
       * OperatingSystemVersion, e.g. Windows 7
       * </pre>
       *
       * <code>optional string operatingSystemVersion = 4;</code>
       */
      @Override
      public ByteString
          getOperatingSystemVersionBytes() {
        return instance.getOperatingSystemVersionBytes();
      }
      /**
       * <pre>
       * OperatingSystemVersion, e.g. Windows 7
       * </pre>
       *
       * <code>optional string operatingSystemVersion = 4;</code>
       */
      public Builder setOperatingSystemVersion(
          String value) {
        copyOnWrite();
        instance.setOperatingSystemVersion(value);
        return this;
      }
      /**
       * <pre>
       * OperatingSystemVersion, e.g. Windows 7
       * </pre>
       *
       * <code>optional string operatingSystemVersion = 4;</code>
       */
      public Builder clearOperatingSystemVersion() {
        copyOnWrite();
        instance.clearOperatingSystemVersion();
        return this;
      }
      /**
       * <pre>
       * OperatingSystemVersion, e.g. Windows 7
       * </pre>
       *
       * <code>optional string operatingSystemVersion = 4;</code>
       */
      public Builder setOperatingSystemVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setOperatingSystemVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * ProductName
       * </pre>
       *
       * <code>optional string productName = 5;</code>
       */
      @Override
      public boolean hasProductName() {
        return instance.hasProductName();
      }
      /**
       * <pre>
       * ProductName
       * </pre>
       *
       * <code>optional string productName = 5;</code>
       */
      @Override
      public String getProductName() {
        return instance.getProductName();
      }
      /**
       * <pre>
       * ProductName
       * </pre>
       *
       * <code>optional string productName = 5;</code>
       */
      @Override
      public ByteString
          getProductNameBytes() {
        return instance.getProductNameBytes();
      }
      /**
       * <pre>
       * ProductName
       * </pre>
       *
       * <code>optional string productName = 5;</code>
       */
      public Builder setProductName(
          String value) {
        copyOnWrite();
        instance.setProductName(value);
        return this;
      }
      /**
       * <pre>
       * ProductName
       * </pre>
       *
       * <code>optional string productName = 5;</code>
       */
      public Builder clearProductName() {
        copyOnWrite();
        instance.clearProductName();
        return this;
      }
      /**
       * <pre>
       * ProductName
       * </pre>
       *
       * <code>optional string productName = 5;</code>
       */
      public Builder setProductNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setProductNameBytes(value);
        return this;
      }

      /**
       * <pre>
       * Product Version Number, e.g. 13
       * </pre>
       *
       * <code>optional string productVersion = 6;</code>
       */
      @Override
      public boolean hasProductVersion() {
        return instance.hasProductVersion();
      }
      /**
       * <pre>
       * Product Version Number, e.g. 13
       * </pre>
       *
       * <code>optional string productVersion = 6;</code>
       */
      @Override
      public String getProductVersion() {
        return instance.getProductVersion();
      }
      /**
       * <pre>
       * Product Version Number, e.g. 13
       * </pre>
       *
       * <code>optional string productVersion = 6;</code>
       */
      @Override
      public ByteString
          getProductVersionBytes() {
        return instance.getProductVersionBytes();
      }
      /**
       * <pre>
       * Product Version Number, e.g. 13
       * </pre>
       *
       * <code>optional string productVersion = 6;</code>
       */
      public Builder setProductVersion(
          String value) {
        copyOnWrite();
        instance.setProductVersion(value);
        return this;
      }
      /**
       * <pre>
       * Product Version Number, e.g. 13
       * </pre>
       *
       * <code>optional string productVersion = 6;</code>
       */
      public Builder clearProductVersion() {
        copyOnWrite();
        instance.clearProductVersion();
        return this;
      }
      /**
       * <pre>
       * Product Version Number, e.g. 13
       * </pre>
       *
       * <code>optional string productVersion = 6;</code>
       */
      public Builder setProductVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setProductVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * Locale, e. g. en_US
       * </pre>
       *
       * <code>optional string isoLanguageCode = 7;</code>
       */
      @Override
      public boolean hasIsoLanguageCode() {
        return instance.hasIsoLanguageCode();
      }
      /**
       * <pre>
       * Locale, e. g. en_US
       * </pre>
       *
       * <code>optional string isoLanguageCode = 7;</code>
       */
      @Override
      public String getIsoLanguageCode() {
        return instance.getIsoLanguageCode();
      }
      /**
       * <pre>
       * Locale, e. g. en_US
       * </pre>
       *
       * <code>optional string isoLanguageCode = 7;</code>
       */
      @Override
      public ByteString
          getIsoLanguageCodeBytes() {
        return instance.getIsoLanguageCodeBytes();
      }
      /**
       * <pre>
       * Locale, e. g. en_US
       * </pre>
       *
       * <code>optional string isoLanguageCode = 7;</code>
       */
      public Builder setIsoLanguageCode(
          String value) {
        copyOnWrite();
        instance.setIsoLanguageCode(value);
        return this;
      }
      /**
       * <pre>
       * Locale, e. g. en_US
       * </pre>
       *
       * <code>optional string isoLanguageCode = 7;</code>
       */
      public Builder clearIsoLanguageCode() {
        copyOnWrite();
        instance.clearIsoLanguageCode();
        return this;
      }
      /**
       * <pre>
       * Locale, e. g. en_US
       * </pre>
       *
       * <code>optional string isoLanguageCode = 7;</code>
       */
      public Builder setIsoLanguageCodeBytes(
          ByteString value) {
        copyOnWrite();
        instance.setIsoLanguageCodeBytes(value);
        return this;
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ClientIdentifier();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "clientId_",
            "computerName_",
            "operatingSystem_",
            "operatingSystemVersion_",
            "productName_",
            "productVersion_",
            "isoLanguageCode_",
          };
          String info =
              "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u1008\u0000" +
              "\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008" +
              "\u0005\u0007\u1008\u0006";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<ClientIdentifier> parser = PARSER;
          if (parser == null) {
            synchronized (ClientIdentifier.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ClientIdentifier>(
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


    private static final ClientIdentifier DEFAULT_INSTANCE;
    static {
      ClientIdentifier defaultInstance = new ClientIdentifier();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        ClientIdentifier.class, defaultInstance);
    }

    public static ClientIdentifier getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ClientIdentifier> PARSER;

    public static Parser<ClientIdentifier> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
