/*
 * Maps IVolumeCalculater onto the one shared VolumeCalculater, so every VolumeService shares its
 * native state; init turns a false result from prepare into 0x7535.
 */
package com.vivo.speechsdk.module.volume;

import com.vivo.speechsdk.module.api.volume.IVolumeCalculater;

public class VolumeService implements IVolumeCalculater {

    @Override
    public int init() {
        boolean success = VolumeCalculater.getInstance().prepare();
        if (success) {
            return 0;
        } else {
            return 0x7535;
        }
    }

    @Override
    public int calculate(byte[] audio, int count) {
        // count is ignored; the whole array is converted.
        int value = VolumeCalculater.getInstance().computeVolume(audio);
        return value;
    }

    @Override
    public void destroy() {
        VolumeCalculater.getInstance().reset();
    }
}
