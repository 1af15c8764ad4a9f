package org.fenvobex.selmevex.service;

import codec.StringDecoder;
import compat.NotificationApi;

import app.speech.ResultCallback;
import app.tts2.TtsCommandHandler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import app.log.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import http.ClientConnection;
import http.HttpServerBase;


import foreground.ForegroundStarter;

import org.fenvobex.selmevex.ui.main.MainActivity;

import settings.AppSettings;

public class ForwardService extends Service implements ResultCallback {
    public TtsCommandHandler controller = null;
    public final AppSettings settings = AppSettings.instance;
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;

    public Notification.Builder notificationBuilder;
    public Notification.BigTextStyle bigTextStyle;

    public final void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, ForwardService.class.getName());
        wakeLock.acquire(20 * 60 * 1000L /*20 minutes*/);
    }

    public final void startForegroundNotification() {
        // 持有高性能模式的 Wi-Fi 锁
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, ForwardService.class.getName());
        wifiLock.acquire();

        // 创建一个通知，设置服务为前台服务；Android 8 及以上需要先创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationApi.checkChannelApi();
            NotificationChannel chan = NotificationApi.createChannel(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    getString(2131886282));
            NotificationApi.configureChannel(chan);

            NotificationManager manager = ((NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})));
            manager.createNotificationChannel(chan);
        }

        bigTextStyle = new Notification.BigTextStyle();

        Intent nfIntent = new Intent(this, MainActivity.class);//点击通知返回的activity
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
        }

        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(2131231000)
                .setOnlyAlertOnce(true)
                .setVibrate(null)
                .setSound(null)
                .setLights(0, 0, 0)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(2131886437))
                .setContentText(getString(2131886387));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationApi.setChannelId(notificationBuilder, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(20, notification);
        } else {
            ForegroundStarter.start(this, notification);
        }
    }

    @Override
    public final void onResult(String title, String text) {
        if (settings.persistent) {
            if (wakeLock == null) {
                acquireWakeLock();
            } else if (!wakeLock.isHeld()) {
                wakeLock.acquire(20 * 60 * 1000L /*20 minutes*/);
            }
        }

        if (!settings.notifications) {
            return;
        }

        if (notificationBuilder == null) {
            startForegroundNotification();
        }

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setStyle(bigTextStyle.bigText(text));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(20, notificationBuilder.build());
        } else {
            ForegroundStarter.start(this, notificationBuilder.build());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        controller = new TtsCommandHandler(this, this);
        try {
            controller.start();
            Toast.makeText(this, getString(2131886388), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            AppUtils.logException("ForwardService", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return;
        }

        if (settings.persistent) {
            acquireWakeLock();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 动态更新磁贴状态
            TileService.requestListeningState(this, new ComponentName(this, QuickHttpTileService.class));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            try {
                HttpServerBase.safeClose(controller.serverSocket);
                // 关闭所有客户端连接
                for (ClientConnection connection : new ArrayList<ClientConnection>((List<ClientConnection>) controller.source.connections)) {
                    HttpServerBase.safeClose(connection.stream);
                    HttpServerBase.safeClose(connection.socket);
                }
                if (controller.thread != null) {
                    controller.thread.join();
                }
            } catch (Exception e) {
                HttpServerBase.logger.log(Level.SEVERE, "Could not stop all connections", e);
            }
            controller.server.release();
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        stopForeground(true);
        Toast.makeText(this, getString(2131886389), Toast.LENGTH_LONG).show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 动态更新磁贴状态
            TileService.requestListeningState(this, new ComponentName(this, QuickHttpTileService.class));
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * 返回一个空的 Binder
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return new Binder();
    }
}
