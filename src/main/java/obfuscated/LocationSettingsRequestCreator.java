/*
 * Rebuilds a LocationSettingsRequest from a parcel written as tagged fields: field 1 is the
 * LocationRequest list, 2 is alwaysShow, 3 is needBle. Fields absent from the parcel keep their
 * defaults.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;

public final class LocationSettingsRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults when a field is missing: a null list and both booleans false.
        ArrayList list = null;
        boolean alwaysShow = false;
        boolean needBle = false;
        int end = ParcelReader.readHeader(parcel);
        // Reads field headers until the parcel position reaches the end offset taken from the
        // outer header.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    list = ParcelReader.readParcelableList(parcel, header, LocationRequest.CREATOR);
                    break;
                case 2:
                    alwaysShow = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    needBle = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // An unrecognised id is skipped, not rejected, so a parcel carrying extra
                    // fields still parses.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, end);
        return new LocationSettingsRequest(list, alwaysShow, needBle);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array, so the platform receives LocationSettingsRequest[] rather than Object[].
        return new LocationSettingsRequest[size];
    }
}
