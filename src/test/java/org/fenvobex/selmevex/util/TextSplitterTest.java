package org.fenvobex.selmevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The TTS path's split of a text into narration and dialogue (MixEngine speaks them with different voices). */
public class TextSplitterTest {
    @Before
    public void freshState() {
        TextSplitter.reset();
    }

    @Test
    public void quotationAfterPunctuationIsDialogue() {
        List<TextSplitter.TaggedText> parts = TextSplitter.splitText("He said: “hello.” Then left.");

        assertEquals(3, parts.size());
        assertEquals("He said: ", parts.get(0).text);
        assertFalse(parts.get(0).isCvst);
        assertEquals("“hello.”", parts.get(1).text);
        assertTrue(parts.get(1).isCvst);
        assertEquals(" Then left.", parts.get(2).text);
        assertFalse(parts.get(2).isCvst);
    }

    @Test
    public void longTextIsSplitWithoutRepeatingAnyPart() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            text.append("part ").append(i).append(", ");
        }

        StringBuilder joined = new StringBuilder();
        List<TextSplitter.TaggedText> parts = TextSplitter.splitText(text.toString());
        for (TextSplitter.TaggedText part : parts) {
            joined.append(part.text);
        }
        assertTrue(parts.size() > 1);
        assertEquals(text.toString(), joined.toString());
    }

    @Test
    public void aLongRunIsCutAfterItsFirstPunctuationOrKeptWholeWithoutOne() {
        assertEquals(List.of("a".repeat(600) + "。", "b".repeat(10)),
                TextSplitter.splitLongString("a".repeat(600) + "。" + "b".repeat(10), 500));
        assertEquals(List.of("a".repeat(600)), TextSplitter.splitLongString("a".repeat(600), 500));
    }

    @Test
    public void quotationLeftOpenAtTheEndStartsWhereItOpens() {
        List<TextSplitter.TaggedText> parts = TextSplitter.splitText("She said: “wait");

        TextSplitter.TaggedText last = parts.get(parts.size() - 1);
        assertEquals("“wait", last.text);
        assertTrue(last.isCvst);
        assertTrue(last.change);
    }

    @Test
    public void quotationLeftOpenContinuesInTheNextCall() {
        TextSplitter.splitText("She said: “wait");
        List<TextSplitter.TaggedText> next = TextSplitter.splitText("for me” and went.");

        assertTrue(next.get(0).isCvst);
        assertFalse(next.get(0).change);
    }
}
