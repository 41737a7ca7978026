package obfuscated;

/**
 * Takes the client, a listener key, an enabled flag and a completion source for one request.
 */
public interface RequestCallback {
   void onRequest(LocationServiceClient client, ListenerRegistration.Key listenerKey, boolean enabled, CompletionSource completion);
}
