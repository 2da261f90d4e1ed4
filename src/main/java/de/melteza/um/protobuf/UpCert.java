// Generated-style protobuf-lite classes of the update server protocol (certificates), written from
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

public final class UpCert {
  private UpCert() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface CertResultOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional int32 error = 1;</code>
     */
    boolean hasError();
    int getError();
  }
  public static final class CertResult extends
      GeneratedMessageLite<
          CertResult, CertResult.Builder> implements
      CertResultOrBuilder {
    private CertResult() {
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

    public static CertResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CertResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CertResult parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CertResult parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CertResult parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CertResult parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CertResult parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CertResult parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CertResult parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CertResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(CertResult prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          CertResult, Builder>
        implements
        CertResultOrBuilder {
      // Construct using de.melteza.um.protobuf.UpCert.CertResult.newBuilder()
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

      // @@protoc_insertion_point(builder_scope:CertResult)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CertResult();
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


    // @@protoc_insertion_point(class_scope:CertResult)
    private static final CertResult DEFAULT_INSTANCE;
    static {
      CertResult defaultInstance = new CertResult();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        CertResult.class, defaultInstance);
    }

    public static CertResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    // Read directly by callers, so it is built with the default instance rather than on first use.
    public static final Parser<CertResult> PARSER =
        new DefaultInstanceBasedParser<CertResult>(DEFAULT_INSTANCE);

    public static Parser<CertResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
