package app.language;

import static org.junit.Assert.assertEquals;

import org.fenvobex.selmevex.tts.role.RoleRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The role rules that the role screen edits and the engine applies (the screen stops at a hidden name first). */
@RunWith(RobolectricTestRunner.class)
public class RoleRulesTest {

    @Test
    public void aRoleCanBeAddedWhenTheStoredRulesCannotBeRead() {
        RoleRule rule = new RoleRule();
        rule.name = "narrator";
        RoleRules.addRole(rule);
        assertEquals(rule, RoleRules.roles.get(0));
    }
}
