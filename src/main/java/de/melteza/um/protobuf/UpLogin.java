// Generated-style protobuf-lite classes of the update server protocol (login, registration and renewal), written from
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

public final class UpLogin {
  private UpLogin() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface CustomerOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string firstName = 1;</code>
     */
    boolean hasFirstName();
    String getFirstName();
    ByteString getFirstNameBytes();

    /**
     * <code>optional string name = 2;</code>
     */
    boolean hasName();
    String getName();
    ByteString getNameBytes();

    /**
     * <code>optional string street = 3;</code>
     */
    boolean hasStreet();
    String getStreet();
    ByteString getStreetBytes();

    /**
     * <code>optional string postCode = 4;</code>
     */
    boolean hasPostCode();
    String getPostCode();
    ByteString getPostCodeBytes();

    /**
     * <code>optional string city = 5;</code>
     */
    boolean hasCity();
    String getCity();
    ByteString getCityBytes();

    /**
     * <code>optional string country = 6;</code>
     */
    boolean hasCountry();
    String getCountry();
    ByteString getCountryBytes();

    /**
     * <code>optional string phone = 7;</code>
     */
    boolean hasPhone();
    String getPhone();
    ByteString getPhoneBytes();

    /**
     * <code>optional string mail = 8;</code>
     */
    boolean hasMail();
    String getMail();
    ByteString getMailBytes();

    /**
     * <code>optional int32 state = 9;</code>
     */
    boolean hasState();
    int getState();
  }
  public static final class Customer extends
      GeneratedMessageLite<
          Customer, Customer.Builder> implements
      CustomerOrBuilder {
    private Customer() {
      firstName_ = "";
      name_ = "";
      street_ = "";
      postCode_ = "";
      city_ = "";
      country_ = "";
      phone_ = "";
      mail_ = "";
    }
    private int bitField0_;
    public static final int FIRSTNAME_FIELD_NUMBER = 1;
    private String firstName_;
    @Override
    public boolean hasFirstName() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getFirstName() {
      return firstName_;
    }
    @Override
    public ByteString
        getFirstNameBytes() {
      return ByteString.copyFromUtf8(firstName_);
    }
    private void setFirstName(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      firstName_ = value;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_;
    @Override
    public boolean hasName() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getName() {
      return name_;
    }
    @Override
    public ByteString
        getNameBytes() {
      return ByteString.copyFromUtf8(name_);
    }
    private void setName(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      name_ = value;
    }

    public static final int STREET_FIELD_NUMBER = 3;
    private String street_;
    @Override
    public boolean hasStreet() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public String getStreet() {
      return street_;
    }
    @Override
    public ByteString
        getStreetBytes() {
      return ByteString.copyFromUtf8(street_);
    }
    private void setStreet(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      street_ = value;
    }

    public static final int POSTCODE_FIELD_NUMBER = 4;
    private String postCode_;
    @Override
    public boolean hasPostCode() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public String getPostCode() {
      return postCode_;
    }
    @Override
    public ByteString
        getPostCodeBytes() {
      return ByteString.copyFromUtf8(postCode_);
    }
    private void setPostCode(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      postCode_ = value;
    }

    public static final int CITY_FIELD_NUMBER = 5;
    private String city_;
    @Override
    public boolean hasCity() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public String getCity() {
      return city_;
    }
    @Override
    public ByteString
        getCityBytes() {
      return ByteString.copyFromUtf8(city_);
    }
    private void setCity(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      city_ = value;
    }

    public static final int COUNTRY_FIELD_NUMBER = 6;
    private String country_;
    @Override
    public boolean hasCountry() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @Override
    public String getCountry() {
      return country_;
    }
    @Override
    public ByteString
        getCountryBytes() {
      return ByteString.copyFromUtf8(country_);
    }
    private void setCountry(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      country_ = value;
    }

    public static final int PHONE_FIELD_NUMBER = 7;
    private String phone_;
    @Override
    public boolean hasPhone() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @Override
    public String getPhone() {
      return phone_;
    }
    @Override
    public ByteString
        getPhoneBytes() {
      return ByteString.copyFromUtf8(phone_);
    }
    private void setPhone(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000040;
      phone_ = value;
    }

    public static final int MAIL_FIELD_NUMBER = 8;
    private String mail_;
    @Override
    public boolean hasMail() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    @Override
    public String getMail() {
      return mail_;
    }
    @Override
    public ByteString
        getMailBytes() {
      return ByteString.copyFromUtf8(mail_);
    }
    private void setMail(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000080;
      mail_ = value;
    }

    public static final int STATE_FIELD_NUMBER = 9;
    private int state_;
    @Override
    public boolean hasState() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    @Override
    public int getState() {
      return state_;
    }
    private void setState(int value) {
      bitField0_ |= 0x00000100;
      state_ = value;
    }

    public static Customer parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Customer parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Customer parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Customer parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Customer parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Customer parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Customer parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Customer parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Customer parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Customer parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Customer prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Customer, Builder>
        implements
        CustomerOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.Customer.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasFirstName() {
        return instance.hasFirstName();
      }
      @Override
      public String getFirstName() {
        return instance.getFirstName();
      }
      @Override
      public ByteString
          getFirstNameBytes() {
        return instance.getFirstNameBytes();
      }
      public Builder setFirstName(String value) {
        copyOnWrite();
        instance.setFirstName(value);
        return this;
      }

      @Override
      public boolean hasName() {
        return instance.hasName();
      }
      @Override
      public String getName() {
        return instance.getName();
      }
      @Override
      public ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      public Builder setName(String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }

      @Override
      public boolean hasStreet() {
        return instance.hasStreet();
      }
      @Override
      public String getStreet() {
        return instance.getStreet();
      }
      @Override
      public ByteString
          getStreetBytes() {
        return instance.getStreetBytes();
      }
      public Builder setStreet(String value) {
        copyOnWrite();
        instance.setStreet(value);
        return this;
      }

      @Override
      public boolean hasPostCode() {
        return instance.hasPostCode();
      }
      @Override
      public String getPostCode() {
        return instance.getPostCode();
      }
      @Override
      public ByteString
          getPostCodeBytes() {
        return instance.getPostCodeBytes();
      }
      public Builder setPostCode(String value) {
        copyOnWrite();
        instance.setPostCode(value);
        return this;
      }

      @Override
      public boolean hasCity() {
        return instance.hasCity();
      }
      @Override
      public String getCity() {
        return instance.getCity();
      }
      @Override
      public ByteString
          getCityBytes() {
        return instance.getCityBytes();
      }
      public Builder setCity(String value) {
        copyOnWrite();
        instance.setCity(value);
        return this;
      }

      @Override
      public boolean hasCountry() {
        return instance.hasCountry();
      }
      @Override
      public String getCountry() {
        return instance.getCountry();
      }
      @Override
      public ByteString
          getCountryBytes() {
        return instance.getCountryBytes();
      }
      public Builder setCountry(String value) {
        copyOnWrite();
        instance.setCountry(value);
        return this;
      }

      @Override
      public boolean hasPhone() {
        return instance.hasPhone();
      }
      @Override
      public String getPhone() {
        return instance.getPhone();
      }
      @Override
      public ByteString
          getPhoneBytes() {
        return instance.getPhoneBytes();
      }
      public Builder setPhone(String value) {
        copyOnWrite();
        instance.setPhone(value);
        return this;
      }

      @Override
      public boolean hasMail() {
        return instance.hasMail();
      }
      @Override
      public String getMail() {
        return instance.getMail();
      }
      @Override
      public ByteString
          getMailBytes() {
        return instance.getMailBytes();
      }
      public Builder setMail(String value) {
        copyOnWrite();
        instance.setMail(value);
        return this;
      }

      @Override
      public boolean hasState() {
        return instance.hasState();
      }
      @Override
      public int getState() {
        return instance.getState();
      }
      public Builder setState(int value) {
        copyOnWrite();
        instance.setState(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Customer)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Customer();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "firstName_",
            "name_",
            "street_",
            "postCode_",
            "city_",
            "country_",
            "phone_",
            "mail_",
            "state_",
          };
          String info =
              "\u0001\u0009\u0000\u0001\u0001\u0009\u0009\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1008\u0006\u0008\u1008\u0007\u0009\u1004\u0008";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Customer> parser = PARSER;
          if (parser == null) {
            synchronized (Customer.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Customer>(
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


    // @@protoc_insertion_point(class_scope:Customer)
    private static final Customer DEFAULT_INSTANCE;
    static {
      Customer defaultInstance = new Customer();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Customer.class, defaultInstance);
    }

    public static Customer getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Customer> PARSER;

    public static Parser<Customer> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DealerOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string name = 1;</code>
     */
    boolean hasName();
    String getName();
    ByteString getNameBytes();
  }
  public static final class Dealer extends
      GeneratedMessageLite<
          Dealer, Dealer.Builder> implements
      DealerOrBuilder {
    private Dealer() {
      name_ = "";
    }
    private int bitField0_;
    public static final int NAME_FIELD_NUMBER = 1;
    private String name_;
    @Override
    public boolean hasName() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getName() {
      return name_;
    }
    @Override
    public ByteString
        getNameBytes() {
      return ByteString.copyFromUtf8(name_);
    }
    private void setName(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      name_ = value;
    }

    public static Dealer parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Dealer parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Dealer parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Dealer parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Dealer parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Dealer parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Dealer parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Dealer parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Dealer parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Dealer parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Dealer prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Dealer, Builder>
        implements
        DealerOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.Dealer.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasName() {
        return instance.hasName();
      }
      @Override
      public String getName() {
        return instance.getName();
      }
      @Override
      public ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      public Builder setName(String value) {
        copyOnWrite();
        instance.setName(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Dealer)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Dealer();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "name_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1008\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Dealer> parser = PARSER;
          if (parser == null) {
            synchronized (Dealer.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Dealer>(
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


    // @@protoc_insertion_point(class_scope:Dealer)
    private static final Dealer DEFAULT_INSTANCE;
    static {
      Dealer defaultInstance = new Dealer();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Dealer.class, defaultInstance);
    }

    public static Dealer getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Dealer> PARSER;

    public static Parser<Dealer> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GoogleInAppOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string purchaseData = 1;</code>
     */
    boolean hasPurchaseData();
    String getPurchaseData();
    ByteString getPurchaseDataBytes();

    /**
     * <code>optional string signature = 2;</code>
     */
    boolean hasSignature();
    String getSignature();
    ByteString getSignatureBytes();

    /**
     * <code>optional bool isVpn = 3;</code>
     */
    boolean hasIsVpn();
    boolean getIsVpn();

    /**
     * <code>optional string jalmeLorSku = 4;</code>
     */
    boolean hasJalmeLorSku();
    String getJalmeLorSku();
    ByteString getJalmeLorSkuBytes();
  }
  public static final class GoogleInApp extends
      GeneratedMessageLite<
          GoogleInApp, GoogleInApp.Builder> implements
      GoogleInAppOrBuilder {
    private GoogleInApp() {
      purchaseData_ = "";
      signature_ = "";
      jalmeLorSku_ = "";
    }
    private int bitField0_;
    public static final int PURCHASEDATA_FIELD_NUMBER = 1;
    private String purchaseData_;
    @Override
    public boolean hasPurchaseData() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getPurchaseData() {
      return purchaseData_;
    }
    @Override
    public ByteString
        getPurchaseDataBytes() {
      return ByteString.copyFromUtf8(purchaseData_);
    }
    private void setPurchaseData(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      purchaseData_ = value;
    }

    public static final int SIGNATURE_FIELD_NUMBER = 2;
    private String signature_;
    @Override
    public boolean hasSignature() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public String getSignature() {
      return signature_;
    }
    @Override
    public ByteString
        getSignatureBytes() {
      return ByteString.copyFromUtf8(signature_);
    }
    private void setSignature(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      signature_ = value;
    }

    public static final int ISVPN_FIELD_NUMBER = 3;
    private boolean isVpn_;
    @Override
    public boolean hasIsVpn() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public boolean getIsVpn() {
      return isVpn_;
    }
    private void setIsVpn(boolean value) {
      bitField0_ |= 0x00000004;
      isVpn_ = value;
    }

    public static final int JALMELORSKU_FIELD_NUMBER = 4;
    private String jalmeLorSku_;
    @Override
    public boolean hasJalmeLorSku() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public String getJalmeLorSku() {
      return jalmeLorSku_;
    }
    @Override
    public ByteString
        getJalmeLorSkuBytes() {
      return ByteString.copyFromUtf8(jalmeLorSku_);
    }
    private void setJalmeLorSku(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      jalmeLorSku_ = value;
    }

    public static GoogleInApp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GoogleInApp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GoogleInApp parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GoogleInApp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GoogleInApp parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static GoogleInApp parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GoogleInApp parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GoogleInApp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GoogleInApp parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static GoogleInApp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(GoogleInApp prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GoogleInApp, Builder>
        implements
        GoogleInAppOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.GoogleInApp.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasPurchaseData() {
        return instance.hasPurchaseData();
      }
      @Override
      public String getPurchaseData() {
        return instance.getPurchaseData();
      }
      @Override
      public ByteString
          getPurchaseDataBytes() {
        return instance.getPurchaseDataBytes();
      }
      public Builder setPurchaseData(String value) {
        copyOnWrite();
        instance.setPurchaseData(value);
        return this;
      }

      @Override
      public boolean hasSignature() {
        return instance.hasSignature();
      }
      @Override
      public String getSignature() {
        return instance.getSignature();
      }
      @Override
      public ByteString
          getSignatureBytes() {
        return instance.getSignatureBytes();
      }
      public Builder setSignature(String value) {
        copyOnWrite();
        instance.setSignature(value);
        return this;
      }

      @Override
      public boolean hasIsVpn() {
        return instance.hasIsVpn();
      }
      @Override
      public boolean getIsVpn() {
        return instance.getIsVpn();
      }
      public Builder setIsVpn(boolean value) {
        copyOnWrite();
        instance.setIsVpn(value);
        return this;
      }

      @Override
      public boolean hasJalmeLorSku() {
        return instance.hasJalmeLorSku();
      }
      @Override
      public String getJalmeLorSku() {
        return instance.getJalmeLorSku();
      }
      @Override
      public ByteString
          getJalmeLorSkuBytes() {
        return instance.getJalmeLorSkuBytes();
      }
      public Builder setJalmeLorSku(String value) {
        copyOnWrite();
        instance.setJalmeLorSku(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:GoogleInApp)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GoogleInApp();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "purchaseData_",
            "signature_",
            "isVpn_",
            "jalmeLorSku_",
          };
          String info =
              "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1007\u0002\u0004\u1008\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<GoogleInApp> parser = PARSER;
          if (parser == null) {
            synchronized (GoogleInApp.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<GoogleInApp>(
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


    // @@protoc_insertion_point(class_scope:GoogleInApp)
    private static final GoogleInApp DEFAULT_INSTANCE;
    static {
      GoogleInApp defaultInstance = new GoogleInApp();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        GoogleInApp.class, defaultInstance);
    }

    public static GoogleInApp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<GoogleInApp> PARSER;

    public static Parser<GoogleInApp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SamsungInAppOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string purchaseData = 1;</code>
     */
    boolean hasPurchaseData();
    String getPurchaseData();
    ByteString getPurchaseDataBytes();
  }
  public static final class SamsungInApp extends
      GeneratedMessageLite<
          SamsungInApp, SamsungInApp.Builder> implements
      SamsungInAppOrBuilder {
    private SamsungInApp() {
      purchaseData_ = "";
    }
    private int bitField0_;
    public static final int PURCHASEDATA_FIELD_NUMBER = 1;
    private String purchaseData_;
    @Override
    public boolean hasPurchaseData() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getPurchaseData() {
      return purchaseData_;
    }
    @Override
    public ByteString
        getPurchaseDataBytes() {
      return ByteString.copyFromUtf8(purchaseData_);
    }
    private void setPurchaseData(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      purchaseData_ = value;
    }

    public static SamsungInApp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SamsungInApp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SamsungInApp parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SamsungInApp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SamsungInApp parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SamsungInApp parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SamsungInApp parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SamsungInApp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SamsungInApp parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SamsungInApp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(SamsungInApp prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SamsungInApp, Builder>
        implements
        SamsungInAppOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.SamsungInApp.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasPurchaseData() {
        return instance.hasPurchaseData();
      }
      @Override
      public String getPurchaseData() {
        return instance.getPurchaseData();
      }
      @Override
      public ByteString
          getPurchaseDataBytes() {
        return instance.getPurchaseDataBytes();
      }
      public Builder setPurchaseData(String value) {
        copyOnWrite();
        instance.setPurchaseData(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:SamsungInApp)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SamsungInApp();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "purchaseData_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1008\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<SamsungInApp> parser = PARSER;
          if (parser == null) {
            synchronized (SamsungInApp.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SamsungInApp>(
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


    // @@protoc_insertion_point(class_scope:SamsungInApp)
    private static final SamsungInApp DEFAULT_INSTANCE;
    static {
      SamsungInApp defaultInstance = new SamsungInApp();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        SamsungInApp.class, defaultInstance);
    }

    public static SamsungInApp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SamsungInApp> PARSER;

    public static Parser<SamsungInApp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RegisterOrBuilder extends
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
     * <code>optional string regNo = 3;</code>
     */
    boolean hasRegNo();
    String getRegNo();
    ByteString getRegNoBytes();

    /**
     * <code>optional string language = 4;</code>
     */
    boolean hasLanguage();
    String getLanguage();
    ByteString getLanguageBytes();

    /**
     * <code>optional string component = 5;</code>
     */
    boolean hasComponent();
    String getComponent();
    ByteString getComponentBytes();

    /**
     * <code>optional string trialComputerId = 6;</code>
     */
    boolean hasTrialComputerId();
    String getTrialComputerId();
    ByteString getTrialComputerIdBytes();

    /**
     * <code>optional Customer customer = 7;</code>
     */
    boolean hasCustomer();
    Customer getCustomer();

    /**
     * <code>optional Dealer dealer = 8;</code>
     */
    boolean hasDealer();
    Dealer getDealer();

    /**
     * <code>optional GoogleInApp googleInApp = 9;</code>
     */
    boolean hasGoogleInApp();
    GoogleInApp getGoogleInApp();

    /**
     * <code>optional int32 trialGeneration = 10;</code>
     */
    boolean hasTrialGeneration();
    int getTrialGeneration();

    /**
     * <code>optional int32 generation = 11;</code>
     */
    boolean hasGeneration();
    int getGeneration();

    /**
     * <code>optional int32 licenseCount = 12;</code>
     */
    boolean hasLicenseCount();
    int getLicenseCount();
  }
  public static final class Register extends
      GeneratedMessageLite<
          Register, Register.Builder> implements
      RegisterOrBuilder {
    private Register() {
      username_ = "";
      password_ = "";
      regNo_ = "";
      language_ = "";
      component_ = "";
      trialComputerId_ = "";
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

    public static final int REGNO_FIELD_NUMBER = 3;
    private String regNo_;
    @Override
    public boolean hasRegNo() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public String getRegNo() {
      return regNo_;
    }
    @Override
    public ByteString
        getRegNoBytes() {
      return ByteString.copyFromUtf8(regNo_);
    }
    private void setRegNo(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      regNo_ = value;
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

    public static final int COMPONENT_FIELD_NUMBER = 5;
    private String component_;
    @Override
    public boolean hasComponent() {
      return ((bitField0_ & 0x00000010) != 0);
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
  bitField0_ |= 0x00000010;
      component_ = value;
    }

    public static final int TRIALCOMPUTERID_FIELD_NUMBER = 6;
    private String trialComputerId_;
    @Override
    public boolean hasTrialComputerId() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @Override
    public String getTrialComputerId() {
      return trialComputerId_;
    }
    @Override
    public ByteString
        getTrialComputerIdBytes() {
      return ByteString.copyFromUtf8(trialComputerId_);
    }
    private void setTrialComputerId(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      trialComputerId_ = value;
    }

    public static final int CUSTOMER_FIELD_NUMBER = 7;
    private Customer customer_;
    @Override
    public boolean hasCustomer() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @Override
    public Customer getCustomer() {
      return customer_ == null ? Customer.getDefaultInstance() : customer_;
    }
    private void setCustomer(Customer value) {
      value.getClass();
  customer_ = value;
      bitField0_ |= 0x00000040;
      }

    public static final int DEALER_FIELD_NUMBER = 8;
    private Dealer dealer_;
    @Override
    public boolean hasDealer() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    @Override
    public Dealer getDealer() {
      return dealer_ == null ? Dealer.getDefaultInstance() : dealer_;
    }
    private void setDealer(Dealer value) {
      value.getClass();
  dealer_ = value;
      bitField0_ |= 0x00000080;
      }

    public static final int GOOGLEINAPP_FIELD_NUMBER = 9;
    private GoogleInApp googleInApp_;
    @Override
    public boolean hasGoogleInApp() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    @Override
    public GoogleInApp getGoogleInApp() {
      return googleInApp_ == null ? GoogleInApp.getDefaultInstance() : googleInApp_;
    }
    private void setGoogleInApp(GoogleInApp value) {
      value.getClass();
  googleInApp_ = value;
      bitField0_ |= 0x00000100;
      }

    public static final int TRIALGENERATION_FIELD_NUMBER = 10;
    private int trialGeneration_;
    @Override
    public boolean hasTrialGeneration() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    @Override
    public int getTrialGeneration() {
      return trialGeneration_;
    }
    private void setTrialGeneration(int value) {
      bitField0_ |= 0x00000200;
      trialGeneration_ = value;
    }

    public static final int GENERATION_FIELD_NUMBER = 11;
    private int generation_;
    @Override
    public boolean hasGeneration() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    @Override
    public int getGeneration() {
      return generation_;
    }
    private void setGeneration(int value) {
      bitField0_ |= 0x00000400;
      generation_ = value;
    }

    public static final int LICENSECOUNT_FIELD_NUMBER = 12;
    private int licenseCount_;
    @Override
    public boolean hasLicenseCount() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    @Override
    public int getLicenseCount() {
      return licenseCount_;
    }
    private void setLicenseCount(int value) {
      bitField0_ |= 0x00000800;
      licenseCount_ = value;
    }

    public static Register parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Register parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Register parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Register parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Register parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Register parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Register parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Register parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Register parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Register parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Register prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Register, Builder>
        implements
        RegisterOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.Register.newBuilder()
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
      public boolean hasRegNo() {
        return instance.hasRegNo();
      }
      @Override
      public String getRegNo() {
        return instance.getRegNo();
      }
      @Override
      public ByteString
          getRegNoBytes() {
        return instance.getRegNoBytes();
      }
      public Builder setRegNo(String value) {
        copyOnWrite();
        instance.setRegNo(value);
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
      public boolean hasTrialComputerId() {
        return instance.hasTrialComputerId();
      }
      @Override
      public String getTrialComputerId() {
        return instance.getTrialComputerId();
      }
      @Override
      public ByteString
          getTrialComputerIdBytes() {
        return instance.getTrialComputerIdBytes();
      }
      public Builder setTrialComputerId(String value) {
        copyOnWrite();
        instance.setTrialComputerId(value);
        return this;
      }

      @Override
      public boolean hasCustomer() {
        return instance.hasCustomer();
      }
      @Override
      public Customer getCustomer() {
        return instance.getCustomer();
      }
      public Builder setCustomer(Customer value) {
        copyOnWrite();
        instance.setCustomer(value);
        return this;
      }
      public Builder setCustomer(
          Customer.Builder builderForValue) {
        copyOnWrite();
        instance.setCustomer(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasDealer() {
        return instance.hasDealer();
      }
      @Override
      public Dealer getDealer() {
        return instance.getDealer();
      }
      public Builder setDealer(Dealer value) {
        copyOnWrite();
        instance.setDealer(value);
        return this;
      }
      public Builder setDealer(
          Dealer.Builder builderForValue) {
        copyOnWrite();
        instance.setDealer(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasGoogleInApp() {
        return instance.hasGoogleInApp();
      }
      @Override
      public GoogleInApp getGoogleInApp() {
        return instance.getGoogleInApp();
      }
      public Builder setGoogleInApp(GoogleInApp value) {
        copyOnWrite();
        instance.setGoogleInApp(value);
        return this;
      }
      public Builder setGoogleInApp(
          GoogleInApp.Builder builderForValue) {
        copyOnWrite();
        instance.setGoogleInApp(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasTrialGeneration() {
        return instance.hasTrialGeneration();
      }
      @Override
      public int getTrialGeneration() {
        return instance.getTrialGeneration();
      }
      public Builder setTrialGeneration(int value) {
        copyOnWrite();
        instance.setTrialGeneration(value);
        return this;
      }

      @Override
      public boolean hasGeneration() {
        return instance.hasGeneration();
      }
      @Override
      public int getGeneration() {
        return instance.getGeneration();
      }
      public Builder setGeneration(int value) {
        copyOnWrite();
        instance.setGeneration(value);
        return this;
      }

      @Override
      public boolean hasLicenseCount() {
        return instance.hasLicenseCount();
      }
      @Override
      public int getLicenseCount() {
        return instance.getLicenseCount();
      }
      public Builder setLicenseCount(int value) {
        copyOnWrite();
        instance.setLicenseCount(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Register)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Register();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "username_",
            "password_",
            "regNo_",
            "language_",
            "component_",
            "trialComputerId_",
            "customer_",
            "dealer_",
            "googleInApp_",
            "trialGeneration_",
            "generation_",
            "licenseCount_",
          };
          String info =
              "\u0001\u000c\u0000\u0001\u0001\u000c\u000c\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1009\u0006\u0008\u1009\u0007\u0009\u1009\u0008\n\u1004\u0009\u000b\u1004\n\u000c\u1004\u000b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Register> parser = PARSER;
          if (parser == null) {
            synchronized (Register.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Register>(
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


    // @@protoc_insertion_point(class_scope:Register)
    private static final Register DEFAULT_INSTANCE;
    static {
      Register defaultInstance = new Register();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Register.class, defaultInstance);
    }

    public static Register getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Register> PARSER;

    public static Parser<Register> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RegisterResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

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
  }
  public static final class RegisterResult extends
      GeneratedMessageLite<
          RegisterResult, RegisterResult.Builder> implements
      RegisterResultOrBuilder {
    private RegisterResult() {
      username_ = "";
      password_ = "";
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

    public static RegisterResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegisterResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RegisterResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegisterResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RegisterResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RegisterResult, Builder>
        implements
        RegisterResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.RegisterResult.newBuilder()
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

      // @@protoc_insertion_point(builder_scope:RegisterResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RegisterResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "username_",
            "password_",
          };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1008\u0001\u0003\u1008\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<RegisterResult> parser = PARSER;
          if (parser == null) {
            synchronized (RegisterResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RegisterResult>(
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


    // @@protoc_insertion_point(class_scope:RegisterResult)
    private static final RegisterResult DEFAULT_INSTANCE;
    static {
      RegisterResult defaultInstance = new RegisterResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RegisterResult.class, defaultInstance);
    }

    public static RegisterResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RegisterResult> PARSER;

    public static Parser<RegisterResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RegisterMultiTrialOrBuilder extends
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
     * <code>optional string language = 3;</code>
     */
    boolean hasLanguage();
    String getLanguage();
    ByteString getLanguageBytes();

    /**
     * <code>optional Customer customer = 4;</code>
     */
    boolean hasCustomer();
    Customer getCustomer();
  }
  public static final class RegisterMultiTrial extends
      GeneratedMessageLite<
          RegisterMultiTrial, RegisterMultiTrial.Builder> implements
      RegisterMultiTrialOrBuilder {
    private RegisterMultiTrial() {
      username_ = "";
      password_ = "";
      language_ = "";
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

    public static final int LANGUAGE_FIELD_NUMBER = 3;
    private String language_;
    @Override
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000004) != 0);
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
  bitField0_ |= 0x00000004;
      language_ = value;
    }

    public static final int CUSTOMER_FIELD_NUMBER = 4;
    private Customer customer_;
    @Override
    public boolean hasCustomer() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public Customer getCustomer() {
      return customer_ == null ? Customer.getDefaultInstance() : customer_;
    }
    private void setCustomer(Customer value) {
      value.getClass();
  customer_ = value;
      bitField0_ |= 0x00000008;
      }

    public static RegisterMultiTrial parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterMultiTrial parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterMultiTrial parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterMultiTrial parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterMultiTrial parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterMultiTrial parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterMultiTrial parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegisterMultiTrial parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RegisterMultiTrial parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegisterMultiTrial parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RegisterMultiTrial prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RegisterMultiTrial, Builder>
        implements
        RegisterMultiTrialOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.RegisterMultiTrial.newBuilder()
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
      public boolean hasCustomer() {
        return instance.hasCustomer();
      }
      @Override
      public Customer getCustomer() {
        return instance.getCustomer();
      }
      public Builder setCustomer(Customer value) {
        copyOnWrite();
        instance.setCustomer(value);
        return this;
      }
      public Builder setCustomer(
          Customer.Builder builderForValue) {
        copyOnWrite();
        instance.setCustomer(builderForValue.build());
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RegisterMultiTrial)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RegisterMultiTrial();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "username_",
            "password_",
            "language_",
            "customer_",
          };
          String info =
              "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1009\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<RegisterMultiTrial> parser = PARSER;
          if (parser == null) {
            synchronized (RegisterMultiTrial.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RegisterMultiTrial>(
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


    // @@protoc_insertion_point(class_scope:RegisterMultiTrial)
    private static final RegisterMultiTrial DEFAULT_INSTANCE;
    static {
      RegisterMultiTrial defaultInstance = new RegisterMultiTrial();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RegisterMultiTrial.class, defaultInstance);
    }

    public static RegisterMultiTrial getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RegisterMultiTrial> PARSER;

    public static Parser<RegisterMultiTrial> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RegisterMultiTrialResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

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
  }
  public static final class RegisterMultiTrialResult extends
      GeneratedMessageLite<
          RegisterMultiTrialResult, RegisterMultiTrialResult.Builder> implements
      RegisterMultiTrialResultOrBuilder {
    private RegisterMultiTrialResult() {
      username_ = "";
      password_ = "";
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

    public static RegisterMultiTrialResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterMultiTrialResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterMultiTrialResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterMultiTrialResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterMultiTrialResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RegisterMultiTrialResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RegisterMultiTrialResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegisterMultiTrialResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RegisterMultiTrialResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RegisterMultiTrialResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RegisterMultiTrialResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RegisterMultiTrialResult, Builder>
        implements
        RegisterMultiTrialResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.RegisterMultiTrialResult.newBuilder()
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

      // @@protoc_insertion_point(builder_scope:RegisterMultiTrialResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RegisterMultiTrialResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "username_",
            "password_",
          };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1008\u0001\u0003\u1008\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          return PARSER;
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


    // @@protoc_insertion_point(class_scope:RegisterMultiTrialResult)
    private static final RegisterMultiTrialResult DEFAULT_INSTANCE;
    static {
      RegisterMultiTrialResult defaultInstance = new RegisterMultiTrialResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RegisterMultiTrialResult.class, defaultInstance);
    }

    public static RegisterMultiTrialResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    // Read directly by callers, so it is built with the default instance rather than on first use.
    public static final Parser<RegisterMultiTrialResult> PARSER =
        new DefaultInstanceBasedParser<RegisterMultiTrialResult>(DEFAULT_INSTANCE);

    public static Parser<RegisterMultiTrialResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RenewOrBuilder extends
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
     * <code>optional string language = 3;</code>
     */
    boolean hasLanguage();
    String getLanguage();
    ByteString getLanguageBytes();

    /**
     * <code>optional Customer customer = 4;</code>
     */
    boolean hasCustomer();
    Customer getCustomer();

    /**
     * <code>optional GoogleInApp googleInApp = 5;</code>
     */
    boolean hasGoogleInApp();
    GoogleInApp getGoogleInApp();

    /**
     * <code>optional SamsungInApp samsungInApp = 6;</code>
     */
    boolean hasSamsungInApp();
    SamsungInApp getSamsungInApp();

    /**
     * <code>optional Dealer dealer = 7;</code>
     */
    boolean hasDealer();
    Dealer getDealer();

    /**
     * <code>optional bool onlyOneYear = 8;</code>
     */
    boolean hasOnlyOneYear();
    boolean getOnlyOneYear();

    /**
     * <code>optional bool registerWithAbo = 9;</code>
     */
    boolean hasRegisterWithAbo();
    boolean getRegisterWithAbo();

    /**
     * <code>optional int32 licenseCount = 10;</code>
     */
    boolean hasLicenseCount();
    int getLicenseCount();
  }
  public static final class Renew extends
      GeneratedMessageLite<
          Renew, Renew.Builder> implements
      RenewOrBuilder {
    private Renew() {
      username_ = "";
      password_ = "";
      language_ = "";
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

    public static final int LANGUAGE_FIELD_NUMBER = 3;
    private String language_;
    @Override
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000004) != 0);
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
  bitField0_ |= 0x00000004;
      language_ = value;
    }

    public static final int CUSTOMER_FIELD_NUMBER = 4;
    private Customer customer_;
    @Override
    public boolean hasCustomer() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public Customer getCustomer() {
      return customer_ == null ? Customer.getDefaultInstance() : customer_;
    }
    private void setCustomer(Customer value) {
      value.getClass();
  customer_ = value;
      bitField0_ |= 0x00000008;
      }

    public static final int GOOGLEINAPP_FIELD_NUMBER = 5;
    private GoogleInApp googleInApp_;
    @Override
    public boolean hasGoogleInApp() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public GoogleInApp getGoogleInApp() {
      return googleInApp_ == null ? GoogleInApp.getDefaultInstance() : googleInApp_;
    }
    private void setGoogleInApp(GoogleInApp value) {
      value.getClass();
  googleInApp_ = value;
      bitField0_ |= 0x00000010;
      }

    public static final int SAMSUNGINAPP_FIELD_NUMBER = 6;
    private SamsungInApp samsungInApp_;
    @Override
    public boolean hasSamsungInApp() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @Override
    public SamsungInApp getSamsungInApp() {
      return samsungInApp_ == null ? SamsungInApp.getDefaultInstance() : samsungInApp_;
    }
    private void setSamsungInApp(SamsungInApp value) {
      value.getClass();
  samsungInApp_ = value;
      bitField0_ |= 0x00000020;
      }

    public static final int DEALER_FIELD_NUMBER = 7;
    private Dealer dealer_;
    @Override
    public boolean hasDealer() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @Override
    public Dealer getDealer() {
      return dealer_ == null ? Dealer.getDefaultInstance() : dealer_;
    }
    private void setDealer(Dealer value) {
      value.getClass();
  dealer_ = value;
      bitField0_ |= 0x00000040;
      }

    public static final int ONLYONEYEAR_FIELD_NUMBER = 8;
    private boolean onlyOneYear_;
    @Override
    public boolean hasOnlyOneYear() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    @Override
    public boolean getOnlyOneYear() {
      return onlyOneYear_;
    }
    private void setOnlyOneYear(boolean value) {
      bitField0_ |= 0x00000080;
      onlyOneYear_ = value;
    }

    public static final int REGISTERWITHABO_FIELD_NUMBER = 9;
    private boolean registerWithAbo_;
    @Override
    public boolean hasRegisterWithAbo() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    @Override
    public boolean getRegisterWithAbo() {
      return registerWithAbo_;
    }
    private void setRegisterWithAbo(boolean value) {
      bitField0_ |= 0x00000100;
      registerWithAbo_ = value;
    }

    public static final int LICENSECOUNT_FIELD_NUMBER = 10;
    private int licenseCount_;
    @Override
    public boolean hasLicenseCount() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    @Override
    public int getLicenseCount() {
      return licenseCount_;
    }
    private void setLicenseCount(int value) {
      bitField0_ |= 0x00000200;
      licenseCount_ = value;
    }

    public static Renew parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Renew parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Renew parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Renew parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Renew parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Renew parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Renew parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Renew parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Renew parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Renew parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Renew prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Renew, Builder>
        implements
        RenewOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.Renew.newBuilder()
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
      public boolean hasCustomer() {
        return instance.hasCustomer();
      }
      @Override
      public Customer getCustomer() {
        return instance.getCustomer();
      }
      public Builder setCustomer(Customer value) {
        copyOnWrite();
        instance.setCustomer(value);
        return this;
      }
      public Builder setCustomer(
          Customer.Builder builderForValue) {
        copyOnWrite();
        instance.setCustomer(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasGoogleInApp() {
        return instance.hasGoogleInApp();
      }
      @Override
      public GoogleInApp getGoogleInApp() {
        return instance.getGoogleInApp();
      }
      public Builder setGoogleInApp(GoogleInApp value) {
        copyOnWrite();
        instance.setGoogleInApp(value);
        return this;
      }
      public Builder setGoogleInApp(
          GoogleInApp.Builder builderForValue) {
        copyOnWrite();
        instance.setGoogleInApp(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasSamsungInApp() {
        return instance.hasSamsungInApp();
      }
      @Override
      public SamsungInApp getSamsungInApp() {
        return instance.getSamsungInApp();
      }
      public Builder setSamsungInApp(SamsungInApp value) {
        copyOnWrite();
        instance.setSamsungInApp(value);
        return this;
      }
      public Builder setSamsungInApp(
          SamsungInApp.Builder builderForValue) {
        copyOnWrite();
        instance.setSamsungInApp(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasDealer() {
        return instance.hasDealer();
      }
      @Override
      public Dealer getDealer() {
        return instance.getDealer();
      }
      public Builder setDealer(Dealer value) {
        copyOnWrite();
        instance.setDealer(value);
        return this;
      }
      public Builder setDealer(
          Dealer.Builder builderForValue) {
        copyOnWrite();
        instance.setDealer(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasOnlyOneYear() {
        return instance.hasOnlyOneYear();
      }
      @Override
      public boolean getOnlyOneYear() {
        return instance.getOnlyOneYear();
      }
      public Builder setOnlyOneYear(boolean value) {
        copyOnWrite();
        instance.setOnlyOneYear(value);
        return this;
      }

      @Override
      public boolean hasRegisterWithAbo() {
        return instance.hasRegisterWithAbo();
      }
      @Override
      public boolean getRegisterWithAbo() {
        return instance.getRegisterWithAbo();
      }
      public Builder setRegisterWithAbo(boolean value) {
        copyOnWrite();
        instance.setRegisterWithAbo(value);
        return this;
      }

      @Override
      public boolean hasLicenseCount() {
        return instance.hasLicenseCount();
      }
      @Override
      public int getLicenseCount() {
        return instance.getLicenseCount();
      }
      public Builder setLicenseCount(int value) {
        copyOnWrite();
        instance.setLicenseCount(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Renew)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Renew();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "username_",
            "password_",
            "language_",
            "customer_",
            "googleInApp_",
            "samsungInApp_",
            "dealer_",
            "onlyOneYear_",
            "registerWithAbo_",
            "licenseCount_",
          };
          String info =
              "\u0001\n\u0000\u0001\u0001\n\n\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1009\u0003\u0005\u1009\u0004\u0006\u1009\u0005\u0007\u1009\u0006\u0008\u1007\u0007\u0009\u1007\u0008\n\u1004\u0009";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Renew> parser = PARSER;
          if (parser == null) {
            synchronized (Renew.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Renew>(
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


    // @@protoc_insertion_point(class_scope:Renew)
    private static final Renew DEFAULT_INSTANCE;
    static {
      Renew defaultInstance = new Renew();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Renew.class, defaultInstance);
    }

    public static Renew getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Renew> PARSER;

    public static Parser<Renew> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RenewResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class RenewResult extends
      GeneratedMessageLite<
          RenewResult, RenewResult.Builder> implements
      RenewResultOrBuilder {
    private RenewResult() {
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

    public static RenewResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RenewResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RenewResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RenewResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RenewResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RenewResult, Builder>
        implements
        RenewResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.RenewResult.newBuilder()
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

      // @@protoc_insertion_point(builder_scope:RenewResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RenewResult();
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
          Parser<RenewResult> parser = PARSER;
          if (parser == null) {
            synchronized (RenewResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RenewResult>(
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


    // @@protoc_insertion_point(class_scope:RenewResult)
    private static final RenewResult DEFAULT_INSTANCE;
    static {
      RenewResult defaultInstance = new RenewResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RenewResult.class, defaultInstance);
    }

    public static RenewResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RenewResult> PARSER;

    public static Parser<RenewResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RenewInfoOrBuilder extends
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
  }
  public static final class RenewInfo extends
      GeneratedMessageLite<
          RenewInfo, RenewInfo.Builder> implements
      RenewInfoOrBuilder {
    private RenewInfo() {
      username_ = "";
      password_ = "";
      component_ = "";
      language_ = "";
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

    public static RenewInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewInfo parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewInfo parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewInfo parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RenewInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RenewInfo parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RenewInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RenewInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RenewInfo, Builder>
        implements
        RenewInfoOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.RenewInfo.newBuilder()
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

      // @@protoc_insertion_point(builder_scope:RenewInfo)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RenewInfo();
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
          };
          String info =
              "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<RenewInfo> parser = PARSER;
          if (parser == null) {
            synchronized (RenewInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<RenewInfo>(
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


    // @@protoc_insertion_point(class_scope:RenewInfo)
    private static final RenewInfo DEFAULT_INSTANCE;
    static {
      RenewInfo defaultInstance = new RenewInfo();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RenewInfo.class, defaultInstance);
    }

    public static RenewInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RenewInfo> PARSER;

    public static Parser<RenewInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RenewInfoResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional Customer customer = 2;</code>
     */
    boolean hasCustomer();
    Customer getCustomer();

    /**
     * <code>optional string query = 3;</code>
     */
    boolean hasQuery();
    String getQuery();
    ByteString getQueryBytes();

    /**
     * <code>optional string success = 4;</code>
     */
    boolean hasSuccess();
    String getSuccess();
    ByteString getSuccessBytes();

    /**
     * <code>optional string message = 5;</code>
     */
    boolean hasMessage();
    String getMessage();
    ByteString getMessageBytes();

    /**
     * <code>optional string options = 6;</code>
     */
    boolean hasOptions();
    String getOptions();
    ByteString getOptionsBytes();
  }
  public static final class RenewInfoResult extends
      GeneratedMessageLite<
          RenewInfoResult, RenewInfoResult.Builder> implements
      RenewInfoResultOrBuilder {
    private RenewInfoResult() {
      query_ = "";
      success_ = "";
      message_ = "";
      options_ = "";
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

    public static final int CUSTOMER_FIELD_NUMBER = 2;
    private Customer customer_;
    @Override
    public boolean hasCustomer() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public Customer getCustomer() {
      return customer_ == null ? Customer.getDefaultInstance() : customer_;
    }
    private void setCustomer(Customer value) {
      value.getClass();
  customer_ = value;
      bitField0_ |= 0x00000002;
      }

    public static final int QUERY_FIELD_NUMBER = 3;
    private String query_;
    @Override
    public boolean hasQuery() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @Override
    public String getQuery() {
      return query_;
    }
    @Override
    public ByteString
        getQueryBytes() {
      return ByteString.copyFromUtf8(query_);
    }
    private void setQuery(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      query_ = value;
    }

    public static final int SUCCESS_FIELD_NUMBER = 4;
    private String success_;
    @Override
    public boolean hasSuccess() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @Override
    public String getSuccess() {
      return success_;
    }
    @Override
    public ByteString
        getSuccessBytes() {
      return ByteString.copyFromUtf8(success_);
    }
    private void setSuccess(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      success_ = value;
    }

    public static final int MESSAGE_FIELD_NUMBER = 5;
    private String message_;
    @Override
    public boolean hasMessage() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public String getMessage() {
      return message_;
    }
    @Override
    public ByteString
        getMessageBytes() {
      return ByteString.copyFromUtf8(message_);
    }
    private void setMessage(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      message_ = value;
    }

    public static final int OPTIONS_FIELD_NUMBER = 6;
    private String options_;
    @Override
    public boolean hasOptions() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @Override
    public String getOptions() {
      return options_;
    }
    @Override
    public ByteString
        getOptionsBytes() {
      return ByteString.copyFromUtf8(options_);
    }
    private void setOptions(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      options_ = value;
    }

    public static RenewInfoResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewInfoResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewInfoResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewInfoResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewInfoResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RenewInfoResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RenewInfoResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RenewInfoResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RenewInfoResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RenewInfoResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(RenewInfoResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RenewInfoResult, Builder>
        implements
        RenewInfoResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.RenewInfoResult.newBuilder()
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
      public boolean hasCustomer() {
        return instance.hasCustomer();
      }
      @Override
      public Customer getCustomer() {
        return instance.getCustomer();
      }
      public Builder setCustomer(Customer value) {
        copyOnWrite();
        instance.setCustomer(value);
        return this;
      }
      public Builder setCustomer(
          Customer.Builder builderForValue) {
        copyOnWrite();
        instance.setCustomer(builderForValue.build());
        return this;
      }

      @Override
      public boolean hasQuery() {
        return instance.hasQuery();
      }
      @Override
      public String getQuery() {
        return instance.getQuery();
      }
      @Override
      public ByteString
          getQueryBytes() {
        return instance.getQueryBytes();
      }
      public Builder setQuery(String value) {
        copyOnWrite();
        instance.setQuery(value);
        return this;
      }

      @Override
      public boolean hasSuccess() {
        return instance.hasSuccess();
      }
      @Override
      public String getSuccess() {
        return instance.getSuccess();
      }
      @Override
      public ByteString
          getSuccessBytes() {
        return instance.getSuccessBytes();
      }
      public Builder setSuccess(String value) {
        copyOnWrite();
        instance.setSuccess(value);
        return this;
      }

      @Override
      public boolean hasMessage() {
        return instance.hasMessage();
      }
      @Override
      public String getMessage() {
        return instance.getMessage();
      }
      @Override
      public ByteString
          getMessageBytes() {
        return instance.getMessageBytes();
      }
      public Builder setMessage(String value) {
        copyOnWrite();
        instance.setMessage(value);
        return this;
      }

      @Override
      public boolean hasOptions() {
        return instance.hasOptions();
      }
      @Override
      public String getOptions() {
        return instance.getOptions();
      }
      @Override
      public ByteString
          getOptionsBytes() {
        return instance.getOptionsBytes();
      }
      public Builder setOptions(String value) {
        copyOnWrite();
        instance.setOptions(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RenewInfoResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RenewInfoResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "customer_",
            "query_",
            "success_",
            "message_",
            "options_",
          };
          String info =
              "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1009\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          return PARSER;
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


    // @@protoc_insertion_point(class_scope:RenewInfoResult)
    private static final RenewInfoResult DEFAULT_INSTANCE;
    static {
      RenewInfoResult defaultInstance = new RenewInfoResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RenewInfoResult.class, defaultInstance);
    }

    public static RenewInfoResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    // Read directly by callers, so it is built with the default instance rather than on first use.
    public static final Parser<RenewInfoResult> PARSER =
        new DefaultInstanceBasedParser<RenewInfoResult>(DEFAULT_INSTANCE);

    public static Parser<RenewInfoResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface LoginInfoResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class LoginInfoResult extends
      GeneratedMessageLite<
          LoginInfoResult, LoginInfoResult.Builder> implements
      LoginInfoResultOrBuilder {
    private LoginInfoResult() {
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

    public static LoginInfoResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LoginInfoResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LoginInfoResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LoginInfoResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LoginInfoResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LoginInfoResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LoginInfoResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LoginInfoResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LoginInfoResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LoginInfoResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(LoginInfoResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          LoginInfoResult, Builder>
        implements
        LoginInfoResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpLogin.LoginInfoResult.newBuilder()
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

      // @@protoc_insertion_point(builder_scope:LoginInfoResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LoginInfoResult();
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
          Parser<LoginInfoResult> parser = PARSER;
          if (parser == null) {
            synchronized (LoginInfoResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LoginInfoResult>(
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


    // @@protoc_insertion_point(class_scope:LoginInfoResult)
    private static final LoginInfoResult DEFAULT_INSTANCE;
    static {
      LoginInfoResult defaultInstance = new LoginInfoResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        LoginInfoResult.class, defaultInstance);
    }

    public static LoginInfoResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<LoginInfoResult> PARSER;

    public static Parser<LoginInfoResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
