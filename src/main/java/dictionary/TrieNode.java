/*
 * One trie node: Character-keyed children, a word-end flag and the word's value.
 */
package dictionary;

import java.io.Serializable;
import java.util.HashMap;

public final class TrieNode implements Serializable {
    public final HashMap children = new HashMap();
    public boolean terminal = false;
    public int value = 0;
}
