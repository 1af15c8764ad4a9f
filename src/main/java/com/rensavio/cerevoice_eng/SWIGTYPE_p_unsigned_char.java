/*
 * Keeps a native address of unsigned char data as a long; getCPtr returns it, or 0 for null.
 */
package com.rensavio.cerevoice_eng;

public class SWIGTYPE_p_unsigned_char {
  private transient long swigCPtr;

  public SWIGTYPE_p_unsigned_char(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SWIGTYPE_p_unsigned_char() {
    this.swigCPtr = 0;
  }
}
