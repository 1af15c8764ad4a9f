/*
 * Mutable chunk of text with break, spoken and open flags and the two strings pinyin and
 * pinyinTone. getPinyinPair and setPinyinPair move those strings as a Pair.
 */
package emoji;

import android.text.TextUtils;
import android.util.Pair;

import codec.StringDecoder;

public final class TextSegment {
	public String text;
	public final boolean isBreak;

	public boolean isSpoken;

	public boolean isOpen;

	public String pinyin;

	public String pinyinTone;

	/** The role was given by an explicit tag inside the dialogue. */
	public boolean tagged;

	public TextSegment(String text, String pinyin, String toneNum) {
		this.text = text;
		this.isBreak = false;
		this.isSpoken = false;
		this.isOpen = true;
		this.pinyin = pinyin;
		this.pinyinTone = toneNum;
	}

	/**
	 * Null whenever pinyin is empty, even if pinyinTone is set.
	 */
	public final Pair getPinyinPair() {
		if (TextUtils.isEmpty(this.pinyin)) return null;
		return new Pair<>(this.pinyin, this.pinyinTone);
	}

	/**
	 * A null pair leaves both fields unchanged.
	 */
	public final void setPinyinPair(Pair pinyin) {
		if (pinyin == null) return;
		this.pinyin = (String) pinyin.first;
		this.pinyinTone = (String) pinyin.second;
	}

	@Override
	public final String toString() {
		return StringDecoder.decode(new byte[]{}, new byte[]{}) + text
				+ "'" + StringDecoder.decode(new byte[]{}, new byte[]{}) + isBreak
				+ StringDecoder.decode(new byte[]{}, new byte[]{}) + isOpen
				+ StringDecoder.decode(new byte[]{}, new byte[]{})
				+ pinyin + StringDecoder.decode(new byte[]{}, new byte[]{}) + pinyinTone + "}";
	}

	/**
	 * Closed segment with pinyin and pinyinTone set to the same value.
	 */
	public TextSegment(String text, String pinyin) {
		this.text = text;
		this.isBreak = false;
		this.isOpen = false;
		this.pinyin = pinyin;
		this.pinyinTone = pinyin;
	}

	/**
	 * Takes the builder's contents and then clears the builder, so a caller can reuse it. isSpoken
	 * is the opposite of isBreak.
	 */
	public TextSegment(StringBuilder text, boolean isBreak, boolean open) {
		this.text = text.toString();
		this.isBreak = isBreak;
		this.isSpoken = !isBreak;
		this.isOpen = open;
		text.delete(0, text.length());
	}

	/**
	 * Prefixes a decoded string to the pair's first value. With a null pair, both fields stay
	 * null.
	 */
	public TextSegment(String text, Pair pinyin) {
		this.text = text;
		this.isBreak = false;
		this.isSpoken = false;
		this.isOpen = true;
		if (pinyin != null) {
			this.pinyin = StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) pinyin.first;
			this.pinyinTone = (String) pinyin.second;
		}
	}
}
