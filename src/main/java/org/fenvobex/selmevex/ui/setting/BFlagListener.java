package org.fenvobex.selmevex.ui.setting;

import java.io.Serializable;

import codec.StringDecoder;
import settings.AppSettings;
import org.fenvobex.selmevex.AppContext;

public final class BFlagListener implements w1.l_2 {
    public final AppSettings config;

    public BFlagListener(AppSettings config) {
        this.config = config;
    }

    @Override
    public final boolean b(Serializable serializable) {
        // Reading this field makes sure the settings fragment class is initialized.
        int marker = SettingActivity.SettingFragment.INIT_MARKER;
        boolean newState = (Boolean) serializable;
        config.bFlag = newState;
        AppContext.saveBoolean(StringDecoder.decode(new byte[]{}, 
            new byte[]{}), newState);
        return true;
    }
}
