package bridge;

/** One speaker listed in an offline voice's speaker info, with the files it needs. */
public final class SpeakerInfo {
    public String name;
    public String type;
    public String textPath;
    public String speechPath;
    public String tacotronParams;
    public String tacPath;
    public String subganPath;
}
