/*
 * Holds a native buffer address as a long; getCPtr returns that address, or 0 for a null wrapper.
 */
package com.rensavio.cerevoice_eng;

public class SWIGTYPE_p_CPRC_abuf {
  private transient long swigCPtr;

  public SWIGTYPE_p_CPRC_abuf(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_CPRC_abuf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_CPRC_abuf() {
    this.swigCPtr = 0;
  }
}
