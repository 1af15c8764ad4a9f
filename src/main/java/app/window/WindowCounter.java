package app.window;

public final class WindowCounter {

    public static WindowCounter instance;

    public long total;
    public long acknowledged;
    // 0 when created for a stream, 1 otherwise; only stream counters print their state
    public final int kind;
    public int streamId;

    public WindowCounter() {
        kind = 1;
    }

    // bit 1 of flags zeroes the total amount, bit 2 the acknowledged amount
    public static void update(
        final WindowCounter w,
        long total,
        long acknowledged,
        int flags
    ) {
        if ((flags & 1) != 0) total = 0;
        if ((flags & 2) != 0) acknowledged = 0;
        synchronized(w) {
            if (total < 0) throw new IllegalStateException("Check failed.");
            if (acknowledged < 0) throw new IllegalStateException("Check failed.");
            final long r = (w.total += total);
            if ((w.acknowledged += acknowledged) > r) throw new IllegalStateException("Check failed.");
        }
    }

    public void computeSunTimes(long now, double mLatitude, double mLongitude) {
        // constants as per sunrise equation
        float k = 0.0009f;
        double pi = 3.141592653589793;
        long J2000 = 946728000000L; // J2000 epoch in milliseconds
        float j = 86400000, n16 = 0.01720197f;
        double M16 = 0.03341960161924362;
        double jRad = 0.00034906598739326, jRad2 = 0.000005236000106378924;
        double v = 1.796593063;
        double n3 = -0.10471975803375244;
        double rad = 0.01745329238474369;
        double Cas = 0.4092797040939331;
        float noteTimeCentury = (now - J2000) / j; // days since J2000
        float M = 6.24006f + n16 * noteTimeCentury;// Solar Mean Anomaly
        //calculate Sun Longitude
        double CEq = Math.sin(M) * M16, DL = Math.sin(M * 2) * jRad, SL = Math.sin(M * 3) * jRad2;
        double eL = M + CEq + DL + SL + v + pi;
        double Jo = -mLongitude / 360;
        double n = noteTimeCentury - k - Jo; // Julian cycle
        long Jn = Math.round(n);
        double Js = Jn + k + Jo, Ja = 0.0053;
        double jStar = Js + Ja * Math.sin(M);
        double Jb = -0.0069;
        double Jt = jStar + Jb * Math.sin(2 * eL);
        double Ds = Math.sin(eL) * Math.sin(Cas);
        double Da = Math.asin(Ds);// declination of sun
        double cosW0 = (Math.sin(n3) - Math.sin(rad * mLatitude) * Math.sin(Da)) / (Math.cos(rad * mLatitude) * Math.cos(Da));
        if(cosW0 >= 1)// no sunrise
        {
            streamId = 1;
            total = acknowledged = -1L;
        }
        else if(cosW0 <= -1)// no sunset
        {
            streamId = 0;
            total = acknowledged = -1L;
        }
        else
        {
            double w0 = (float) (Math.acos(cosW0) / (2 * pi)); // in units of turns
            //compute sunset and sunrise times in milliseconds
            long nSunset = J2000 + Math.round((Jt + w0) * j), nSunrise = J2000 + Math.round((Jt - w0) * j);
            total = nSunset; acknowledged = nSunrise;
            //0 while the current time lies between sunrise and sunset
            if((acknowledged < now) && (total > now))
                streamId = 0;

            else
                streamId = 1;

        }
    }

    public synchronized long unacknowledged() {
        return total - acknowledged;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "WindowCounter(streamId=" + streamId + ", total=" + total + ", acknowledged=" + acknowledged
                        + ", unacknowledged=" + unacknowledged() + ")";
            default:
                return super.toString();
        }
    }

    public WindowCounter(int streamId) {
        kind = 0;
        this.streamId = streamId;
    }
}
