/*
 * Holds one list of PreloadEffectModel entries behind a constructor, getter and setter, storing
 * the given reference without copying; @Keep stops Android code shrinking from removing it.
 */
package com.ss.ugc.effectplatform.model.net;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class PreloadedEffectsRecord {
    public List<PreloadEffectModel> effect_list;

    public final List<PreloadEffectModel> getEffect_list() {
        return this.effect_list;
    }

    public final void setEffect_list(List<PreloadEffectModel> effectList) {
        this.effect_list = effectList;
    }

    public PreloadedEffectsRecord(List<PreloadEffectModel> effect_list) {
        this.effect_list = effect_list;
    }
}
