package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

// Notification channel calls (API 26+), kept apart so that callers guard them by SDK level.
public final class NotificationApi {
    private NotificationApi() {
    }

    // Marks the point where callers have checked for API 26; the channel classes are used only after it.
    public static void checkChannelApi() {
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    // A silent channel, matching the builder's own settings (no sound, vibration or lights).
    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }
}
