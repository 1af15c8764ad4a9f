// Stand-in for the vendor network SDK's config-update source (the SDK is in no file here): where a remote
// config came from or is asked from.
package app.tnc;

public enum TncSource {
    TTSERVER,
    TTREGION
}
