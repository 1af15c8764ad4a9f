/*
 * Wraps an untyped native address as a long; getCPtr returns it, or 0 when given null.
 */
package com.rensavio.cerevoice_eng;

public class SWIGTYPE_p_void {
  private transient long swigCPtr;

  public SWIGTYPE_p_void(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_void() {
    this.swigCPtr = 0;
  }
}
