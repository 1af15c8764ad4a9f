// Stand-in for the vendor speech SDK's host selector interface (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.api.net;

import java.util.List;

public interface IHostSelector {
    List<String> hosts();

    String defaultHost();

    String backupHost();
}
