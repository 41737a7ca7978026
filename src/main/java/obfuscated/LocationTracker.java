/*
 * Forwards location callbacks through a ListenerSlot. Each callback wraps its argument, together
 * with this tracker, in a notifier object and passes it to notifyListener on whatever the slot's
 * get returns. addListener sets the slot and returns this for chaining, and stopUpdates calls
 * clear on the slot's current value.
 */
package obfuscated;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public final class LocationTracker extends LocationCallbackStub {
   public final ListenerSlot client;

   public LocationTracker(ListenerSlot client) {
      this.client = client;
   }

   public static ListenerSlot getClient(LocationTracker tracker) {
      return tracker.client;
   }

   public final LocationTracker addListener(ListenerRegistration registration) {
      this.client.set(registration);
      return this;
   }

   public final void stopUpdates() {
      this.client.get().clear();
   }

   @Override
   public final void onCallbackReleased() {
      // The slot is read on every callback rather than cached, so the value it holds at call time
      // receives the notification.
      this.client.get().notifyListener(new ReleaseNotifier(this));
   }

   @Override
   public final void onLocationResult(LocationResult result) {
      this.client.get().notifyListener(new LocationResultNotifier(this, result));
   }

   @Override
   public final void onLocationAvailability(LocationAvailability availability) {
      this.client.get().notifyListener(new AvailabilityNotifier(this, availability));
   }
}
