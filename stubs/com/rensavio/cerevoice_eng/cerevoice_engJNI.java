// Stand-in for the vendor voice engine's SWIG JNI class (its native library can't be had here).
// The C structs it wraps are kept as field maps behind handles, so the wrappers' getters and setters
// read back what was stored.
package com.rensavio.cerevoice_eng;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class cerevoice_engJNI {
    private static final AtomicLong next = new AtomicLong();
    private static final Map<Long, Map<String, Object>> structs = new ConcurrentHashMap<>();

    private static long alloc() {
        long ptr = next.incrementAndGet();
        structs.put(ptr, new HashMap<>());
        return ptr;
    }

    private static Object get(long ptr, String field, Object def) {
        Map<String, Object> s = structs.get(ptr);
        Object v = s == null ? null : s.get(field);
        return v == null ? def : v;
    }

    private static void set(long ptr, String field, Object value) {
        Map<String, Object> s = structs.get(ptr);
        if (s != null) s.put(field, value);
    }

    public static int CPRCEN_wav_sample_rate_get(long ptr, CPRCEN_wav self) {
        return (Integer) get(ptr, "sample_rate", 0);
    }

    public static void CPRCEN_wav_sample_rate_set(long ptr, CPRCEN_wav self, int value) {
        set(ptr, "sample_rate", value);
    }

    public static int CPRCEN_wav_size_get(long ptr, CPRCEN_wav self) {
        return (Integer) get(ptr, "size", 0);
    }

    public static void CPRCEN_wav_size_set(long ptr, CPRCEN_wav self, int value) {
        set(ptr, "size", value);
    }

    public static long CPRCEN_wav_wavdata_get(long ptr, CPRCEN_wav self) {
        return (Long) get(ptr, "wavdata", 0L);
    }

    public static void CPRCEN_wav_wavdata_set(long ptr, CPRCEN_wav self, long value) {
        set(ptr, "wavdata", value);
    }

    public static int CPRC_abuf_trans_disney_viseme_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "disney_viseme", 0);
    }

    public static void CPRC_abuf_trans_disney_viseme_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "disney_viseme", value);
    }

    public static float CPRC_abuf_trans_end_get(long ptr, CPRC_abuf_trans self) {
        return (Float) get(ptr, "end", 0f);
    }

    public static int CPRC_abuf_trans_end_sample_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "end_sample", 0);
    }

    public static void CPRC_abuf_trans_end_sample_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "end_sample", value);
    }

    public static void CPRC_abuf_trans_end_set(long ptr, CPRC_abuf_trans self, float value) {
        set(ptr, "end", value);
    }

    public static int CPRC_abuf_trans_len_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "len", 0);
    }

    public static void CPRC_abuf_trans_len_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "len", value);
    }

    public static int CPRC_abuf_trans_mac_phoneid_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "mac_phoneid", 0);
    }

    public static void CPRC_abuf_trans_mac_phoneid_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "mac_phoneid", value);
    }

    public static String CPRC_abuf_trans_name_get(long ptr, CPRC_abuf_trans self) {
        return (String) get(ptr, "name", null);
    }

    public static void CPRC_abuf_trans_name_set(long ptr, CPRC_abuf_trans self, String value) {
        set(ptr, "name", value);
    }

    public static String CPRC_abuf_trans_phone_get(long ptr, CPRC_abuf_trans self) {
        return (String) get(ptr, "phone", null);
    }

    public static void CPRC_abuf_trans_phone_set(long ptr, CPRC_abuf_trans self, String value) {
        set(ptr, "phone", value);
    }

    public static int CPRC_abuf_trans_pidx_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "pidx", 0);
    }

    public static void CPRC_abuf_trans_pidx_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "pidx", value);
    }

    public static int CPRC_abuf_trans_sapi_phoneid_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "sapi_phoneid", 0);
    }

    public static void CPRC_abuf_trans_sapi_phoneid_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "sapi_phoneid", value);
    }

    public static int CPRC_abuf_trans_sapi_viseme_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "sapi_viseme", 0);
    }

    public static void CPRC_abuf_trans_sapi_viseme_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "sapi_viseme", value);
    }

    public static float CPRC_abuf_trans_start_get(long ptr, CPRC_abuf_trans self) {
        return (Float) get(ptr, "start", 0f);
    }

    public static int CPRC_abuf_trans_start_sample_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "start_sample", 0);
    }

    public static void CPRC_abuf_trans_start_sample_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "start_sample", value);
    }

    public static void CPRC_abuf_trans_start_set(long ptr, CPRC_abuf_trans self, float value) {
        set(ptr, "start", value);
    }

    public static char CPRC_abuf_trans_stress_get(long ptr, CPRC_abuf_trans self) {
        return (Character) get(ptr, "stress", '\0');
    }

    public static void CPRC_abuf_trans_stress_set(long ptr, CPRC_abuf_trans self, char value) {
        set(ptr, "stress", value);
    }

    public static int CPRC_abuf_trans_sylval_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "sylval", 0);
    }

    public static void CPRC_abuf_trans_sylval_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "sylval", value);
    }

    public static int CPRC_abuf_trans_type_get(long ptr, CPRC_abuf_trans self) {
        return (Integer) get(ptr, "type", 0);
    }

    public static void CPRC_abuf_trans_type_set(long ptr, CPRC_abuf_trans self, int value) {
        set(ptr, "type", value);
    }

    public static long CPTP_fixedbuf__buffer_get(long ptr, CPTP_fixedbuf self) {
        return (Long) get(ptr, "_buffer", 0L);
    }

    public static void CPTP_fixedbuf__buffer_set(long ptr, CPTP_fixedbuf self, long value) {
        set(ptr, "_buffer", value);
    }

    public static int CPTP_fixedbuf__size_get(long ptr, CPTP_fixedbuf self) {
        return (Integer) get(ptr, "_size", 0);
    }

    public static void CPTP_fixedbuf__size_set(long ptr, CPTP_fixedbuf self, int value) {
        set(ptr, "_size", value);
    }

    public static void delete_CPRCEN_wav(long ptr) {
        structs.remove(ptr);
    }

    public static void delete_CPRC_abuf_trans(long ptr) {
        structs.remove(ptr);
    }

    public static void delete_CPTP_fixedbuf(long ptr) {
        structs.remove(ptr);
    }

    public static long new_CPRCEN_wav() {
        return alloc();
    }

    public static long new_CPRC_abuf_trans() {
        return alloc();
    }

    public static long new_CPTP_fixedbuf() {
        return alloc();
    }
}
