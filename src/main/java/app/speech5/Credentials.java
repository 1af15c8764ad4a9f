package app.speech5;

/**
 * The account of the cloud speech service: its region and subscription key.
 */
public final class Credentials {
    public String region;
    public String subscriptionKey;
}
