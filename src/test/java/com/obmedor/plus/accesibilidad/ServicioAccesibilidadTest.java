package com.obmedor.plus.accesibilidad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.obmedor.plus.capture.GrabadorPantalla;

import app.compat.ObjectHolder;
import app.compat.SearchState;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicioAccesibilidadTest {

    private static ServicioAccesibilidad connect(ServiceController<ServicioAccesibilidad> controller) {
        ServicioAccesibilidad service = controller.create().get();
        // Called by hand because creating the service does not connect it.
        service.onServiceConnected();
        return service;
    }

    @Test
    public void rideAppEventsAskTheRunningCaptureForAFrame() {
        ServiceController<ServicioAccesibilidad> controller = Robolectric.buildService(ServicioAccesibilidad.class);
        ServicioAccesibilidad service = connect(controller);
        assertSame(service, ServicioAccesibilidad.instance);
        assertTrue(service.isActive());
        ServiceController<GrabadorPantalla> capture = Robolectric.buildService(GrabadorPantalla.class).create();
        // Moves the clock past the first second so the capture throttle lets the request through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));

        AccessibilityEvent other = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        other.setPackageName("com.whatsapp");
        service.onAccessibilityEvent(other);
        // Events from other packages leave the trigger empty.
        assertEquals("", capture.get().triggerSource);

        AccessibilityEvent offer = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        offer.setPackageName("com.didiglobal.driver");
        service.onAccessibilityEvent(offer);
        // A window change in a ride app asks for a frame, tagged with the source package.
        assertEquals("accesibilidad:com.didiglobal.driver", capture.get().triggerSource);

        capture.destroy();
        controller.destroy();
        // Destroying the service clears the static instance.
        assertNull(ServicioAccesibilidad.instance);
    }

    private static AccessibilityNodeInfo node(String text, int top) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setBoundsInScreen(new Rect(0, top, 300, top + 40));
        return node;
    }

    @Test
    public void collectBoundsFindsTimeAnchorsAndDistanceCandidates() {
        ServicioAccesibilidad service = Robolectric.buildService(ServicioAccesibilidad.class).create().get();
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo list = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(list);
        shadowOf(list).addChild(node("$80", 100));
        shadowOf(list).addChild(node("4 min", 200));
        shadowOf(list).addChild(node("1,5 km", 240));
        shadowOf(list).addChild(node("18 min", 400));
        shadowOf(list).addChild(node("9 km", 440));
        shadowOf(list).addChild(node("2 min", 600));

        ArrayList<Rect> candidates = new ArrayList<>();
        ObjectHolder second = new ObjectHolder();
        ObjectHolder first = new ObjectHolder();
        ServicioAccesibilidad.collectBounds(new SearchState(), service, candidates, second, first, root);

        // Only the two distance texts count as candidates; the fare is skipped. The first time
        // anchor is the 4 min node (top 200) and the second is the 18 min node (top 400). The 2
        // min node is not kept.
        assertEquals(2, candidates.size());
        assertEquals(200, ((Rect) first.value).top);
        assertEquals(400, ((Rect) second.value).top);
        // The first candidate lies 40 rows below the first anchor, and 1600 is 40 squared.
        assertEquals(1600L, ServicioAccesibilidad.distance(candidates.get(0), (Rect) first.value));
    }

    @Test
    public void tapDispatchesAGestureAtTheBoxCentre() {
        ServicioAccesibilidad service = connect(Robolectric.buildService(ServicioAccesibilidad.class));
        ShadowAccessibilityService shadow = shadowOf(service);
        // The shadow refuses gestures until they are allowed.
        shadow.setCanDispatchGestures(true);

        assertTrue(service.tapAt(new Rect(100, 1800, 500, 1900)));

        GestureDescription gesture = shadow.getGesturesDispatched().get(0).description();
        Path path = gesture.getStroke(0).getPath();
        RectF point = new RectF();
        path.computeBounds(point, true);
        // The centre of (100,1800)-(500,1900) is (300,1850).
        assertEquals(300f, point.left, 0.5f);
        assertEquals(1850f, point.top, 0.5f);
    }
}
