/*
 * Checked exception carrying a mutable int code; it has only the default constructor, so code is
 * assigned directly.
 */
package obfuscated;

public final class StatusException extends Exception {
   public int code;
}
