// Generated-style protobuf-lite classes of the update server protocol (mobile subscriptions), written from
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

public final class UpMobile {
  private UpMobile() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface QuerySubscriptionStatusOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string subscriptionIdentification = 1;</code>
     */
    boolean hasSubscriptionIdentification();
    String getSubscriptionIdentification();
    ByteString getSubscriptionIdentificationBytes();
  }
  public static final class QuerySubscriptionStatus extends
      GeneratedMessageLite<
          QuerySubscriptionStatus, QuerySubscriptionStatus.Builder> implements
      QuerySubscriptionStatusOrBuilder {
    private QuerySubscriptionStatus() {
      subscriptionIdentification_ = "";
    }
    private int bitField0_;
    public static final int SUBSCRIPTIONIDENTIFICATION_FIELD_NUMBER = 1;
    private String subscriptionIdentification_;
    @Override
    public boolean hasSubscriptionIdentification() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getSubscriptionIdentification() {
      return subscriptionIdentification_;
    }
    @Override
    public ByteString
        getSubscriptionIdentificationBytes() {
      return ByteString.copyFromUtf8(subscriptionIdentification_);
    }
    private void setSubscriptionIdentification(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      subscriptionIdentification_ = value;
    }

    public static QuerySubscriptionStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static QuerySubscriptionStatus parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QuerySubscriptionStatus parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static QuerySubscriptionStatus parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QuerySubscriptionStatus parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static QuerySubscriptionStatus parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QuerySubscriptionStatus parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static QuerySubscriptionStatus parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QuerySubscriptionStatus parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static QuerySubscriptionStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(QuerySubscriptionStatus prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          QuerySubscriptionStatus, Builder>
        implements
        QuerySubscriptionStatusOrBuilder {
      // Construct using de.melteza.um.protobuf.UpMobile.QuerySubscriptionStatus.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasSubscriptionIdentification() {
        return instance.hasSubscriptionIdentification();
      }
      @Override
      public String getSubscriptionIdentification() {
        return instance.getSubscriptionIdentification();
      }
      @Override
      public ByteString
          getSubscriptionIdentificationBytes() {
        return instance.getSubscriptionIdentificationBytes();
      }
      public Builder setSubscriptionIdentification(String value) {
        copyOnWrite();
        instance.setSubscriptionIdentification(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:QuerySubscriptionStatus)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QuerySubscriptionStatus();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "subscriptionIdentification_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1008\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<QuerySubscriptionStatus> parser = PARSER;
          if (parser == null) {
            synchronized (QuerySubscriptionStatus.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QuerySubscriptionStatus>(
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


    // @@protoc_insertion_point(class_scope:QuerySubscriptionStatus)
    private static final QuerySubscriptionStatus DEFAULT_INSTANCE;
    static {
      QuerySubscriptionStatus defaultInstance = new QuerySubscriptionStatus();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        QuerySubscriptionStatus.class, defaultInstance);
    }

    public static QuerySubscriptionStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<QuerySubscriptionStatus> PARSER;

    public static Parser<QuerySubscriptionStatus> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface QuerySubscriptionStatusResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional int32 status = 2;</code>
     */
    boolean hasStatus();
    int getStatus();
  }
  public static final class QuerySubscriptionStatusResult extends
      GeneratedMessageLite<
          QuerySubscriptionStatusResult, QuerySubscriptionStatusResult.Builder> implements
      QuerySubscriptionStatusResultOrBuilder {
    private QuerySubscriptionStatusResult() {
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

    public static final int STATUS_FIELD_NUMBER = 2;
    private int status_;
    @Override
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public int getStatus() {
      return status_;
    }
    private void setStatus(int value) {
      bitField0_ |= 0x00000002;
      status_ = value;
    }

    public static QuerySubscriptionStatusResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static QuerySubscriptionStatusResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QuerySubscriptionStatusResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static QuerySubscriptionStatusResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QuerySubscriptionStatusResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static QuerySubscriptionStatusResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static QuerySubscriptionStatusResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static QuerySubscriptionStatusResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static QuerySubscriptionStatusResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static QuerySubscriptionStatusResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(QuerySubscriptionStatusResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          QuerySubscriptionStatusResult, Builder>
        implements
        QuerySubscriptionStatusResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpMobile.QuerySubscriptionStatusResult.newBuilder()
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
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      @Override
      public int getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:QuerySubscriptionStatusResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new QuerySubscriptionStatusResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "status_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1004\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<QuerySubscriptionStatusResult> parser = PARSER;
          if (parser == null) {
            synchronized (QuerySubscriptionStatusResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<QuerySubscriptionStatusResult>(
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


    // @@protoc_insertion_point(class_scope:QuerySubscriptionStatusResult)
    private static final QuerySubscriptionStatusResult DEFAULT_INSTANCE;
    static {
      QuerySubscriptionStatusResult defaultInstance = new QuerySubscriptionStatusResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        QuerySubscriptionStatusResult.class, defaultInstance);
    }

    public static QuerySubscriptionStatusResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<QuerySubscriptionStatusResult> PARSER;

    public static Parser<QuerySubscriptionStatusResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface TerminateSubscriptionOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional string subscriptionIdentification = 1;</code>
     */
    boolean hasSubscriptionIdentification();
    String getSubscriptionIdentification();
    ByteString getSubscriptionIdentificationBytes();
  }
  public static final class TerminateSubscription extends
      GeneratedMessageLite<
          TerminateSubscription, TerminateSubscription.Builder> implements
      TerminateSubscriptionOrBuilder {
    private TerminateSubscription() {
      subscriptionIdentification_ = "";
    }
    private int bitField0_;
    public static final int SUBSCRIPTIONIDENTIFICATION_FIELD_NUMBER = 1;
    private String subscriptionIdentification_;
    @Override
    public boolean hasSubscriptionIdentification() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public String getSubscriptionIdentification() {
      return subscriptionIdentification_;
    }
    @Override
    public ByteString
        getSubscriptionIdentificationBytes() {
      return ByteString.copyFromUtf8(subscriptionIdentification_);
    }
    private void setSubscriptionIdentification(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      subscriptionIdentification_ = value;
    }

    public static TerminateSubscription parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TerminateSubscription parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TerminateSubscription parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TerminateSubscription parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TerminateSubscription parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TerminateSubscription parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TerminateSubscription parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TerminateSubscription parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TerminateSubscription parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TerminateSubscription parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(TerminateSubscription prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          TerminateSubscription, Builder>
        implements
        TerminateSubscriptionOrBuilder {
      // Construct using de.melteza.um.protobuf.UpMobile.TerminateSubscription.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasSubscriptionIdentification() {
        return instance.hasSubscriptionIdentification();
      }
      @Override
      public String getSubscriptionIdentification() {
        return instance.getSubscriptionIdentification();
      }
      @Override
      public ByteString
          getSubscriptionIdentificationBytes() {
        return instance.getSubscriptionIdentificationBytes();
      }
      public Builder setSubscriptionIdentification(String value) {
        copyOnWrite();
        instance.setSubscriptionIdentification(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:TerminateSubscription)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TerminateSubscription();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "subscriptionIdentification_",
          };
          String info =
              "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1008\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<TerminateSubscription> parser = PARSER;
          if (parser == null) {
            synchronized (TerminateSubscription.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<TerminateSubscription>(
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


    // @@protoc_insertion_point(class_scope:TerminateSubscription)
    private static final TerminateSubscription DEFAULT_INSTANCE;
    static {
      TerminateSubscription defaultInstance = new TerminateSubscription();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        TerminateSubscription.class, defaultInstance);
    }

    public static TerminateSubscription getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TerminateSubscription> PARSER;

    public static Parser<TerminateSubscription> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface TerminateSubscriptionResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();

    /**
     * <code>optional int32 status = 2;</code>
     */
    boolean hasStatus();
    int getStatus();
  }
  public static final class TerminateSubscriptionResult extends
      GeneratedMessageLite<
          TerminateSubscriptionResult, TerminateSubscriptionResult.Builder> implements
      TerminateSubscriptionResultOrBuilder {
    private TerminateSubscriptionResult() {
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

    public static final int STATUS_FIELD_NUMBER = 2;
    private int status_;
    @Override
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @Override
    public int getStatus() {
      return status_;
    }
    private void setStatus(int value) {
      bitField0_ |= 0x00000002;
      status_ = value;
    }

    public static TerminateSubscriptionResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TerminateSubscriptionResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TerminateSubscriptionResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TerminateSubscriptionResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TerminateSubscriptionResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TerminateSubscriptionResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TerminateSubscriptionResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TerminateSubscriptionResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TerminateSubscriptionResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TerminateSubscriptionResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(TerminateSubscriptionResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          TerminateSubscriptionResult, Builder>
        implements
        TerminateSubscriptionResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpMobile.TerminateSubscriptionResult.newBuilder()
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
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      @Override
      public int getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:TerminateSubscriptionResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TerminateSubscriptionResult();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "bitField0_",
            "error_",
            "status_",
          };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1004\u0000\u0002\u1004\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<TerminateSubscriptionResult> parser = PARSER;
          if (parser == null) {
            synchronized (TerminateSubscriptionResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<TerminateSubscriptionResult>(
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


    // @@protoc_insertion_point(class_scope:TerminateSubscriptionResult)
    private static final TerminateSubscriptionResult DEFAULT_INSTANCE;
    static {
      TerminateSubscriptionResult defaultInstance = new TerminateSubscriptionResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        TerminateSubscriptionResult.class, defaultInstance);
    }

    public static TerminateSubscriptionResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TerminateSubscriptionResult> PARSER;

    public static Parser<TerminateSubscriptionResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
