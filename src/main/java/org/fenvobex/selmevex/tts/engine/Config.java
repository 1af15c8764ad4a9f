package org.fenvobex.selmevex.tts.engine;

import java.util.ArrayList;
import java.util.List;

import org.fenvobex.selmevex.tts.speaker.Speaker;

/**
 * The voice/config.yaml file: one speaker list per engine group; SpeakerManager loads and dumps it
 * with snakeyaml.
 */
public class Config {

    public List<Speaker> sougou;
    public List<Speaker> msctts;
    public List<Speaker> vcstts;
    public List<Speaker> bdetts;
    public List<Speaker> bdotts;
    public List<Speaker> xfpeiyin;

    /**
     * Gives every group absent from the file an empty list, so merged speakers can be added to it.
     */
    public void fillNullField() {
        if (sougou == null) sougou = new ArrayList<>();
        if (msctts == null) msctts = new ArrayList<>();
        if (vcstts == null) vcstts = new ArrayList<>();
        if (bdetts == null) bdetts = new ArrayList<>();
        if (bdotts == null) bdotts = new ArrayList<>();
    }
}
