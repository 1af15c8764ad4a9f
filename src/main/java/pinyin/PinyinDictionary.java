/*
 * Builds one shared pinyin4j Trie at class load from two classpath tables, single characters first
 * and multi-character pinyin second. I/O errors are only printed.
 */
package pinyin;

import net.sourceforge.pinyin4j.multipinyin.Trie;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class PinyinDictionary {
	public static final Trie trie;

	static {
		trie = new Trie();
		try {
			Trie dict = trie;
			dict.load(new BufferedInputStream(Trie.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt")));
			dict.loadMultiPinyin(new BufferedInputStream(Trie.class.getResourceAsStream("/pinyindb/multi_pinyin.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
