package identity;

import org.fenvobex.selmevex.AppContext;

/** The id the app reports to the speech SDK: its package name. */
public final class AppIdentity {
    private AppIdentity() {
    }

    public static String getAppId() {
        return AppContext.getInstance().getPackageName();
    }
}
