package compat;

import android.service.quicksettings.Tile;

// Quick-settings tile state changes (API 24+).
public final class TileApi {
    private TileApi() {
    }

    public static void setActive(Tile tile) {
        tile.setState(Tile.STATE_ACTIVE);
    }

    public static void setInactive(Tile tile) {
        tile.setState(Tile.STATE_INACTIVE);
    }
}
