package obfuscated;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class fx0 implements ClassBasedDeclarationContainer {
   @NotNull
   public final Class<?> a;
   @NotNull
   public final String b;

   public fx0(@NotNull Class<?> jClass, @NotNull String moduleName) {
      Intrinsics.checkNotNullParameter(jClass, "jClass");
      Intrinsics.checkNotNullParameter(moduleName, "moduleName");
      this.a = jClass;
      this.b = moduleName;
   }

   @Override
   @NotNull
   public Class<?> getJClass() {
      return this.a;
   }

   @Override
   @NotNull
   public Collection<KCallable<?>> getMembers() {
      throw new KotlinReflectionNotSupportedError();
   }

   /**
    * Equality and hash use only the class. Two instances that differ only in module name are
    * equal.
    */
   public boolean equals(@Nullable Object other) {
      return other instanceof fx0 && Intrinsics.areEqual(this.getJClass(), ((fx0)other).getJClass());
   }

   public int hashCode() {
      return this.getJClass().hashCode();
   }

   @NotNull
   public String toString() {
      return this.getJClass() + " (Kotlin reflection is not available)";
   }
}
