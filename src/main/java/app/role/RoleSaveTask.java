package app.role;

import app.language.RoleRules;
import app.speech.CompletionListener;
import app.tts.ui.ExpandableRuleAdapter;

import org.fenvobex.selmevex.tts.role.RoleRule;

/** Runs when the role rule dialog is confirmed; kind 1 adds the new rule. */
public final class RoleSaveTask implements CompletionListener {
    public final ExpandableRuleAdapter adapter;
    public final RoleRule rule;
    public final int kind;

    public RoleSaveTask(ExpandableRuleAdapter adapter, RoleRule rule, int kind) {
        this.adapter = adapter;
        this.rule = rule;
        this.kind = kind;
    }

    @Override
    public void done() {
        switch (kind) {
            case 1:
                RoleRules.addRole(rule);
                adapter.addRoleRule(rule);
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
