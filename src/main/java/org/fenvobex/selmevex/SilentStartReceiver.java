package org.fenvobex.selmevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.fenvobex.selmevex.service.ForwardService;

// 静默启动 Receiver（收到启动广播后启动 ForwardService）
public class SilentStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.example.selmevex.START_SERVICE".equals(action)) {
                Intent serviceIntent = new Intent(context, ForwardService.class);
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                } catch (Exception e) {
                    // 启动失败时只记录日志
                    android.util.Log.e("SilentStartReceiver", "Unable to start ForwardService", e);
                }
            }
        }
    }
}
