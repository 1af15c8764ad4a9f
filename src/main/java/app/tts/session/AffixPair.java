/*
 * Holds a prefix and a suffix string; the three-argument constructor stores both keys as given,
 * and when action is 5 it first throws NullPointerException if innerKey is null. The no-argument
 * constructor leaves both fields null.
 */
package app.tts.session;

public final class AffixPair {
    public String prefix;
    public String suffix;

    public AffixPair(String outerKey, String innerKey, int action) {
        switch (action) {
            case 5:
                if (innerKey == null) {
                    throw new NullPointerException("Suffix must be provided.");
                }
                prefix = outerKey;
                suffix = innerKey;
                break;
            default:
                prefix = outerKey;
                suffix = innerKey;
                break;
        }
    }

    public AffixPair() {

    }
}
