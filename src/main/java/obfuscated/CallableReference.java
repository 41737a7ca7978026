package obfuscated;

import java.io.Serializable;

public abstract class CallableReference implements ReflectedCallable, Serializable {
   /**
    * Sentinel for "no bound receiver". NoReceiver's readResolve keeps it a single instance across
    * serialization.
    */
   public static final Object NO_RECEIVER = NoReceiver.getInstance();
   public final boolean isTopLevel;
   public final String name;
   public final Class owner;
   /**
    * Transient, so it is dropped on serialization and recomputed by the first getReflected call.
    */
   public transient ReflectedCallable reflectedCache;
   public final Object receiver;
   public final String signature;

   public CallableReference() {
      this(NO_RECEIVER);
   }

   public CallableReference(Object receiver) {
      this(receiver, (Class)null, (String)null, (String)null, false);
   }

   public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
      this.receiver = receiver;
      this.owner = owner;
      this.name = name;
      this.signature = signature;
      this.isTopLevel = isTopLevel;
   }

   public abstract ReflectedCallable computeReflected();

   public Object getBoundReceiver() {
      return this.receiver;
   }

   public String getName() {
      return this.name;
   }

   public DeclarationOwner getOwnerKotlin() {
      Class ownerClass = this.owner;
      DeclarationOwner container;
      // No owner gives null. Otherwise isTopLevel chooses a package owner over a class owner.
      if (ownerClass == null) {
         container = null;
      } else if (this.isTopLevel) {
         container = ReflectionLookup.packageOwner(ownerClass);
      } else {
         container = ReflectionLookup.classOwner(ownerClass);
      }

      return container;
   }

   public ReflectedCallable getReflected() {
      // Lazy cache without locking. Concurrent callers may each compute a value, and the last
      // write wins.
      ReflectedCallable reflected = this.reflectedCache;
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
       * Deserialized copies resolve to INSTANCE, so identity checks against NO_RECEIVER still
       * hold.
       */
      private Object readResolve() {
         return INSTANCE;
      }
   }
}
