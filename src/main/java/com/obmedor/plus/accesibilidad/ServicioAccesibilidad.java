package com.obmedor.plus.accesibilidad;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.obmedor.plus.capture.GrabadorPantalla;

import app.compat.ObjectHolder;
import app.compat.SearchState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Servicio de accesibilidad: vigila las ventanas de las apps de viajes para pedir capturas,
 * localiza las regiones de una oferta de inDrive y toca el botón de aceptar.
 */
public final class ServicioAccesibilidad extends AccessibilityService {

    /** Paquetes de las apps de conductor de DiDi, Uber e inDrive. */
    public static final List<String> RIDE_APPS = Arrays.asList("com.didiglobal.driver", "com.ubercab.driver", "sinet.startup.inDriver");

    /** Instancia conectada; null cuando el sistema no tiene el servicio enlazado. */
    public static volatile ServicioAccesibilidad instance = null;

    /** Paquete cuya ventana se analiza (inDrive); vacío acepta cualquier ventana. */
    public String targetPackage = "sinet.startup.inDriver";

    /** Id de la vista que puede tapar las regiones de la oferta; vacío si no se comprueba. */
    public String overlayViewId = "";

    public boolean connected;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = true;
        instance = this;
    }

    @Override
    public void onDestroy() {
        connected = false;
        if (instance == this) instance = null;
        super.onDestroy();
    }

    public final boolean isActive() {
        return connected;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        GrabadorPantalla capturer = GrabadorPantalla.instance;
        if (capturer != null && event.getPackageName() != null && RIDE_APPS.contains(event.getPackageName().toString())) {
            capturer.requestCapture("accesibilidad:" + event.getPackageName());
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Recorre el árbol: los dos primeros nodos con minutos son las anclas (primero el tramo al
     * pasajero, luego el del viaje) y los nodos con kilómetros son los candidatos.
     */
    public static void collectBounds(SearchState state, ServicioAccesibilidad service, ArrayList<Rect> candidates,
                                     ObjectHolder secondAnchor, ObjectHolder firstAnchor, AccessibilityNodeInfo node) {
        CharSequence text = node.getText();
        if (text != null) {
            String lower = text.toString().toLowerCase(Locale.ROOT);
            Rect bounds = new Rect();
            node.getBoundsInScreen(bounds);
            if (lower.contains("km")) {
                candidates.add(bounds);
            }
            if (lower.contains("min") && state.anchors < 2) {
                (state.anchors++ == 0 ? firstAnchor : secondAnchor).value = bounds;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) collectBounds(state, service, candidates, secondAnchor, firstAnchor, child);
        }
    }

    /** Cuadrado de la distancia entre los centros de dos rectángulos. */
    public static long distance(Rect a, Rect b) {
        long dx = a.centerX() - b.centerX();
        long dy = a.centerY() - b.centerY();
        return dx * dx + dy * dy;
    }

    /** Desplaza hacia delante la primera lista desplazable de la ventana activa. */
    public final void adjustView() {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        AccessibilityNodeInfo scrollable = root != null ? findScrollable(root) : null;
        if (scrollable != null) scrollable.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
    }

    private static AccessibilityNodeInfo findScrollable(AccessibilityNodeInfo node) {
        if (node.isScrollable()) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child != null ? findScrollable(child) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Toca el centro del rectángulo (coordenadas de pantalla) con un gesto de 50 ms. */
    public final boolean tapAt(Rect box) {
        Path path = new Path();
        path.moveTo(box.exactCenterX(), box.exactCenterY());
        GestureDescription gesture = new GestureDescription.Builder()
            .addStroke(new GestureDescription.StrokeDescription(path, 0L, 50L))
            .build();
        return dispatchGesture(gesture, null, null);
    }
}
