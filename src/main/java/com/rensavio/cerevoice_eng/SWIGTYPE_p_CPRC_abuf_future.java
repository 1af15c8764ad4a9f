/*
 * Holds a native address as a long so Java code can hand it back to native calls; a null wrapper
 * yields 0.
 */
package com.rensavio.cerevoice_eng;

public class SWIGTYPE_p_CPRC_abuf_future {
  private transient long swigCPtr;

  public SWIGTYPE_p_CPRC_abuf_future(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_CPRC_abuf_future obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_CPRC_abuf_future() {
    this.swigCPtr = 0;
  }
}
