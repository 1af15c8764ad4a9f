/*
 * Models five transcription-entry kinds as shared instances, each pairing a name decoded by
 * StringDecoder with the integer the native layer uses (0 to 4). CPRC_abuf_trans.setType sends
 * swigValue down, and getType turns the native integer back into one of these instances with
 * swigToEnum, so == comparison works on what it returns.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;


public final class CPRC_ABUF_TRANS_TYPE {
  public final static CPRC_ABUF_TRANS_TYPE CPRC_ABUF_TRANS_PHONE = new CPRC_ABUF_TRANS_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
  public final static CPRC_ABUF_TRANS_TYPE CPRC_ABUF_TRANS_WORD = new CPRC_ABUF_TRANS_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
  public final static CPRC_ABUF_TRANS_TYPE CPRC_ABUF_TRANS_MARK = new CPRC_ABUF_TRANS_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
  public final static CPRC_ABUF_TRANS_TYPE CPRC_ABUF_TRANS_ERROR = new CPRC_ABUF_TRANS_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
  public final static CPRC_ABUF_TRANS_TYPE CPRC_ABUF_TRANS_TYPES = new CPRC_ABUF_TRANS_TYPE(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the slot whose index equals the value first, which succeeds for 0 to 4 because each
   * constant sits at its own value's index. Any other value falls to a linear scan and then an
   * IllegalArgumentException naming the class and value. For example, 7 fails the bounds test,
   * matches nothing in the scan and throws.
   */
  public static CPRC_ABUF_TRANS_TYPE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + CPRC_ABUF_TRANS_TYPE.class + StringDecoder.decode(new byte[]{}, new byte[]{}) + swigValue);
  }

  private CPRC_ABUF_TRANS_TYPE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CPRC_ABUF_TRANS_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CPRC_ABUF_TRANS_TYPE(String swigName, CPRC_ABUF_TRANS_TYPE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Array order must keep index equal to value for the fast path in swigToEnum to hit.
   */
  private static CPRC_ABUF_TRANS_TYPE[] swigValues = { CPRC_ABUF_TRANS_PHONE, CPRC_ABUF_TRANS_WORD, CPRC_ABUF_TRANS_MARK, CPRC_ABUF_TRANS_ERROR, CPRC_ABUF_TRANS_TYPES };
  /**
   * Only the one-argument constructor reads swigNext, and none of the constants here use that
   * constructor. Because static initializers run in text order, this line leaves swigNext at 0
   * after the constants are built.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
