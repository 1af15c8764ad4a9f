package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

// Starts a service in the foreground on API 29+, with the service types its manifest entry declares.
public final class ForegroundStarter {
    private ForegroundStarter() {
    }

    public static void start(Service service, Notification notification) {
        service.startForeground(20, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
