// Stand-in for the vendor speech SDK's recognition host selector (that part of the SDK, with the vendor's server
// addresses, is in no file here): it names no host of its own, so every request URL's host counts as custom and
// is used as given, without failover.
package com.vivo.speechsdk.module.asronline.config;

import com.vivo.speechsdk.module.api.net.IHostSelector;

import java.util.Collections;
import java.util.List;

public class AsrBackupHostSelector implements IHostSelector {

    @Override
    public List<String> hosts() {
        return Collections.emptyList();
    }

    @Override
    public String defaultHost() {
        return "";
    }

    @Override
    public String backupHost() {
        return "";
    }
}
