package speech.resource;

import requests.RequestContext2;

/** Makes the context a model-resource request runs in. */
public interface RequestContextSupplier {
    RequestContext2 newRequestContext();
}
