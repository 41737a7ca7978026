/*
 * Returns the first n characters of a string, or the whole string when n exceeds its length. A
 * negative n throws IllegalArgumentException and a null string fails the null check.
 */
package obfuscated;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public class StringFunctionsKt {
    @NotNull
    public static final String take(@NotNull String $this$take, int n) {
        Intrinsics.checkNotNullParameter($this$take, "<this>");
        boolean isValid = n >= 0;
        if (!isValid) {
            String message = "Requested character count " + n + " is less than zero.";
            throw new IllegalArgumentException(message.toString());
        }
        // The end index is capped at the length. Example: "hello" with n 3 gives "hel", and "hi"
        // with n 5 gives "hi".
        String result = $this$take.substring(0, RangesKt.coerceAtMost(n, $this$take.length()));
        Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return result;
    }
}
