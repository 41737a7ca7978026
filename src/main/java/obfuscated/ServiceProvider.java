/*
 * Binder interface with one call, getService, which takes the callbacks to answer through and a
 * GetServiceRequest.
 */
package obfuscated;

import android.os.IInterface;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;

public interface ServiceProvider extends IInterface {
   void getService(IGmsCallbacks callback, GetServiceRequest request);
}
