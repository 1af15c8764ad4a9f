package app.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenvobex.selmevex.service.QuickHttpTileService;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;

/** The replacement rules that reshape a text before it is spoken (the TTS service's first step). */
@RunWith(RobolectricTestRunner.class)
public class ReplaceManagerTest {
    private static ReplaceRule rule(String source, String target, boolean regex, boolean active) {
        ReplaceRule rule = new ReplaceRule();
        rule.group = "g";
        rule.name = source;
        rule.source = source;
        rule.target = target;
        rule.regex = regex;
        rule.activate = active;
        return rule;
    }

    @Test
    public void activePlainAndRegexRulesApplyAndABrokenRegexIsSwitchedOff() {
        ReplaceRule broken = rule("(", "x", true, true);
        ReplaceManager.rules = new CopyOnWriteArrayList<>(Arrays.asList(
                rule("Mr.", "Mister", false, true),
                rule("\\d+", "#", true, true),
                rule("cat", "dog", false, false),
                broken));

        ReplaceManager.reloadRules();

        assertEquals("Mister Smith has # cats", ReplaceManager.applyRules(null, "Mr. Smith has 3 cats"));
        assertFalse(broken.activate);
    }

    @Test
    public void emojiAreReadByTheirNamesWhenTheSettingIsOn() {
        ReplaceManager.rules = new CopyOnWriteArrayList<>();
        ReplaceManager.reloadRules();
        QuickHttpTileService service = Robolectric.setupService(QuickHttpTileService.class);
        String text = "I \u2764 it";

        assertEquals(text, ReplaceManager.applyRules(service, text));
        AppSettings.instance.useHighContrast = true;
        try {
            assertEquals("I [" + service.getString(2131890433) + "] it", ReplaceManager.applyRules(service, text));
        } finally {
            AppSettings.instance.useHighContrast = false;
        }
    }
}
