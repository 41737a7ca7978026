package obfuscated;

/** Base of the request managers; remembers whether the manager was created enabled. */
public abstract class ManagerBase {
   public final boolean enabled;

   public ManagerBase(boolean enabled) {
      this.enabled = enabled;
   }
}
