/*
 * Models three audio format constants as instances of a final class, each holding a decoded name
 * and an int code of 0, 1 or 2. swigToEnum maps a code back to its constant, swigValue returns the
 * code, and toString returns the name.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;


public final class CPRCEN_AUDIO_FORMAT {
    public static final CPRCEN_AUDIO_FORMAT CPRCEN_RAW = new CPRCEN_AUDIO_FORMAT(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    public static final CPRCEN_AUDIO_FORMAT CPRCEN_RIFF = new CPRCEN_AUDIO_FORMAT(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    public static final CPRCEN_AUDIO_FORMAT CPRCEN_AIFF = new CPRCEN_AUDIO_FORMAT(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
    private static CPRCEN_AUDIO_FORMAT[] swigValues = {CPRCEN_RAW, CPRCEN_RIFF, CPRCEN_AIFF};
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;

    /**
     * Each code from 0 to 2 sits at its own index, so those codes return from the first check; any
     * other code finds no match in the scan and throws IllegalArgumentException.
     */
    public static CPRCEN_AUDIO_FORMAT swigToEnum(int swigValue) {
        if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
            return swigValues[swigValue];
        }
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + CPRCEN_AUDIO_FORMAT.class + StringDecoder.decode(new byte[]{}, new byte[]{}) + swigValue);
    }

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public String toString() {
        return this.swigName;
    }

    private CPRCEN_AUDIO_FORMAT(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private CPRCEN_AUDIO_FORMAT(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    /**
     * Copies the code of an existing constant, giving an alias with the same number.
     */
    private CPRCEN_AUDIO_FORMAT(String swigName, CPRCEN_AUDIO_FORMAT swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }
}
