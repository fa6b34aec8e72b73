package app.compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundStarter {
    private ForegroundStarter() {
    }

    // API 29+: a screen-capture service must name its foreground type.
    public static void startWithType(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }
}
