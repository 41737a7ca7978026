/*
 * Holds the fixed description of a Kotlin callable reference: receiver, owner class, name and
 * signature. It resolves the reflective KCallable lazily through the subclass's computeReflected.
 * getReflected caches that result in a transient field, so after deserialization the result is
 * computed again on first use. A shared NoReceiver sentinel marks references that have no bound
 * receiver.
 */
package obfuscated;

import java.io.Serializable;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;

public abstract class CallableReference implements KCallable, Serializable {
   public static final Object NO_RECEIVER = NoReceiver.getInstance();
   public final boolean isTopLevel;
   public final String name;
   public final Class owner;
   public transient KCallable reflectedCache;
   public final Object receiver;
   public final String signature;

   public CallableReference() {
      this(NO_RECEIVER);
   }

   public CallableReference(Object receiver) {
      // Owner, name and signature stay null, so getOwnerKotlin returns null for references built
      // this way.
      this(receiver, (Class)null, (String)null, (String)null, false);
   }

   public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
      this.receiver = receiver;
      this.owner = owner;
      this.name = name;
      this.signature = signature;
      this.isTopLevel = isTopLevel;
   }

   public abstract KCallable computeReflected();

   public Object getBoundReceiver() {
      return this.receiver;
   }

   public String getName() {
      return this.name;
   }

   public KDeclarationContainer getOwnerKotlin() {
      Class ownerClass = this.owner;
      KDeclarationContainer container;
      if (ownerClass == null) {
         container = null;
      } else if (this.isTopLevel) {
         container = Reflection.getOrCreateKotlinPackage(ownerClass);
      } else {
         container = Reflection.getOrCreateKotlinClass(ownerClass);
      }

      return container;
   }

   public KCallable getReflected() {
      KCallable reflected = this.reflectedCache;
      if (reflected == null) {
         reflected = this.computeReflected();
         this.reflectedCache = reflected;
      }

      return reflected;
   }

   public String getSignature() {
      return this.signature;
   }

   public static class NoReceiver implements Serializable {
      public static final NoReceiver INSTANCE = new NoReceiver();

      public static NoReceiver getInstance() {
         return INSTANCE;
      }

      /**
       * Returns the shared INSTANCE in place of the deserialized copy, so identity checks against
       * NO_RECEIVER still hold after serialization.
       */
      private Object readResolve() {
         return INSTANCE;
      }
   }
}
