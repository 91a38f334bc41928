// Stand-in for the maps module inside Google Play services: its creator, map views and fragments, camera updates and bitmap descriptors. It draws nothing.
package stubs.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * play-services-maps talks to the module through delegate interfaces; each delegate here is a {@link Remote}. A camera
 * update is the function it applies to the camera position.
 */
final class DeviceMaps {

    /** The module's entry point, handed out by {@link ShadowMapsModuleLoader}. */
    static final zze CREATOR = Remote.of(zze.class, new Remote() {
        @Override
        Object call(Object self, Method method, Object[] args) {
            Class<?> type = method.getReturnType();
            if (type == IMapViewDelegate.class) {
                Context context = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return Remote.of(IMapViewDelegate.class, new MapHost(context, (GoogleMapOptions) args[1]));
            }
            if (type == IMapFragmentDelegate.class) {
                return Remote.of(IMapFragmentDelegate.class, new MapHost(null, null));
            }
            if (type == ICameraUpdateFactoryDelegate.class) {
                return CAMERA_UPDATES;
            }
            if (type == com.google.android.gms.internal.maps.zze.class) {
                return BITMAP_DESCRIPTORS;
            }
            return NONE;
        }
    });

    /** The CameraUpdateFactory updates the app uses. newLatLngBounds centres the bounds and keeps the zoom. */
    private static final ICameraUpdateFactoryDelegate CAMERA_UPDATES = Remote.of(ICameraUpdateFactoryDelegate.class, new Remote() {
        @Override
        Object call(Object self, Method method, Object[] args) {
            UnaryOperator<CameraPosition> update;
            switch (method.getName()) {
                case "newLatLng":
                    update = c -> new CameraPosition((LatLng) args[0], c.zoom, c.tilt, c.bearing);
                    break;
                case "newLatLngZoom":
                    update = c -> new CameraPosition((LatLng) args[0], (Float) args[1], c.tilt, c.bearing);
                    break;
                case "zoomTo":
                    update = c -> new CameraPosition(c.target, (Float) args[0], c.tilt, c.bearing);
                    break;
                case "newCameraPosition":
                    update = c -> (CameraPosition) args[0];
                    break;
                case "newLatLngBounds":
                    update = c -> new CameraPosition(((LatLngBounds) args[0]).getCenter(), c.zoom, c.tilt, c.bearing);
                    break;
                default:
                    return NONE;
            }
            return ObjectWrapper.wrap(update);
        }
    });

    /** Every BitmapDescriptorFactory call gives a descriptor that only names what it was made from. */
    private static final com.google.android.gms.internal.maps.zze BITMAP_DESCRIPTORS = Remote.of(com.google.android.gms.internal.maps.zze.class, new Remote() {
        @Override
        Object call(Object self, Method method, Object[] args) {
            return ObjectWrapper.wrap(method.getName() + Arrays.toString(args));
        }
    });

    private DeviceMaps() {
    }

    /** A MapView's or a SupportMapFragment's delegate: one map, shown as an empty view. */
    private static final class MapHost extends Remote {
        private final DeviceMap map;
        private View view;

        MapHost(Context context, GoogleMapOptions options) {
            map = new DeviceMap(options);
            if (context != null) {
                view = map.surface(context);
            }
        }

        @Override
        Object call(Object self, Method method, Object[] args) {
            switch (method.getName()) {
                case "getMapAsync":
                    zzap callback = (zzap) args[0];
                    post(() -> callback.zza(map.delegate));
                    return null;
                case "getMap":
                    return map.delegate;
                case "getView":
                    return ObjectWrapper.wrap(view);
                case "onCreateView":
                    view = map.surface(((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext());
                    return ObjectWrapper.wrap(view);
                default:
                    return NONE;
            }
        }
    }

    /** A call from the module back into the library. */
    interface Callback {
        void run() throws RemoteException;
    }

    /** Runs the call later on the main thread, as the Play services app answers. */
    static void post(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.run();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * A delegate interface answered by {@link #call}; what that leaves ({@link #NONE}) keeps what is set on it:
     * setX(v) stores X, getX() and isX() read it back, anything else returns nothing.
     */
    static class Remote implements InvocationHandler {
        static final Object NONE = new Object();
        final Map<String, Object> props = new HashMap<>();

        static <T> T of(Class<T> type, Remote remote) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, remote));
        }

        Object call(Object self, Method method, Object[] args) throws RemoteException {
            return NONE;
        }

        @Override
        public final Object invoke(Object self, Method method, Object[] arguments) throws Throwable {
            Object[] args = arguments == null ? new Object[0] : arguments;
            String name = method.getName();
            Object result = method.getDeclaringClass() != Object.class ? call(self, method, args)
                    : name.equals("equals") ? self == args[0] : name.equals("hashCode") ? System.identityHashCode(self) : toString();
            if (result == NONE) {
                result = null;
                if (name.startsWith("set") && args.length == 1) {
                    props.put(name.substring(3), args[0]);
                } else if (name.startsWith("get") && args.length == 0) {
                    result = props.get(name.substring(3));
                } else if (name.startsWith("is") && args.length == 0) {
                    result = props.get(name.substring(2));
                }
            }
            Class<?> type = method.getReturnType();
            return result != null || !type.isPrimitive() || type == void.class ? result : Array.get(Array.newInstance(type, 1), 0);
        }
    }
}
