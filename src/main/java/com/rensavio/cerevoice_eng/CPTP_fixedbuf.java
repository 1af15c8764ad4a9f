/*
 * Wraps a native fixed buffer, a byte pointer plus an int size, with the same ownership and delete
 * rules as the other struct wrappers. The bytes themselves are exposed only as a
 * SWIGTYPE_p_unsigned_char view that never owns them.
 */
package com.rensavio.cerevoice_eng;

public class CPTP_fixedbuf {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CPTP_fixedbuf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CPTP_fixedbuf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees only an owned buffer record and then zeroes the address, so a later finalize does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cerevoice_engJNI.delete_CPTP_fixedbuf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Returns null for a 0 native pointer. Otherwise it returns a view built with ownership false,
   * so discarding it leaves the bytes alone.
   */
  public SWIGTYPE_p_unsigned_char get_buffer() {
    long cPtr = cerevoice_engJNI.CPTP_fixedbuf__buffer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public int get_size() {
    return cerevoice_engJNI.CPTP_fixedbuf__size_get(swigCPtr, this);
  }

  /**
   * A null value is sent as address 0 through getCPtr.
   */
  public void set_buffer(SWIGTYPE_p_unsigned_char value) {
    cerevoice_engJNI.CPTP_fixedbuf__buffer_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public void set_size(int value) {
    cerevoice_engJNI.CPTP_fixedbuf__size_set(swigCPtr, this, value);
  }

  public CPTP_fixedbuf() {
    this(cerevoice_engJNI.new_CPTP_fixedbuf(), true);
  }

}
