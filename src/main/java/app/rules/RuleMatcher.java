package app.rules;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.fenvobex.selmevex.tts.role.RoleRule;

/**
 * Cuts a text at the matches of the role rules that always apply (RoleRules.alwaysRules): each match
 * becomes a (rule, text) pair, the text between matches a (null, text) pair. keepAwake is the setting
 * the matcher was built for; RoleRules rebuilds the matcher when the setting changes.
 */
public final class RuleMatcher {
    public final boolean keepAwake;
    public final List rules;

    public RuleMatcher(boolean keepAwake) {
        this(new ArrayList(), keepAwake);
    }

    public RuleMatcher(ArrayList rules, boolean keepAwake) {
        this.rules = rules;
        this.keepAwake = keepAwake;
    }

    public List split(String text) {
        ArrayList<Pair> parts = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            RoleRule best = null;
            int bestStart = -1;
            int bestEnd = -1;
            for (Object item : rules) {
                RoleRule rule = (RoleRule) item;
                if (rule.pattern == null) {
                    continue;
                }
                Matcher matcher = rule.pattern.matcher(text);
                if (matcher.find(start) && matcher.end() > matcher.start()
                        && (bestStart == -1 || matcher.start() < bestStart)) {
                    best = rule;
                    bestStart = matcher.start();
                    bestEnd = matcher.end();
                }
            }
            if (best == null) {
                break;
            }
            if (bestStart > start) {
                parts.add(new Pair(null, text.substring(start, bestStart)));
            }
            parts.add(new Pair(best, text.substring(bestStart, bestEnd)));
            start = bestEnd;
        }
        if (start < text.length() || parts.isEmpty()) {
            parts.add(new Pair(null, text.substring(start)));
        }
        return parts;
    }
}
