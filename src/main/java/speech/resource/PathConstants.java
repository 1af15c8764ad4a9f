package speech.resource;

import java.io.File;

/** Path pieces of the model directories. */
public abstract class PathConstants {
    /** Separates the parts of a model path. */
    public static final String directory = File.separator;
}
