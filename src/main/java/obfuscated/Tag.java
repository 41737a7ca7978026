/*
 * Holds a string and prints it in angle brackets, so "item" shows as "<item>".
 */
package obfuscated;

import org.jetbrains.annotations.NotNull;

public final class Tag {
   @NotNull
   public final String value;

   public Tag(@NotNull String value) {
      this.value = value;
   }

   @Override
   @NotNull
   public String toString() {
      return String.valueOf((new StringBuilder()).append("<").append(this.value).append(">"));
   }
}
