package app.crash;

import J5.I_2;
import J5.r0_2;

import K5.d_2;

public final class CallbackCanceller implements I_2 {
    public final r0_2 callback;
    public final d_2 host;

    public CallbackCanceller(d_2 dialog, r0_2 callback) {
        this.host = dialog;
        this.callback = callback;
    }

    @Override
    public final void c() {
        d_2 dialog = host;
        dialog.c.removeCallbacks(this.callback);
    }
}
