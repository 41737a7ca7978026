/*
 * Handles two kinds of message for the connection map of a ConnectionSupervisor, each keyed by a
 * ConnectionKey in msg.obj: what 0 may remove a connection record, and what 1 may report a record
 * in state 3 as disconnected. Both cases run while holding the lock of the map itself, so lookup,
 * unbinding and removal happen as one step relative to other code that locks that map. Other
 * message codes return false, which leaves them to the Handler's own handleMessage.
 */
package obfuscated;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ServiceTimeoutHandler implements Handler.Callback {
   public final ConnectionSupervisor manager;

   public ServiceTimeoutHandler(ConnectionSupervisor manager, SupervisorAccessor accessor) {
      this.manager = manager;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      switch (msg.what) {
         case 0:
            // Drops a connection that no client uses any more
            synchronized(ConnectionSupervisor.getConnections(this.manager)) {
               ConnectionKey key = (ConnectionKey)msg.obj;
               ConnectionRecord record = (ConnectionRecord)ConnectionSupervisor.getConnections(this.manager).get(key);
               // If the key has no record, or the record still has clients, nothing changes; the
               // message still counts as handled.
               if (record != null && record.hasNoClients()) {
                  // Only a bound record is unbound, but the entry is removed from the map either
                  // way.
                  if (record.isBound()) {
                     record.unbind("GmsClientSupervisor");
                  }

                  ConnectionSupervisor.getConnections(this.manager).remove(key);
               }

               return true;
            }
         case 1:
            // Binding timed out: report the service as disconnected
            synchronized(ConnectionSupervisor.getConnections(this.manager)) {
               ConnectionKey key = (ConnectionKey)msg.obj;
               ConnectionRecord record = (ConnectionRecord)ConnectionSupervisor.getConnections(this.manager).get(key);
               // Records in any state other than 3 are left untouched.
               if (record != null && record.getState() == 3) {
                  String keyText = String.valueOf(key);
                  // Created only to attach the current stack trace to the log entry.
                  Exception error = new Exception();
                  Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback " + keyText, error);
                  ComponentName name = record.getComponentName();
                  // Name fallback order: the record's own name, then the key's name, then the
                  // key's package with the class name "unknown".
                  if (name == null) {
                     name = key.getComponentName();
                  }

                  if (name == null) {
                     String packageName = key.getPackageName();
                     ArgumentChecks.checkNotNull(packageName);
                     name = new ComponentName(packageName, "unknown");
                  }

                  record.onServiceDisconnected(name);
               }

               return true;
            }
         default:
            return false;
      }
   }
}
