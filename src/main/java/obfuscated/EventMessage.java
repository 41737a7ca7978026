package obfuscated;

/**
 * A message LoneWorkerHandler.dispatchMessage hands to AppRuntime.dispatchEvent.
 */
public class EventMessage {
}
