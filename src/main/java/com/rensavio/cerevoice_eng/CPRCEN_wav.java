/*
 * Wraps one native wav record (sample rate, size and a pointer to sample data) behind the address
 * in swigCPtr, and each accessor forwards that address to a cerevoice_engJNI native. The
 * no-argument constructor allocates a record and owns it, while the two-argument one adopts an
 * address with whatever ownership the caller gives.
 */
package com.rensavio.cerevoice_eng;

public class CPRCEN_wav {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CPRCEN_wav(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CPRCEN_wav obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the record only if this wrapper owns it. Clearing the flag before the native free and
   * zeroing the address afterwards turns a repeat call, including the later finalize, into a
   * no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cerevoice_engJNI.delete_CPRCEN_wav(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public int getSample_rate() {
    return cerevoice_engJNI.CPRCEN_wav_sample_rate_get(swigCPtr, this);
  }

  public int getSize() {
    return cerevoice_engJNI.CPRCEN_wav_size_get(swigCPtr, this);
  }

  /**
   * Returns null when the native pointer is 0. Otherwise it returns a non-owning view, so dropping
   * the view never frees the samples.
   */
  public SWIGTYPE_p_short getWavdata() {
    long cPtr = cerevoice_engJNI.CPRCEN_wav_wavdata_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_short(cPtr, false);
  }

  public void setSample_rate(int value) {
    cerevoice_engJNI.CPRCEN_wav_sample_rate_set(swigCPtr, this, value);
  }

  public void setSize(int value) {
    cerevoice_engJNI.CPRCEN_wav_size_set(swigCPtr, this, value);
  }

  public void setWavdata(SWIGTYPE_p_short value) {
    // A null value goes down as address 0 through getCPtr.
    cerevoice_engJNI.CPRCEN_wav_wavdata_set(swigCPtr, this, SWIGTYPE_p_short.getCPtr(value));
  }

  public CPRCEN_wav() {
    this(cerevoice_engJNI.new_CPRCEN_wav(), true);
  }

}
