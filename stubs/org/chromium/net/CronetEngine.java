// A stand-in for Cronet's engine API (not the vendor's code): an engine makes and runs URL requests.
package org.chromium.net;

public abstract class CronetEngine {
    public abstract String getVersionString();

    // Stops the engine; requests started later fail
    public abstract void shutdown();
}
