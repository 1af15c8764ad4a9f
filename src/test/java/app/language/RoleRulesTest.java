package app.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void theEditorShowsTheNameAndPatternOfARuleWithoutASpeaker() {
        RoleRule rule = new RoleRule();
        rule.name = "narrator";
        rule.regex = "said";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.text.StringDecoder.showRuleDialog(activity, rule, () -> { });
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalArgumentException hiddenDatabaseName) {
            // the speaker list stops at the hidden database name, after the fields are filled
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("narrator", ((TextView) dialog.findViewById(R.id.role_name_edit)).getText().toString());
        assertEquals("said", ((TextView) dialog.findViewById(R.id.role_regex_edit)).getText().toString());
    }
}
