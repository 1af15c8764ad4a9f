package org.fenvobex.selmevex.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class KeepAliveConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Nothing to do when connected
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
