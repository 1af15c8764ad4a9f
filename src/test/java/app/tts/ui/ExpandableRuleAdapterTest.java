package app.tts.ui;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CopyOnWriteArrayList;

import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replacement rules screen's list (its screen stops at a hidden service name before it builds one). */
@RunWith(RobolectricTestRunner.class)
public class ExpandableRuleAdapterTest {
    private static ReplaceRule rule(String group, String name) {
        ReplaceRule rule = new ReplaceRule();
        rule.group = group;
        rule.name = name;
        rule.activate = true;
        return rule;
    }

    @Test
    public void rulesAddedIntoNewGroupsShowAndClosingTheSearchShowsTheWholeList() {
        CopyOnWriteArrayList<ReplaceRule> rules = new CopyOnWriteArrayList<>();
        ExpandableRuleAdapter adapter = new ExpandableRuleAdapter(rules);
        for (ReplaceRule rule : new ReplaceRule[]{rule("names", "alpha"), rule("numbers", "beta")}) {
            rules.add(rule);
            adapter.addReplaceRule(rule);
        }
        assertEquals(2, adapter.getItemCount());

        adapter.filter("", "beta");
        assertEquals(1, adapter.getItemCount());
        adapter.filter("", null);
        assertEquals(2, adapter.getItemCount());
    }
}
