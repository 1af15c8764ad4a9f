// Stand-in for the vendor effect platform's algorithm-model repository (the SDK and its model server are in no
// file here). Models are looked up as files or folders named after the model in a local directory; nothing is
// downloaded, so a fetch always reports a failure. initializer.initialize(config) creates the instance.
package algorithm;

import java.io.File;

import app.selmevex.callback.ResultCallback;
import speech.resource.ResourceConfig;
import speech.resource.ResultListener;

public class AlgorithmRepository {
    public static AlgorithmRepository instance;
    public static final Initializer initializer = new Initializer();

    public final File modelDir;

    public AlgorithmRepository(File modelDir) {
        this.modelDir = modelDir;
    }

    /** "file://" path of the named model, or "asset://not_found" when it is not in the directory. */
    public String getModelPath(int modelType, String name) {
        File[] files = modelDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(name)) {
                    return "file://" + file.getAbsolutePath();
                }
            }
        }
        return "asset://not_found";
    }

    /** No model server here: every fetch fails with a message. */
    public void fetchModels(int modelType, String[] names, ResultListener listener) {
        ResultCallback failure = new ResultCallback(9);
        failure.code = 10011;
        failure.message = "network unavailable";
        listener.onResult(names, failure);
    }

    /** Creates the one repository, over the config's algorithm directory. */
    public static final class Initializer {
        public void initialize(ResourceConfig config) {
            if (instance == null) {
                instance = new AlgorithmRepository(new File(config.algorithmDir));
            }
        }
    }
}
