/*
 * Static null-tolerant equality and hashing helpers that delegate to java.util.Objects through the
 * nested ObjectsHelper. Also provides null checks that return their argument so they can be used
 * inline.
 */
package obfuscated;

import java.util.Objects;

public class ObjectUtils {

  public static class ObjectsHelper {
    public static boolean isEqual(Object a, Object b) {
      return Objects.equals(a, b);
    }

    public static int hash(Object... objects) {
      return Objects.hash(objects);
    }
  }

  public static boolean isEqual(Object a, Object b) {
    return ObjectsHelper.isEqual(a, b);
  }

  public static int hash(Object... objects) {
    return ObjectsHelper.hash(objects);
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    } else {
      return (T) reference;
    }
  }

  /**
   * Works like checkNotNull, but the NullPointerException carries the given message.
   */
  public static <T> T checkNotNullWithMessage(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    } else {
      return (T) reference;
    }
  }
}
