/*
 * Carries a native function address as a long; getCPtr gives that value to callers, and the
 * no-argument constructor leaves it at 0.
 */
package com.rensavio.cerevoice_eng;

// Native declaration for function type
public class SWIGTYPE_p_f_p_CPRC_abuf_p_void__void {
  private transient long swigCPtr;

  public SWIGTYPE_p_f_p_CPRC_abuf_p_void__void(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_CPRC_abuf_p_void__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_f_p_CPRC_abuf_p_void__void() {
    this.swigCPtr = 0;
  }
}
