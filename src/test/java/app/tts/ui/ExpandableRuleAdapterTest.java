package app.tts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.expandable.ExpandableGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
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

    private static ExpandableGroup expandedGroup(ExpandableRuleAdapter adapter) {
        adapter.expandFirstGroup();
        return (ExpandableGroup) ((List) adapter.groupTree.groups).get(0);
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

    @Test
    public void checkMarksFollowTheirRulesWhenRulesAreMovedOrDeleted() {
        ReplaceRule on = rule("names", "on");
        ReplaceRule off = rule("names", "off");
        off.activate = false;

        ExpandableRuleAdapter moved = new ExpandableRuleAdapter(new CopyOnWriteArrayList<>(List.of(on, off)));
        ExpandableGroup group = expandedGroup(moved);
        moved.moveItem(1, 2);
        assertEquals(List.of(off, on), group.items);
        assertFalse(group.isChecked(0));
        assertTrue(group.isChecked(1));

        ExpandableRuleAdapter deleted = new ExpandableRuleAdapter(new CopyOnWriteArrayList<>(List.of(off, on)));
        group = expandedGroup(deleted);
        deleted.removeAt(1);
        assertEquals(List.of(on), group.items);
        assertTrue(group.isChecked(0));
        assertEquals(1, group.activeCount);
    }

    @Test
    public void deletingACollapsedGroupTakesOnlyItsOwnRowFromTheList() {
        ExpandableRuleAdapter adapter = new ExpandableRuleAdapter(new CopyOnWriteArrayList<>(List.of(rule("names", "a"), rule("names", "b"))));
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) { removed.add(itemCount); }
        });
        adapter.removeAt(0);
        assertEquals(List.of(1), removed);
        assertEquals(0, adapter.getItemCount());
    }
}
