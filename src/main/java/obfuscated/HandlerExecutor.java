/*
 * Executor that posts each command to a Handler on the given Looper, so commands run on that
 * looper's thread in posting order.
 */
package obfuscated;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {
   public final Handler handler;

   public HandlerExecutor(Looper looper) {
      this.handler = new com.google.android.gms.internal.common.zzi(looper);
   }

   @Override
   public final void execute(Runnable command) {
      this.handler.post(command);
   }
}
