// Stand-in for Google Play services' maps module as play-services-maps loads it (com.google.android.gms.maps.internal.zzbz).
package stubs.device;

import android.content.Context;

import com.google.android.gms.maps.internal.zze;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * MapsInitializer, MapView and SupportMapFragment ask zzbz.zza(Context) for the module's creator; on a device it is
 * loaded from the Play services app. Here it is {@link DeviceMaps}, so the library's own classes run unchanged.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzbz")
public class ShadowMapsModuleLoader {

    @Implementation
    protected static zze zza(Context context) {
        return DeviceMaps.CREATOR;
    }
}
