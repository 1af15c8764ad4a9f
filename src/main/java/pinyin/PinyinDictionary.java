package pinyin;

import trie.PinyinTrieNode;
import sync.MutexLock;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class PinyinDictionary {
	public static final MutexLock dictionary;

	static {
		dictionary = new MutexLock(11, false);
		dictionary.value = null;
		try {
			PinyinTrieNode dict = new PinyinTrieNode();
			dictionary.value = dict;
			dict.loadUnicode(new BufferedInputStream(ColumnLookup.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt")));
			dict.loadMulti(new BufferedInputStream(ColumnLookup.class.getResourceAsStream("/pinyindb/multi_pinyin.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
