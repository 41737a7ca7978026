/*
 * Wraps an array as a fixed-size List that writes through to that array.
 */
package obfuscated;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {
   public static <T> List<T> asList(T[] arr) {
      return Arrays.asList(arr);
   }
}
