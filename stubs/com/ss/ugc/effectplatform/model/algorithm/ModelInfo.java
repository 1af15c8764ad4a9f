// Stand-in for the vendor effect platform's algorithm-model description (the SDK is in no file here):
// name, version, size type and the file's URL model.
package com.ss.ugc.effectplatform.model.algorithm;

import com.ss.ugc.effectplatform.model.UrlModel;

public class ModelInfo {
    public String name;
    public String version;
    public int type;
    public UrlModel file_url;
}
