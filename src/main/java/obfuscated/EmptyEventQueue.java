/*
 * Queue of coroutine scheduler Tasks; the false argument selects the queue's multi-consumer mode.
 */
package obfuscated;

import kotlinx.coroutines.internal.LockFreeTaskQueue;
import kotlinx.coroutines.scheduling.Task;

public final class EmptyEventQueue extends LockFreeTaskQueue<Task> {
   public EmptyEventQueue() {
      super(false);
   }
}
