/*
 * Models interrupt boundary constants as instances of a final class, each with a decoded name and
 * an int code; NATURAL and DEFAULT share code 2, so five constants cover codes 0 to 3. swigToEnum
 * maps a code to a constant, while swigValue and toString expose the code and name. Because equals
 * is not overridden, DEFAULT and NATURAL are distinct objects, so compare them by swigValue to
 * treat them as equal.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;


public final class CPRCEN_INTERRUPT_BOUNDARY_TYPE {
    public static final CPRCEN_INTERRUPT_BOUNDARY_TYPE CPRCEN_INTERRUPT_BOUNDARY_PHONE = new CPRCEN_INTERRUPT_BOUNDARY_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    public static final CPRCEN_INTERRUPT_BOUNDARY_TYPE CPRCEN_INTERRUPT_BOUNDARY_WORD = new CPRCEN_INTERRUPT_BOUNDARY_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    public static final CPRCEN_INTERRUPT_BOUNDARY_TYPE CPRCEN_INTERRUPT_BOUNDARY_NATURAL = new CPRCEN_INTERRUPT_BOUNDARY_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
    public static final CPRCEN_INTERRUPT_BOUNDARY_TYPE CPRCEN_INTERRUPT_BOUNDARY_DEFAULT = new CPRCEN_INTERRUPT_BOUNDARY_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
    public static final CPRCEN_INTERRUPT_BOUNDARY_TYPE CPRCEN_INTERRUPT_BOUNDARY_LEGACY_SPURT = new CPRCEN_INTERRUPT_BOUNDARY_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
    /**
     * Code order breaks from index 3 on, since DEFAULT at index 3 holds code 2.
     */
    private static CPRCEN_INTERRUPT_BOUNDARY_TYPE[] swigValues = {CPRCEN_INTERRUPT_BOUNDARY_PHONE, CPRCEN_INTERRUPT_BOUNDARY_WORD, CPRCEN_INTERRUPT_BOUNDARY_NATURAL, CPRCEN_INTERRUPT_BOUNDARY_DEFAULT, CPRCEN_INTERRUPT_BOUNDARY_LEGACY_SPURT};
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;

    /**
     * Example: 2 returns NATURAL from index 2, never DEFAULT. For 3, index 3 holds code 2, so the
     * scan runs and finds LEGACY_SPURT at index 4. For 4, index 4 holds code 3, nothing matches,
     * and the method throws.
     */
    public static CPRCEN_INTERRUPT_BOUNDARY_TYPE swigToEnum(int swigValue) {
        if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
            return swigValues[swigValue];
        }
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + CPRCEN_INTERRUPT_BOUNDARY_TYPE.class + StringDecoder.decode(new byte[]{}, new byte[]{}) + swigValue);
    }

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public String toString() {
        return this.swigName;
    }

    private CPRCEN_INTERRUPT_BOUNDARY_TYPE(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private CPRCEN_INTERRUPT_BOUNDARY_TYPE(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private CPRCEN_INTERRUPT_BOUNDARY_TYPE(String swigName, CPRCEN_INTERRUPT_BOUNDARY_TYPE swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }
}
