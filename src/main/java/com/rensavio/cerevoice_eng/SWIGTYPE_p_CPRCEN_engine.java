/*
 * Opaque holder for a native engine address that has no ownership flag or delete, so it never
 * frees the engine.
 */
package com.rensavio.cerevoice_eng;

public class SWIGTYPE_p_CPRCEN_engine {
  private transient long swigCPtr;

  public SWIGTYPE_p_CPRCEN_engine(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_CPRCEN_engine() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_CPRCEN_engine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
