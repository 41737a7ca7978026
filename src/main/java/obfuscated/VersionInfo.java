package obfuscated;

public final class VersionInfo extends e80<VersionInfo, VersionInfo.Builder>
    implements fr0 {
  private static final VersionInfo DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new VersionInfo();
    e80.U(VersionInfo.class, DEFAULT_INSTANCE);
  }

  public static VersionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static VersionInfo getDefaultInstanceShared() {
    return DEFAULT_INSTANCE;
  }

  public static VersionInfo parseFrom(hc input, m20 registry) throws fh0 {
    return (VersionInfo) e80.P(DEFAULT_INSTANCE, input, registry);
  }

  public int getVersion() {
    return version_;
  }

  @Override
  public final Object z(e80.f method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new VersionInfo();
      case NEW_BUILDER:
        return new VersionInfo.Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[]{"version_"};
        return e80.M(DEFAULT_INSTANCE, "", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        sx0<VersionInfo> parser = PARSER;
        if (parser == null) {
          synchronized (VersionInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new e80.b<VersionInfo>(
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

  private static volatile sx0<VersionInfo> PARSER;

  public static final int VERSION_FIELD_NUMBER = 1;

  private int version_;

  public static final class Builder
      extends e80.a<VersionInfo, Builder>
      implements fr0 {
    public Builder() {
      super(getDefaultInstance());
    }
  }
}
