package obfuscated;

/**
 * URI call types.
 */
public enum UriCallType {

  CALL_TYPE_INVALID(-1),
  CALL_TYPE_URI_ONE2ONE(0), // Private Call
  CALL_TYPE_URI_GROUPCALL,  // Group Call
  /**
   * The explicit codes reset the counter, so GROUPCALL is 1 and ONE2MANY is 2. Each code is one
   * less than the constant's ordinal.
   */
  CALL_TYPE_URI_ONE2MANY;

  public final int code;

  private UriCallType() {
    code = UriCallTypeOrdinals.nextOrdinal();
  }

  private UriCallType(int code) {
    this.code = code;
    UriCallTypeOrdinals.setCounter(code + 1);
  }

  public int getCode() {
    return code;
  }

  /** Hands out codes to constants declared without an explicit one. */
  public static class UriCallTypeOrdinals {

    public static int counter = 0;

    public static int nextOrdinal() {
      return counter++;
    }

    public static int setCounter(int c) {
      counter = c;
      return counter;
    }
  }
}
