package requests;

import app.network2.ConfigBridge;

/** The context of one model-resource request: the bridge that provides its services. */
public final class RequestContext2 {
    public final ConfigBridge provider;

    public RequestContext2(ConfigBridge provider) {
        this.provider = provider;
    }
}
