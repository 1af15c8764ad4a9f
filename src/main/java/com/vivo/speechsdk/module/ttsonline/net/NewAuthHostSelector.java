/*
 * Supplies fixed decoded host names for this authentication scheme: a single-entry host list plus
 * separate default and backup hosts.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import com.vivo.speechsdk.module.api.net.IHostSelector;

import java.util.ArrayList;
import java.util.List;

import codec.StringDecoder;

public class NewAuthHostSelector implements IHostSelector {

    @Override
    public List<String> hosts() {
        // A new list is built on each call, so a caller changing it affects no later call.
        List<String> hostList = new ArrayList<String>();
        hostList.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return hostList;
    }

    @Override
    public String defaultHost() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String backupHost() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
