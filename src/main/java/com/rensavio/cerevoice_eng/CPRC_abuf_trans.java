/*
 * Wraps one native transcription entry, which holds float start and end times, start and end
 * sample positions, name and phone strings, several phone and viseme ids, stress, syllable
 * position and entry kind. Each accessor passes the stored address and this to a cerevoice_engJNI
 * native that reads or writes one field. The two enum-typed fields cross as integers, converted
 * through CPRC_SYLVAL and CPRC_ABUF_TRANS_TYPE. After delete the address is 0, and accessors then
 * pass 0 to the natives.
 */
package com.rensavio.cerevoice_eng;

public class CPRC_abuf_trans {
  /**
   * Address of the native entry, zeroed by delete. transient keeps it out of Java serialization.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing address. With cMemoryOwn true, delete or finalize also frees that entry;
   * with false, this wrapper never frees it.
   */
  public CPRC_abuf_trans(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CPRC_abuf_trans obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so that two callers, or a caller and the finalizer, cannot both free the entry.
   * Ownership is cleared before the native free, so a second call skips it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cerevoice_engJNI.delete_CPRC_abuf_trans(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Frees owned memory when the garbage collector reclaims a wrapper that was never deleted
   * explicitly.
   */
  @Override
  public void finalize() {
    delete();
  }

  /**
   * Passing this along with the address keeps the wrapper reachable for the length of the native
   * call, so finalize cannot free the entry mid-call.
   */
  public int getDisney_viseme() {
    return cerevoice_engJNI.CPRC_abuf_trans_disney_viseme_get(swigCPtr, this);
  }

  public float getEnd() {
    return cerevoice_engJNI.CPRC_abuf_trans_end_get(swigCPtr, this);
  }

  public int getEnd_sample() {
    return cerevoice_engJNI.CPRC_abuf_trans_end_sample_get(swigCPtr, this);
  }

  public int getLen() {
    return cerevoice_engJNI.CPRC_abuf_trans_len_get(swigCPtr, this);
  }

  public int getMac_phoneid() {
    return cerevoice_engJNI.CPRC_abuf_trans_mac_phoneid_get(swigCPtr, this);
  }

  public String getName() {
    return cerevoice_engJNI.CPRC_abuf_trans_name_get(swigCPtr, this);
  }

  public String getPhone() {
    return cerevoice_engJNI.CPRC_abuf_trans_phone_get(swigCPtr, this);
  }

  public int getPidx() {
    return cerevoice_engJNI.CPRC_abuf_trans_pidx_get(swigCPtr, this);
  }

  public int getSapi_phoneid() {
    return cerevoice_engJNI.CPRC_abuf_trans_sapi_phoneid_get(swigCPtr, this);
  }

  public int getSapi_viseme() {
    return cerevoice_engJNI.CPRC_abuf_trans_sapi_viseme_get(swigCPtr, this);
  }

  public float getStart() {
    return cerevoice_engJNI.CPRC_abuf_trans_start_get(swigCPtr, this);
  }

  public int getStart_sample() {
    return cerevoice_engJNI.CPRC_abuf_trans_start_sample_get(swigCPtr, this);
  }

  public char getStress() {
    return cerevoice_engJNI.CPRC_abuf_trans_stress_get(swigCPtr, this);
  }

  /**
   * swigToEnum throws IllegalArgumentException if the native integer matches no CPRC_SYLVAL
   * constant, for example 9.
   */
  public CPRC_SYLVAL getSylval() {
    return CPRC_SYLVAL.swigToEnum(cerevoice_engJNI.CPRC_abuf_trans_sylval_get(swigCPtr, this));
  }

  /**
   * Likewise throws for a native kind outside 0 to 4.
   */
  public CPRC_ABUF_TRANS_TYPE getType() {
    return CPRC_ABUF_TRANS_TYPE.swigToEnum(cerevoice_engJNI.CPRC_abuf_trans_type_get(swigCPtr, this));
  }

  public void setDisney_viseme(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_disney_viseme_set(swigCPtr, this, value);
  }

  public void setEnd(float value) {
    cerevoice_engJNI.CPRC_abuf_trans_end_set(swigCPtr, this, value);
  }

  public void setEnd_sample(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_end_sample_set(swigCPtr, this, value);
  }

  public void setLen(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_len_set(swigCPtr, this, value);
  }

  public void setMac_phoneid(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_mac_phoneid_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    cerevoice_engJNI.CPRC_abuf_trans_name_set(swigCPtr, this, value);
  }

  public void setPhone(String value) {
    cerevoice_engJNI.CPRC_abuf_trans_phone_set(swigCPtr, this, value);
  }

  public void setPidx(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_pidx_set(swigCPtr, this, value);
  }

  public void setSapi_phoneid(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_sapi_phoneid_set(swigCPtr, this, value);
  }

  public void setSapi_viseme(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_sapi_viseme_set(swigCPtr, this, value);
  }

  public void setStart(float value) {
    cerevoice_engJNI.CPRC_abuf_trans_start_set(swigCPtr, this, value);
  }

  public void setStart_sample(int value) {
    cerevoice_engJNI.CPRC_abuf_trans_start_sample_set(swigCPtr, this, value);
  }

  public void setStress(char value) {
    cerevoice_engJNI.CPRC_abuf_trans_stress_set(swigCPtr, this, value);
  }

  /**
   * value.swigValue() is evaluated first, so a null argument throws NullPointerException before
   * any native call.
   */
  public void setSylval(CPRC_SYLVAL value) {
    cerevoice_engJNI.CPRC_abuf_trans_sylval_set(swigCPtr, this, value.swigValue());
  }

  public void setType(CPRC_ABUF_TRANS_TYPE value) {
    cerevoice_engJNI.CPRC_abuf_trans_type_set(swigCPtr, this, value.swigValue());
  }

  public CPRC_abuf_trans() {
    this(cerevoice_engJNI.new_CPRC_abuf_trans(), true);
  }

}
