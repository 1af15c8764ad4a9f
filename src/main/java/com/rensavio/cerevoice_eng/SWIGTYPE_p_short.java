/*
 * Keeps a native address of short data as a long; getCPtr returns it, or 0 for null.
 */
package com.rensavio.cerevoice_eng;

public class SWIGTYPE_p_short {
  private transient long swigCPtr;

  public SWIGTYPE_p_short(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_short obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_short() {
    this.swigCPtr = 0;
  }
}
