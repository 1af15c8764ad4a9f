// Stand-in for the vendor effect platform's preloaded-effect model (the SDK is in no file here); its
// fields are read by no caller.
package com.ss.ugc.effectplatform.model.net;

import androidx.annotation.Keep;

@Keep
public final class PreloadEffectModel {
}
