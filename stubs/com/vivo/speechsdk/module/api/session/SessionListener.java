// Stand-in for the vendor speech SDK's session callback (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.session;

import android.os.Bundle;

public interface SessionListener {
    void onSessionFinished(Bundle session);
}
