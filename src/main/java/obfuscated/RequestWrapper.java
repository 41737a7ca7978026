package obfuscated;

/** Holds the request it wraps. */
public abstract class RequestWrapper {
   public final BaseRequest<?> request;

   public RequestWrapper(BaseRequest<?> request) {
      this.request = request;
   }
}
