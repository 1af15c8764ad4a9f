/*
 * Supplies request contexts built around one shared ConfigBridge.
 */
package speech.resource;

import app.network2.ConfigBridge;

import requests.RequestContext2;

public final class RequestContextProvider implements RequestContextSupplier {

    public final ConfigBridge provider;

    public RequestContextProvider(ConfigBridge provider) {
        this.provider = provider;
    }

    @Override
    public final RequestContext2 newRequestContext() {
        // A new context is made on each call; none is cached.
        return new RequestContext2(this.provider);
    }
}
