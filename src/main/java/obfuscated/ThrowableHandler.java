package obfuscated;

import com.google.common.base.Preconditions;

public final class ThrowableHandler {

  /**
   * Always checks the throwable is non-null first. The throwable is never rethrown.
   */
  public static void handleThrowable(final Throwable th) {

    // A null throwable fails here
    Preconditions.checkNotNull(th);

    // Restore the interrupt flag when an InterruptedException is handled
    if (th instanceof InterruptedException) {
      // Catching the exception cleared the thread's interrupt flag, so it is set again for callers
      // to see.
      Thread.currentThread().interrupt();
    }
  }
}
