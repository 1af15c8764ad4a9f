// Stand-in for the vendor network SDK's remote-config manager (the SDK and its config server are in no file
// here). It keeps the last config pushed with a response; a remote update is only counted, never fetched.
package app.tnc;

import org.json.JSONObject;

public class TncManager {
    private static final TncManager INSTANCE = new TncManager();

    public final TncConfig voiceConfig = new TncConfig();
    public volatile int remoteUpdateRequests;

    public static TncManager getInstance() {
        return INSTANCE;
    }

    public void doUpdateRemote(TncSource source, boolean force) {
        remoteUpdateRequests++;
    }

    /** The remote config: its JSON, etag, source and time of the last change. */
    public static class TncConfig {
        public String activity = "";
        public JSONObject config;
        public String etag;
        public TncSource source;
        public long updatedAt;

        /** Takes the new config; true when it differs from the one kept. */
        public synchronized boolean updateConfig(JSONObject json, TncSource source, String etag, long time) {
            if (json == null || (config != null && config.toString().equals(json.toString()))) {
                return false;
            }
            this.config = json;
            this.etag = etag;
            this.source = source;
            this.updatedAt = time;
            return true;
        }
    }
}
