/*
 * One-method callback taking a location client, a listener key, an enabled flag and a
 * TaskCompletionSource for finishing the matching task.
 */
package obfuscated;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.tasks.TaskCompletionSource;

public interface RequestCallback {
   void onRequest(zzdz client, ListenerHolder.ListenerKey listenerKey, boolean enabled, TaskCompletionSource completion);
}
