// Stand-in for the vendor voice engine's SWIG module class (its native library can't be had here):
// only the pointer conversions its callback wrapper uses.
package com.rensavio.cerevoice_eng;

public class cerevoice_eng {
    public static long CPRCEN_engine_cptr(SWIGTYPE_p_CPRCEN_engine engine) {
        return SWIGTYPE_p_CPRCEN_engine.getCPtr(engine);
    }

    public static SWIGTYPE_p_CPRC_abuf CPRCEN_engine_cptr2abuf(long ptr) {
        return ptr == 0 ? null : new SWIGTYPE_p_CPRC_abuf(ptr, false);
    }
}
