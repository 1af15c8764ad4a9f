package org.fenvobex.selmevex.tts.dict;

import android.app.Service;

import app.replace.ReplaceManager;

/**
 * The dictionary step of a synthesis request: the user's replacement rules (ReplaceManager) are
 * applied to the text before MixEngine splits and speaks it.
 */
public class TtsDictManger {

    // The speech service; ReplaceManager reads emoji names from its resources.
    private static Service service;

    public static void init(Service ttsService) {
        service = ttsService;
    }

    public static String apply(String text) {
        String result = service == null ? text : ReplaceManager.applyRules(service, text);
        return ReplaceManager.applyAltRules(result);
    }
}
