package obfuscated;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class VersionInfo extends GeneratedMessageLite<VersionInfo, VersionInfo.Builder>
    implements MessageLiteOrBuilder {
  private static final VersionInfo DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new VersionInfo();
    GeneratedMessageLite.registerDefaultInstance(VersionInfo.class, DEFAULT_INSTANCE);
  }

  public static VersionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static VersionInfo getDefaultInstanceShared() {
    return DEFAULT_INSTANCE;
  }

  public static VersionInfo parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
  }

  public int getVersion() {
    return version_;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new VersionInfo();
      case NEW_BUILDER:
        return new VersionInfo.Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[]{"version_"};
        // Schema of "int32 version = 1" (proto3) in protobuf-lite's message info encoding.
        String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<VersionInfo> parser = PARSER;
        if (parser == null) {
          synchronized (VersionInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<VersionInfo>(
                  DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }

        return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  private static volatile Parser<VersionInfo> PARSER;

  public static final int VERSION_FIELD_NUMBER = 1;

  private int version_;

  public static final class Builder
      extends GeneratedMessageLite.Builder<VersionInfo, Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(getDefaultInstance());
    }
  }
}
