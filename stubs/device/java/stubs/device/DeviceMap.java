// Stand-in for one map drawn by Google Play services (the delegate behind play-services-maps' GoogleMap); it keeps the camera, markers, polylines and listeners, and draws nothing.
package stubs.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.internal.zzr;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * The camera moves at once; the camera listeners are called afterwards on the main thread (started, move, idle), so
 * listeners set right after a move still hear it. Tests find the map with {@link #of(View)} and act as the user with
 * {@link #drag(LatLng)} and {@link #click(LatLng)}.
 */
public final class DeviceMap extends DeviceMaps.Remote {
    final IGoogleMapDelegate delegate = of(IGoogleMapDelegate.class, this);
    private final IUiSettingsDelegate uiSettings = of(IUiSettingsDelegate.class, new DeviceMaps.Remote());
    private final List<com.google.android.gms.internal.maps.zzt> markers = new ArrayList<>();
    private final List<zzz> polylines = new ArrayList<>();
    private CameraPosition camera;
    private boolean moving;

    DeviceMap(GoogleMapOptions options) {
        camera = options != null && options.getCamera() != null ? options.getCamera() : new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    }

    /** The map shown in root (a MapView, a map fragment's view, or a page holding one). */
    public static DeviceMap of(View root) {
        if (root.getTag() instanceof DeviceMap) {
            return (DeviceMap) root.getTag();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                DeviceMap map = of(((ViewGroup) root).getChildAt(i));
                if (map != null) {
                    return map;
                }
            }
        }
        return null;
    }

    public CameraPosition camera() {
        return camera;
    }

    public List<Marker> markers() {
        List<Marker> list = new ArrayList<>();
        markers.forEach(m -> list.add(new Marker(m)));
        return list;
    }

    public List<Polyline> polylines() {
        List<Polyline> list = new ArrayList<>();
        polylines.forEach(p -> list.add(new Polyline(p)));
        return list;
    }

    /** The user drags the map until the camera's target is target; the camera listeners hear it on the main thread's next turn. */
    public void drag(LatLng target) {
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        moved(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** The user taps the map at point; the click listener hears it on the main thread's next turn. */
    public void click(LatLng point) {
        zzaj listener = (zzaj) props.get("OnMapClickListener");
        if (listener != null) {
            DeviceMaps.post(() -> listener.onMapClick(point));
        }
    }

    View surface(Context context) {
        View view = new View(context);
        view.setTag(this);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    Object call(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
                camera = ((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0])).apply(camera);
                moved(GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                return null;
            case "addMarker":
                return add(markers, com.google.android.gms.internal.maps.zzt.class, args[0]);
            case "addPolyline":
                return add(polylines, zzz.class, args[0]);
            case "clear":
                markers.clear();
                polylines.clear();
                return null;
            case "getUiSettings":
                return uiSettings;
            default:
                return NONE;
        }
    }

    private void moved(int reason) {
        if (moving) {
            return;
        }
        moving = true;
        DeviceMaps.post(() -> {
            moving = false;
            Object listener;
            if ((listener = props.get("OnCameraMoveStartedListener")) != null) {
                ((com.google.android.gms.maps.internal.zzt) listener).onCameraMoveStarted(reason);
            }
            if ((listener = props.get("OnCameraMoveListener")) != null) {
                ((zzr) listener).onCameraMove();
            }
            if ((listener = props.get("OnCameraIdleListener")) != null) {
                ((zzn) listener).onCameraIdle();
            }
        });
    }

    /** A marker or polyline made from its options (it starts with every getX()/isX() value of them). */
    private static <T> T add(List<T> shapes, Class<T> type, Object options) {
        DeviceMaps.Remote shape = new DeviceMaps.Remote() {
            @Override
            Object call(Object self, Method method, Object[] args) {
                if (method.getName().equals("remove")) {
                    shapes.remove(self);
                    return null;
                }
                // Marker.equals and Polyline.equals ask the delegate whether it is the other's; hashCode asks zzj().
                if (method.getReturnType() == boolean.class && args.length == 1 && args[0] != null && type.isInstance(args[0])) {
                    return self == args[0];
                }
                if (method.getName().equals("zzj") && args.length == 0) {
                    return System.identityHashCode(self);
                }
                return NONE;
            }
        };
        for (Method getter : options.getClass().getMethods()) {
            String name = getter.getName();
            if (getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class && (name.startsWith("get") || name.startsWith("is"))) {
                try {
                    shape.props.put(name.substring(name.startsWith("get") ? 3 : 2), getter.invoke(options));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        T shapeDelegate = of(type, shape);
        shapes.add(shapeDelegate);
        return shapeDelegate;
    }
}
