/*
 * Describes a Kotlin package by its Java class and module name, for code running without full
 * Kotlin reflection. It answers getJClass, and throws KotlinReflectionNotSupportedError when asked
 * for members.
 */
package obfuscated;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PackageReference implements ClassBasedDeclarationContainer {
   @NotNull
   public final Class<?> jClass;
   @NotNull
   public final String moduleName;

   public PackageReference(@NotNull Class<?> jClass, @NotNull String moduleName) {
      // Rejects a null class or module name with an exception before any field is set.
      Intrinsics.checkNotNullParameter(jClass, "jClass");
      Intrinsics.checkNotNullParameter(moduleName, "moduleName");
      this.jClass = jClass;
      this.moduleName = moduleName;
   }

   @Override
   @NotNull
   public Class<?> getJClass() {
      return this.jClass;
   }

   @Override
   @NotNull
   public Collection<KCallable<?>> getMembers() {
      // Listing members needs full Kotlin reflection, so every call throws.
      throw new KotlinReflectionNotSupportedError();
   }

   /**
    * Equality and hash use only the class. Two instances that differ only in module name are
    * equal.
    */
   public boolean equals(@Nullable Object other) {
      return other instanceof PackageReference && Intrinsics.areEqual(this.getJClass(), ((PackageReference)other).getJClass());
   }

   public int hashCode() {
      return this.getJClass().hashCode();
   }

   @NotNull
   public String toString() {
      // A class Foo gives "class Foo (Kotlin reflection is not available)".
      return this.getJClass() + " (Kotlin reflection is not available)";
   }
}
