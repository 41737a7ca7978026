package obfuscated;

public final class ThrowableHandler {

  /**
   * Always reports first. The throwable is never rethrown.
   */
  public static void handleThrowable(final Throwable th) {

    // Notify the reporter first
    ErrorReporter.report(th);

    // Restore the interrupt flag when an InterruptedException is handled
    if (th instanceof InterruptedException) {
      // Catching the exception cleared the thread's interrupt flag, so it is set again for callers
      // to see.
      Thread.currentThread().interrupt();
    }
  }
}
