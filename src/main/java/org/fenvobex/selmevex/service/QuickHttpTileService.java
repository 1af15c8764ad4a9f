package org.fenvobex.selmevex.service;

import codec.StringDecoder;
import compat.TileApi;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import app.log.AppUtils;


import settings.AppSettings;

public class QuickHttpTileService extends TileService {

    @Override
    public final void onClick() {
        Tile tile = getQsTile();
        int state = tile.getState();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        switch (state) {
            case Tile.STATE_INACTIVE:
                TileApi.setActive(tile);
                AppSettings.instance.setAutoSkip(true);

                if (!AppUtils.isForwardServiceRunning(this)) {
                    startService(new Intent(this, ForwardService.class));
                }
                break;
            case Tile.STATE_ACTIVE:
                TileApi.setInactive(tile);
                AppSettings.instance.setAutoSkip(false);

                // Stop ForwardService if it's running
                if (AppUtils.isForwardServiceRunning(this)) {
                    stopService(new Intent(this, ForwardService.class));
                }
                break;
        }
        tile.updateTile();// 磁贴状态改变完之后最后一定要调用这个函数去更新磁贴
    }
}
