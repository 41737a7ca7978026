/*
 * RequestWrapper subclass that adds nothing; it only passes the request to the parent constructor.
 */
package obfuscated;

public class WrappedRequest extends RequestWrapper {
   public WrappedRequest(BaseRequest<?> request) {
      super(request);
   }
}
