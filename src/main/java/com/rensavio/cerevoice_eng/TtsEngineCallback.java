/*
 * Links a Java object to one channel of a native engine. SetCallback stores the engine and
 * channel, then registers through the native setcallback using the engine's raw address;
 * ClearCallback deregisters the same way. CallbackPrivate takes a raw buffer address, wraps it as
 * a buffer object and forwards it to Callback, which a subclass can override.
 */
package com.rensavio.cerevoice_eng;

import codec.StringDecoder;
import java.io.PrintStream;


public class TtsEngineCallback {
    protected SWIGTYPE_p_CPRCEN_engine e=null;
    protected int chan;

    public void Callback(SWIGTYPE_p_CPRC_abuf buff) {
        PrintStream out = System.out;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        out.getClass();
    }

    public void CallbackPrivate(long bptr)
    {
        Callback(cerevoice_eng.CPRCEN_engine_cptr2abuf(bptr));
    }

    public void ClearCallback(SWIGTYPE_p_CPRCEN_engine e, int chan)
    {
        clearcallback(cerevoice_eng.CPRCEN_engine_cptr(e),chan);
    }
    public void SetCallback(SWIGTYPE_p_CPRCEN_engine e, int chan)
    {
        this.e=e;
        this.chan=chan;
        setcallback(cerevoice_eng.CPRCEN_engine_cptr(e),chan);
    }


    private native void setcallback(long ele,int chan);
    private native void clearcallback(long ele, int chan);
}
