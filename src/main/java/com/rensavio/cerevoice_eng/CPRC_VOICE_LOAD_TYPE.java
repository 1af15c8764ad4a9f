/*
 * Lists five voice-loading modes as shared instances with native integers 0 to 4 and names decoded
 * by StringDecoder when the class loads. swigValue gives the integer to hand to native calls, and
 * swigToEnum maps an integer back to the same instance, so results from it can be compared with
 * ==.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;


public final class CPRC_VOICE_LOAD_TYPE {
  public final static CPRC_VOICE_LOAD_TYPE CPRC_VOICE_LOAD = new CPRC_VOICE_LOAD_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
  public final static CPRC_VOICE_LOAD_TYPE CPRC_VOICE_LOAD_EMB = new CPRC_VOICE_LOAD_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
  public final static CPRC_VOICE_LOAD_TYPE CPRC_VOICE_LOAD_EMB_AUDIO = new CPRC_VOICE_LOAD_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
  public final static CPRC_VOICE_LOAD_TYPE CPRC_VOICE_LOAD_MEMMAP = new CPRC_VOICE_LOAD_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
  public final static CPRC_VOICE_LOAD_TYPE CPRC_VOICE_LOAD_TP = new CPRC_VOICE_LOAD_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For 3, index 3 holds CPRC_VOICE_LOAD_MEMMAP, whose value is 3, so it returns at once. Negative
   * or out-of-range values fall through the scan and end in IllegalArgumentException.
   */
  public static CPRC_VOICE_LOAD_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + CPRC_VOICE_LOAD_TYPE.class + StringDecoder.decode(new byte[]{}, new byte[]{}) + swigValue);
  }

  private CPRC_VOICE_LOAD_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CPRC_VOICE_LOAD_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another instance's integer, making an alias that shares its value and moving swigNext
   * one past it. No constant here uses this constructor.
   */
  private CPRC_VOICE_LOAD_TYPE(String swigName, CPRC_VOICE_LOAD_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This must stay below the constant declarations, because static initializers run in text order
   * and an earlier position would fill the array with nulls.
   */
  private static CPRC_VOICE_LOAD_TYPE[] swigValues = { CPRC_VOICE_LOAD, CPRC_VOICE_LOAD_EMB, CPRC_VOICE_LOAD_EMB_AUDIO, CPRC_VOICE_LOAD_MEMMAP, CPRC_VOICE_LOAD_TP };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
