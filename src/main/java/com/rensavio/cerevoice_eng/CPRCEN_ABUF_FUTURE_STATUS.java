/*
 * Represents a fixed set of status constants as instances of a final class, each pairing a decoded
 * name with an int code from 0 to 5. Callers turn an int back into a constant with swigToEnum, and
 * read the code with swigValue or the name with toString. The constructors are private, so no code
 * outside the class can create further values.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;


public final class CPRCEN_ABUF_FUTURE_STATUS {
    public static final CPRCEN_ABUF_FUTURE_STATUS CPRCEN_ABUF_FUTURE_ERROR = new CPRCEN_ABUF_FUTURE_STATUS(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    public static final CPRCEN_ABUF_FUTURE_STATUS CPRCEN_ABUF_FUTURE_ENQUEUED = new CPRCEN_ABUF_FUTURE_STATUS(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    public static final CPRCEN_ABUF_FUTURE_STATUS CPRCEN_ABUF_FUTURE_PROCESSING = new CPRCEN_ABUF_FUTURE_STATUS(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
    public static final CPRCEN_ABUF_FUTURE_STATUS CPRCEN_ABUF_FUTURE_WARN = new CPRCEN_ABUF_FUTURE_STATUS(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
    public static final CPRCEN_ABUF_FUTURE_STATUS CPRCEN_ABUF_FUTURE_ABORT = new CPRCEN_ABUF_FUTURE_STATUS(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
    public static final CPRCEN_ABUF_FUTURE_STATUS CPRCEN_ABUF_FUTURE_FINISHED = new CPRCEN_ABUF_FUTURE_STATUS(StringDecoder.decode(new byte[]{}, new byte[]{})
            , 5);
    /**
     * Lookup table kept in code order; the fast path in swigToEnum depends on each constant
     * sitting at the index equal to its code.
     */
    private static CPRCEN_ABUF_FUTURE_STATUS[] swigValues = {CPRCEN_ABUF_FUTURE_ERROR, CPRCEN_ABUF_FUTURE_ENQUEUED, CPRCEN_ABUF_FUTURE_PROCESSING, CPRCEN_ABUF_FUTURE_WARN, CPRCEN_ABUF_FUTURE_ABORT, CPRCEN_ABUF_FUTURE_FINISHED};
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;

    /**
     * Tries the slot at the given index first and returns it if its code matches, otherwise scans
     * every entry. Example: 3 hits WARN at index 3 directly, while 6 or -1 fails the bounds check,
     * matches nothing in the scan, and throws IllegalArgumentException.
     */
    public static CPRCEN_ABUF_FUTURE_STATUS swigToEnum(int swigValue) {
        if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue)) {
            return swigValues[swigValue];
        }
        for (int i = 0; i < swigValues.length; i++) {
            if (swigValues[i].swigValue == swigValue) {
                return swigValues[i];
            }
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + CPRCEN_ABUF_FUTURE_STATUS.class + StringDecoder.decode(new byte[]{}, new byte[]{}) + swigValue);
    }

    public final int swigValue() {
        return this.swigValue;
    }

    @Override
    public String toString() {
        return this.swigName;
    }

    private CPRCEN_ABUF_FUTURE_STATUS(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    /**
     * Each constant here uses this constructor; it records the explicit code and sets swigNext one
     * past it.
     */
    private CPRCEN_ABUF_FUTURE_STATUS(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue + 1;
    }

    private CPRCEN_ABUF_FUTURE_STATUS(String swigName, CPRCEN_ABUF_FUTURE_STATUS swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue + 1;
    }
}
