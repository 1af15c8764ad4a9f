/*
 * Stores words in two character tries, forward and reverse, where each word's path ends at a
 * terminal node that holds an integer value. insert builds paths and sets values, valueOf and
 * containsWord read them, toValueMap collects the values of terminal children, and prune removes
 * low-valued words. The class is Serializable so a whole Trie can be saved and loaded as one
 * object.
 */
package dictionary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Trie implements Serializable {
    public final TrieNode forward = new TrieNode();
    public final TrieNode reverse = new TrieNode();

    /**
     * Covers direct children only: under the root, a stored "a" with value 3 gives {a=3}, and "ab"
     * adds nothing.
     */
    public static HashMap toValueMap(TrieNode node) {
        HashMap map = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) node.children.entrySet()) {
            if (((TrieNode) entry.getValue()).terminal) {
                map.put((Character) entry.getKey(), ((TrieNode) entry.getValue()).value);
            }
        }
        return map;
    }

    /**
     * Returns true as soon as any non-empty prefix of word ends at a terminal node: with "cat"
     * stored, "cats" is true, "ca" is false and "" is false.
     */
    public static boolean containsWord(TrieNode node, String word) {
        for (char ch : word.toCharArray()) {
            TrieNode child = (TrieNode) node.children.get(ch);
            node = child;
            if (child == null) {
                return false;
            }
            if (node.terminal) {
                return true;
            }
        }
        return false;
    }

    // Removes terminal nodes with a value below 5, then walks the rest of the subtree.
    public static void prune(TrieNode parent, TrieNode node, char ch) {
        if (node == null) {
            return;
        }
        if (node.terminal && node.value < 5) {
            parent.children.remove(Character.valueOf(ch));
        }
        // Loops over a copy because recursive calls remove entries from node.children.
        for (Map.Entry entry : (Set<Map.Entry>) new HashMap(node.children).entrySet()) {
            prune(node, (TrieNode) entry.getValue(), (Character) entry.getKey());
        }
    }

    /**
     * Walks only the forward trie and returns 0 for a missing path or a non-terminal end: with
     * "cat" stored as 7, "cat" gives 7 and "ca" gives 0.
     */
    public final int valueOf(String word) {
        char[] chars = word.toCharArray();
        int length = chars.length;
        TrieNode node = this.forward;
        int i = 0;
        for (int index = 0; index < length; index++) {
            char ch = chars[index];
            node = (TrieNode) node.children.get(ch);
            if (node == null) {
                return i;
            }
        }
        if (node.terminal) {
            i = node.value;
        }
        return i;
    }

    /**
     * Adds missing nodes along the path and overwrites the value of a word that is already stored.
     */
    public final void insert(TrieNode node, String word, int value) {
        for (char ch : word.toCharArray()) {
            TrieNode child = (TrieNode) node.children.get(ch);
            if (child == null) {
                child = new TrieNode();
                node.children.put(ch, child);
            }
            node = child;
        }
        int oldValue = node.value;
        node.terminal = true;
        node.value = value;
    }
}
