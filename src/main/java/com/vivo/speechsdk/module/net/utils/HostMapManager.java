/*
 * Keeps a record of hosts per network, saves it to a UTF-8 text file in the app's files directory,
 * and uses it to pick a host for an IHostSelector. initWithContext loads the file into an
 * in-memory map. Each key is either the value NetworkState.getCurrentSsid returns or the shared
 * defaultKey, and every added host also goes into the defaultKey set. addHost grows those sets,
 * save writes the whole map back, and selectHost reads it. Every method that reads or changes the
 * map synchronizes on the singleton.
 */
package com.vivo.speechsdk.module.net.utils;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.IHostSelector;

import java.util.concurrent.ConcurrentHashMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import codec.StringDecoder;

public class HostMapManager {
    private static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String unusedKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String fileName = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String keySeparator = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String defaultKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static HostMapManager instance;
    private Context context;
    /**
     * Maps a network key (an SSID or defaultKey) to its recorded hosts; the values are plain
     * HashSets, so they stay consistent only because every access runs inside a synchronized
     * method.
     */
    private Map<String, Set<String>> hostsByNetwork = new ConcurrentHashMap();
    /**
     * When true, selectHost and addHost ignore the current SSID and work only with the defaultKey
     * set.
     */
    private boolean forceDefaultNetwork = false;

    private HostMapManager() {
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * racing callers from each building one.
     */
    public static HostMapManager getInstance() {
        if (instance == null) {
            synchronized (HostMapManager.class) {
                if (instance == null) {
                    instance = new HostMapManager();
                }
            }
        }

        return instance;
    }

    /**
     * Merges the file contents into any hosts already in memory, and a file entry replaces an
     * in-memory set under the same key. A read failure in loadFromFile reaches the caller from
     * here as a RuntimeException.
     */
    public synchronized void initWithContext(Context context) {
        this.context = context;
        this.hostsByNetwork.putAll(this.loadFromFile(context));
    }

    /**
     * Failures from saveToFile are logged, not thrown, so callers cannot tell whether the write
     * happened.
     */
    public synchronized void save() {
        try {
            this.saveToFile();
        } catch (Exception exception) {
            Logger2.logE(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}), exception);
        }

    }

    // Writes one line per network key: the key, the separator and the joined hosts.
    private void saveToFile() throws IOException {
        // Without a context from initWithContext there is no files directory, so the call does
        // nothing.
        if (this.context != null) {
            File file = new File(this.context.getFilesDir(), fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            try {
                // Opening the stream truncates the file, so each save replaces the whole file with
                // the current map. An exception part way through is swallowed and can leave the
                // file partly written.
                FileOutputStream mFileOutputStream = new FileOutputStream(file);
                OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter(mFileOutputStream, StandardCharsets.UTF_8);
                BufferedWriter mBufferedWriter = new BufferedWriter(mOutputStreamWriter);
                Iterator iterator = this.hostsByNetwork.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry<String, Set<String>> entry = (Entry) iterator.next();
                    mBufferedWriter.write((String) entry.getKey() + keySeparator + this.joinHosts((Set) entry.getValue()));
                    mBufferedWriter.newLine();
                }

                mBufferedWriter.flush();
                mBufferedWriter.close();
                mOutputStreamWriter.close();
                mFileOutputStream.close();
            } catch (Exception ignored) {
            }
        }

    }

    public void setForceDefaultNetwork(boolean forceDefaultNetwork) {
        this.forceDefaultNetwork = forceDefaultNetwork;
    }

    // Returns the first stored host that is the selector's default or backup host.
    public synchronized String selectHost(IHostSelector selector) {
        String network;
        Set mHosts = null;
        // A null network fails the isEmpty check below, which sends the lookup straight to the
        // defaultKey set.
        if (this.forceDefaultNetwork) {
            network = null;
        } else {
            network = NetworkState.getCurrentSsid();
        }

        if (!TextUtils.isEmpty(network)) {
            mHosts = (Set) this.hostsByNetwork.get(network);
        }

        // Lookup falls back from the current network's set, to the defaultKey set, to the
        // selector's default host when neither set exists. A network set that exists but holds no
        // matching host does not fall back; it yields null below.
        if (mHosts == null) {
            mHosts = (Set) this.hostsByNetwork.get(defaultKey);
            if (mHosts == null) {
                return selector.defaultHost();
            }
        }

        // Example: with hosts {a, b} and a selector whose default host is b and backup host is c,
        // the loop skips a and returns b. With hosts {a} it runs out of elements and returns null.
        // HashSet order decides which match wins when both default and backup hosts are stored.
        Iterator iterator = mHosts.iterator();

        String mHost;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            mHost = (String) iterator.next();
        } while (!mHost.equals(selector.defaultHost()) && !mHost.equals(selector.backupHost()));

        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        return mHost;
    }

    /**
     * The host always joins the defaultKey set. It also joins the current network's set when an
     * SSID is available and forceDefaultNetwork is false, so selection can fall back to hosts seen
     * on any network.
     */
    public synchronized void addHost(String host) {
        Set<String> mSet = (Set) this.hostsByNetwork.get(defaultKey);
        if (mSet == null) {
            mSet = new HashSet();
        }

        ((Set) mSet).add(host);
        this.hostsByNetwork.put(defaultKey, mSet);
        String network;
        if (this.forceDefaultNetwork) {
            network = null;
        } else {
            network = NetworkState.getCurrentSsid();
        }

        if (!TextUtils.isEmpty(network)) {
            mSet = (Set) this.hostsByNetwork.get(network);
            if (mSet == null) {
                mSet = new HashSet();
            }

            ((Set) mSet).add(host);
            this.hostsByNetwork.put(network, mSet);
        }

    }

    /**
     * Parses each non-empty line into a key and a host set. Lines that do not split into exactly
     * two parts are skipped, and a repeated key keeps the last line's hosts. A null context or a
     * missing file gives an empty map.
     */
    public synchronized Map<String, Set<String>> loadFromFile(Context context) {
        HashMap map = new HashMap();
        if (context == null) {
            return map;
        } else {
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists() && file.isFile()) {
                FileInputStream fileInputStream = null;

                try {
                    fileInputStream = new FileInputStream(file);
                } catch (Exception ignored) {
                }

                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    while (true) {
                        String line;
                        String[] parts;
                        do {
                            do {
                                if ((line = bufferedReader.readLine()) == null) {
                                    bufferedReader.close();
                                    inputStreamReader.close();
                                    fileInputStream.close();
                                    return map;
                                }
                            }
                            while (TextUtils.isEmpty(line));
                        }
                        while ((parts = line.split(StringDecoder.decode(new byte[]{},
                                new byte[]{})))
                                .length != 2);

                        // The second part is split again into single hosts, and duplicates
                        // collapse in the HashSet.
                        map.put(parts[0], new HashSet(Arrays.asList(parts[1].split(StringDecoder.decode(new byte[]{},
                                new byte[]{})))));
                    }
                } catch (Throwable throwable) {
                    // Any read or parse error closes the stream and is rethrown as a
                    // RuntimeException, with a failure from close attached as suppressed.
                    try {
                        fileInputStream.close();
                    } catch (Throwable closeError) {
                        throwable.addSuppressed(closeError);
                    }
                    throw new RuntimeException(throwable);
                }
            } else {
                return map;
            }
        }
    }

    /**
     * Returns null for a null or empty set; otherwise it returns the hosts in set iteration order,
     * each followed by the decoded delimiter before trimming.
     */
    private String joinHosts(Set<String> set) {
        if (set == null) {
            return null;
        } else if (set.size() == 0) {
            return null;
        } else {
            StringBuilder mSb = new StringBuilder();

            String mHost;
            for (Iterator iterator = set.iterator(); iterator.hasNext(); mSb.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}))) {
                mHost = (String) iterator.next();
                mSb.append(mHost);
            }

            // Trims one trailing character, cutting at the position where the delimiter appended
            // after the final host begins.
            return mSb.substring(0, mSb.length() - 1);
        }
    }
}
