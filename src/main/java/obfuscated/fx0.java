package obfuscated;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class fx0 implements bh {
   @NotNull
   public final Class<?> a;
   @NotNull
   public final String b;

   public fx0(@NotNull Class<?> jClass, @NotNull String moduleName) {
      ah0.e(jClass, "jClass");
      ah0.e(moduleName, "moduleName");
      this.a = jClass;
      this.b = moduleName;
   }

   @Override
   @NotNull
   public Class<?> a() {
      return this.a;
   }

   /**
    * Equality and hash use only the class. Two instances that differ only in module name are
    * equal.
    */
   public boolean equals(@Nullable Object other) {
      return other instanceof fx0 && ah0.a(this.a(), ((fx0)other).a());
   }

   public int hashCode() {
      return this.a().hashCode();
   }

   @NotNull
   public String toString() {
      return this.a() + " (Kotlin reflection is not available)";
   }
}
