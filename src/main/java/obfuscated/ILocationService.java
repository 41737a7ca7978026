/*
 * Binder interface with two calls: a stop signal and the delivery of a result.
 */
package obfuscated;

import android.os.IInterface;

import com.google.android.gms.internal.location.zzg;

public interface ILocationService extends IInterface {
   void onStop();

   void onResult(zzg result);
}
