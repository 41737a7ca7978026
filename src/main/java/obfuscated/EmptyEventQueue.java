package obfuscated;

public final class EmptyEventQueue extends EventQueue<QueuedEvent> {
   public EmptyEventQueue() {
      // Every instance passes false to the base queue's boolean constructor argument.
      super(false);
   }
}
