/*
 * Holds tries for a word list. The named constructor compiles a pattern, loads a serialized Trie
 * from a file into savedTrie, and fills wordTrie from the lines of an app asset, each stored
 * forwards and reversed. The no-argument constructor puts an 8-byte buffer, a deque and a
 * ScratchBuffer into those same fields instead, and readBigEndian depends on that buffer.
 * scheduleSaveIfDue hands a TaskRunnable to the app thread pool at most once per 300000 ms.
 */
package dictionary;

import tasks.TaskRunnable;

import androidx.media3.extractor.ExtractorInput;

import android.text.TextUtils;

import app.log.AppUtils;

import app.log.FileUtils;

import buffers.ScratchBuffer;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.fenvobex.selmevex.AppContext;

public final class DictionaryCache {
    public final Serializable filePath;
    public final Serializable pattern;
    public final Object savedTrie;
    public Object wordTrie;
    public long lastSaveTime;
    public int lowThreshold;
    public int highThreshold;

    public DictionaryCache(String name, String filePathToUse) {
        this.wordTrie = new Trie();
        this.lastSaveTime = 0L;
        this.filePath = filePathToUse;
        this.lowThreshold = 2;
        this.highThreshold = 5;
        // name is compiled as a regular expression, so invalid syntax throws here.
        this.pattern = Pattern.compile(name);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Trie loaded;
        File file = new File(filePathToUse);
        if (!file.exists()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            loaded = new Trie();
        } else {
            // A missing file gives an empty Trie; read or class errors are logged and also give an
            // empty Trie, but a stored object of another type fails the cast and is not caught.
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filePathToUse))) {
                Object obj = ois.readObject();
                loaded = (Trie) obj;
            } catch (IOException | ClassNotFoundException e) {
                AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                loaded = new Trie();
            }
        }
        this.savedTrie = loaded;
        String assetPath = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] emptyStrings = FileUtils.EMPTY_STRINGS;
        ArrayList<String> lines = new ArrayList<>();
        // If the asset cannot be opened or read, the error is logged and only lines collected
        // before it are used; empty lines are skipped.
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(AppContext.getInstance().getAssets().open(assetPath)))) {
                while (true) {
                    String nextWord = reader.readLine();
                    if (nextWord == null) {
                        break;
                    }
                    if (!TextUtils.isEmpty(nextWord)) {
                        lines.add(nextWord);
                    }
                }
            }
        } catch (IOException e2) {
            AppUtils.logException("", StringDecoder.decode(new byte[]{}, new byte[]{}), e2);
        }
        for (String line : lines) {
            Trie trie = (Trie) this.wordTrie;
            // Each word goes in with value 0, forwards and reversed: "cat" is stored as "cat" in
            // forward and "tac" in reverse.
            trie.insert(trie.forward, line, 0);
            String reversed = new StringBuilder(line).reverse().toString();
            trie.insert(trie.reverse, reversed, 0);
        }
    }

    // Reads length bytes into the scratch buffer and returns them as a big-endian unsigned value.
    public long readBigEndian(ExtractorInput input, int length) throws IOException {
        // Works only on instances from the no-argument constructor, whose filePath is an 8-byte
        // array, so length must be at most 8.
        byte[] buffer = (byte[]) this.filePath;
        input.readFully(buffer, 0, length, false);
        long result = 0;
        for (int i = 0; i < length; i++) {
            result = (result << 8) | (buffer[i] & 255);
        }
        return result;
    }

    /**
     * lastSaveTime starts at 0, so the first call submits the task; synchronized stops two threads
     * from both submitting in one window.
     */
    public synchronized void scheduleSaveIfDue() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastSaveTime >= 300000) {
            AppUtils.getThreadPool().execute(new TaskRunnable(this, 10));
            this.lastSaveTime = System.currentTimeMillis();
        }
    }

    public DictionaryCache() {
        this.filePath = new byte[8];
        this.pattern = new ArrayDeque();
        this.savedTrie = new ScratchBuffer();
    }
}
