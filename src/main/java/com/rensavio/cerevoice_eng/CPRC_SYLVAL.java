/*
 * Maps five syllable-position values to shared instances, each with a decoded name and a native
 * integer. One of them, CPRC_SYLB, uses -1 instead of its array index. CPRC_abuf_trans converts
 * through swigValue and swigToEnum.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;


public final class CPRC_SYLVAL {
  public final static CPRC_SYLVAL CPRC_UNDEF = new CPRC_SYLVAL(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
  public final static CPRC_SYLVAL CPRC_NUC = new CPRC_SYLVAL(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
  public final static CPRC_SYLVAL CPRC_ONSET = new CPRC_SYLVAL(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
  public final static CPRC_SYLVAL CPRC_CODA = new CPRC_SYLVAL(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
  public final static CPRC_SYLVAL CPRC_SYLB = new CPRC_SYLVAL(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * For -1 the bounds test fails, so the loop scans and returns CPRC_SYLB from index 4. The values
   * 0 to 3 hit their slots directly, and an unmatched value such as 5 throws
   * IllegalArgumentException.
   */
  public static CPRC_SYLVAL swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + CPRC_SYLVAL.class + StringDecoder.decode(new byte[]{}, new byte[]{}) + swigValue);
  }

  private CPRC_SYLVAL(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CPRC_SYLVAL(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CPRC_SYLVAL(String swigName, CPRC_SYLVAL swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The first four entries keep index equal to value. CPRC_SYLB, at index 4 with value -1, is
   * reachable only through the scan in swigToEnum.
   */
  private static CPRC_SYLVAL[] swigValues = { CPRC_UNDEF, CPRC_NUC, CPRC_ONSET, CPRC_CODA, CPRC_SYLB };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
