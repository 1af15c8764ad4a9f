/*
 * Filters a list of text-to-speech model objects against a (field, query) pair, and the mode fixed
 * at construction decides which object type the lists hold. applyFilter lowercases both halves of
 * the pair and turns the field name into a branch index through a hash-code switch confirmed by
 * string equality. It then walks the source list once and appends each element that passes to the
 * output list. Speaker lists go to filterSpeakers, which also reads the set of selected ids passed
 * through from applyFilter. Neither method clears or removes from the output list, so the caller
 * must pass it in empty to get only the matches.
 */
package app.search;

import codec.StringDecoder;
import app.filter.ListFilter;
import app.language.RoleKey;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;

import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.replace.ReplaceRule;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.tts.role.VoiceItem;
import org.fenvobex.selmevex.tts.speaker.Speaker;
import org.fenvobex.selmevex.ui.common.PairItem;

/**
 * A filter whose element type is picked by mode. The lists passed in must hold the type that mode
 * implies, or the casts inside the loops throw ClassCastException on the first element.
 */
public final class SearchFilter extends ListFilter {
    /**
     * Mode 0 filters Engine, 1 ReplaceRule, 2 RoleRule, 3 Speaker and 4 VoiceItem; any other value
     * filters RoleKey.
     */
    public final int mode;

    /**
     * The mode cannot change afterwards, because the field is final.
     */
    public SearchFilter(int mode) {
        this.mode = mode;
    }

    /**
     * search.first is the field name and search.second is the query. Both must be non-null
     * Strings, since they are cast and lowercased before any check. filter is the source list,
     * list receives the matches, and hs is read only in the speaker mode. Every branch makes a
     * single pass over filter and returns.
     */
    @Override
    public final void applyFilter(Pair search, ArrayList filter, ArrayList list, HashSet hs) {
        // Starts at 0 so that a hash case which confirms its field without assigning i, because
        // its equality test is negated, selects branch 0.
        int i = 0;
        switch (mode) {
            case 0: {
                final String str = ((String) search.second).toLowerCase();
                String field = ((String) search.first).toLowerCase();
                // map the search field to a filter index, -1 searches by name
                switch (field.hashCode()) {
                    // The hash code only narrows the field to a candidate. The equals check
                    // confirms the exact name, because different strings can share a hash code,
                    // and a mismatch falls back to -1.
                    case 3059181: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 1;
                        else
                            i = (-1);
                        break;
                    }
                    // A confirmed match here leaves i at its initial 0, so this field selects the
                    // type branch.
                    case 3575610: {
                        if (!field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = (-1);
                        break;
                    }
                    case 116079: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 3;
                        else
                            i = (-1);
                        break;
                    }
                    case 106436749: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 2;
                        else
                            i = (-1);
                        break;
                    }
                    case 3387378: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 4;
                        else
                            i = (-1);
                        break;
                    }
                    default: {
                        i = (-1);
                        break;
                    }
                }
                // Dispatches on the resolved index. Each branch returns, so control never falls
                // through into the next outer mode.
                switch (i) {
                    case 0: {
                        for (Engine engine : ((ArrayList<Engine>) filter)) {
                            if (TextUtils.isEmpty(engine.type)) {
                                // An engine with an empty type is judged by a decoded fallback
                                // text instead. A query found inside that text keeps every untyped
                                // engine, and any other query drops them all.
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).contains(str))
                                    list.add(engine);
                                continue;
                            }
                            if (engine.type.toLowerCase().contains(str))
                                list.add(engine);
                        }
                        return;
                    }
                    case 1: {
                        for (Engine engine : ((ArrayList<Engine>) filter)) {
                            // The code is lowercased with no empty check, so a null code on any
                            // engine throws NullPointerException here.
                            if (engine.code.toLowerCase().contains(str))
                                list.add(engine);
                        }
                        return;
                    }
                    case 2: {
                        for (Engine engine : ((ArrayList<Engine>) filter)) {
                            // Engines with an empty param are skipped, so even an empty query
                            // never matches them.
                            if (TextUtils.isEmpty(engine.param))
                                continue;
                            if (engine.param.toLowerCase().contains(str))
                                list.add(engine);
                        }
                        return;
                    }
                    case 3: {
                        for (Engine engine : ((ArrayList<Engine>) filter)) {
                            // Same pattern as the param branch, but on url; an empty url never
                            // matches.
                            if (TextUtils.isEmpty(engine.url))
                                continue;
                            if (engine.url.toLowerCase().contains(str))
                                list.add(engine);
                        }
                        return;
                    }
                    case 4: {
                        for (Engine engine : ((ArrayList<Engine>) filter)) {
                            // Same pattern on note; an empty note never matches.
                            if (TextUtils.isEmpty(engine.note))
                                continue;
                            if (engine.note.toLowerCase().contains(str))
                                list.add(engine);
                        }
                        return;
                    }
                    default: {
                        // With an unknown field, the field and query are joined before searching.
                        // For example, ("Foo", "Bar") gives the key "foobar", and it must appear
                        // in the lowercased name or code. An empty field leaves just the query.
                        final String key = ((String) search.first).toLowerCase() + str;
                        for (Engine engine : ((ArrayList<Engine>) filter)) {
                            if (engine.name.toLowerCase().contains(key) || engine.code.toLowerCase().contains(key))
                                list.add(engine);
                        }
                        return;
                    }
                }
            }
            // VoiceItem mode. It uses the same field-to-index scheme, with three known fields.
            case 4: {
                final String str = ((String) search.second).toLowerCase();
                String field = ((String) search.first).toLowerCase();
                switch (field.hashCode()) {
                    // A confirmed match leaves i at 0, which selects the activate-flag branch.
                    case -1502118083: {
                        if (!field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = (-1);
                        break;
                    }
                    case 98629247: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 2;
                        else
                            i = (-1);
                        break;
                    }
                    case 112386354: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 1;
                        else
                            i = (-1);
                        break;
                    }
                    default: {
                        i = (-1);
                        break;
                    }
                }
                switch (i) {
                    case 0: {
                        // The query is compared once with a decoded constant, and items whose
                        // activate flag equals that result are kept. So that constant keeps the
                        // active items, and any other query keeps only the inactive ones.
                        boolean equals = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str);
                        for (VoiceItem voiceItem : ((ArrayList<VoiceItem>) filter)) {
                            if (voiceItem.activate == equals)
                                list.add(voiceItem);
                        }
                        return;
                    }
                    case 1: {
                        for (VoiceItem voiceItem : ((ArrayList<VoiceItem>) filter)) {
                            // An item is kept when either its value or its name contains the
                            // query. An empty field counts as no match, so an item stays out only
                            // when neither field matches.
                            if ((TextUtils.isEmpty(voiceItem.value) || !voiceItem.value.toLowerCase().contains(str)) && (TextUtils.isEmpty(voiceItem.name) || !voiceItem.name.toLowerCase().contains(str)))
                                continue;
                            list.add(voiceItem);
                        }
                        return;
                    }
                    case 2: {
                        for (VoiceItem voiceItem : ((ArrayList<VoiceItem>) filter)) {
                            // Items with an empty group are skipped.
                            if (TextUtils.isEmpty(voiceItem.group))
                                continue;
                            if (voiceItem.group.toLowerCase().contains(str))
                                list.add(voiceItem);
                        }
                        return;
                    }
                    default: {
                        final String key = ((String) search.first).toLowerCase() + str;
                        for (VoiceItem voiceItem : ((ArrayList<VoiceItem>) filter)) {
                            // Name and group are lowercased with no empty check, so both must be
                            // non-null on every item when the field is unknown.
                            if (voiceItem.name.toLowerCase().contains(key) || voiceItem.group.toLowerCase().contains(key))
                                list.add(voiceItem);
                        }
                        return;
                    }
                }
            }
            // RoleRule mode. It has six known fields, and the remaining one resolves to 0 through
            // its negated match.
            case 2: {
                final String str = ((String) search.second).toLowerCase();
                String field = ((String) search.first).toLowerCase();
                switch (field.hashCode()) {
                    case 614770920: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 2;
                        else
                            i = (-1);
                        break;
                    }
                    // A confirmed match leaves i at 0, which selects the isAbstract branch.
                    case 874984268: {
                        if (!field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = (-1);
                        break;
                    }
                    case 3314158: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 3;
                        else
                            i = (-1);
                        break;
                    }
                    case 108392519: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 4;
                        else
                            i = (-1);
                        break;
                    }
                    case 112386354: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 5;
                        else
                            i = (-1);
                        break;
                    }
                    case -1502118083: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 1;
                        else
                            i = (-1);
                        break;
                    }
                    default: {
                        i = (-1);
                        break;
                    }
                }
                switch (i) {
                    case 0: {
                        // Keeps rules whose isAbstract flag equals whether the query is exactly
                        // the decoded constant. Any other query keeps the non-abstract ones.
                        boolean equals = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str);
                        for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                            if (roleRule.isAbstract == equals)
                                list.add(roleRule);
                        }
                        return;
                    }
                    case 1: {
                        // Same boolean scheme applied to the activate flag.
                        boolean equals = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str);
                        for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                            if (roleRule.activate == equals)
                                list.add(roleRule);
                        }
                        return;
                    }
                    case 2: {
                        // Two decoded constants are checked in order, and the first one equal to
                        // the query decides whether matchBefore or matchAfter rules are kept.
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
                            for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                                if (roleRule.matchBefore)
                                    list.add(roleRule);
                            }
                            return;
                        }
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
                            for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                                if (roleRule.matchAfter)
                                    list.add(roleRule);
                            }
                            return;
                        }
                        // A query equal to neither constant copies the whole source list without
                        // filtering.
                        list.addAll(filter);
                        return;
                    }
                    case 3: {
                        // match only regexes with the five-character prefix, searching the rest
                        for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                            // Rules with an empty regex are skipped and never added.
                            if (!TextUtils.isEmpty(roleRule.regex)) {
                                if (roleRule.regex.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && roleRule.regex.substring(5).toLowerCase().contains(str))
                                    list.add(roleRule);
                                continue;
                            }
                        }
                        return;
                    }
                    case 4: {
                        for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                            // Unlike the prefix branch, the whole lowercased regex is searched,
                            // prefix included.
                            if (!TextUtils.isEmpty(roleRule.regex)) {
                                if (roleRule.regex.toLowerCase().contains(str))
                                    list.add(roleRule);
                                continue;
                            }
                        }
                        return;
                    }
                    case 5: {
                        for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                            // A rule is kept if either its speaker id or its speaker name contains
                            // the query. Empty values are skipped rather than dereferenced.
                            if ((!TextUtils.isEmpty(roleRule.speakerId) && roleRule.speakerId.toLowerCase().contains(str)) || (!TextUtils.isEmpty(roleRule.speakerName) && roleRule.speakerName.toLowerCase().contains(str)))
                                list.add(roleRule);
                        }
                        return;
                    }
                    default: {
                        // Same joined key as the other modes. The name is required to be non-null,
                        // while regex and speakerName are optional and are skipped when empty.
                        final String key = ((String) search.first).toLowerCase() + str;
                        for (RoleRule roleRule : ((ArrayList<RoleRule>) filter)) {
                            if (roleRule.name.toLowerCase().contains(key) || (!TextUtils.isEmpty(roleRule.regex) && roleRule.regex.toLowerCase().contains(key)) || (!TextUtils.isEmpty(roleRule.speakerName) && roleRule.speakerName.toLowerCase().contains(key)))
                                list.add(roleRule);
                        }
                        return;
                    }
                }
            }
            // ReplaceRule mode. It has four known fields, one of which resolves to 0 through a
            // negated match.
            case 1: {
                final String str = ((String) search.second).toLowerCase();
                String field = ((String) search.first).toLowerCase();
                switch (field.hashCode()) {
                    // A confirmed match leaves i at 0, which selects the branch on the boolean
                    // regex flag.
                    case 2099350877: {
                        if (!field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = (-1);
                        break;
                    }
                    case -880905839: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 3;
                        else
                            i = (-1);
                        break;
                    }
                    case -896505829: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 2;
                        else
                            i = (-1);
                        break;
                    }
                    case -1502118083: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 1;
                        else
                            i = (-1);
                        break;
                    }
                    default: {
                        i = (-1);
                        break;
                    }
                }
                switch (i) {
                    case 0: {
                        // Here rule.regex is a boolean flag. Rules are kept when the flag equals
                        // whether the query is exactly the decoded constant, so any other query
                        // keeps rules with the flag off.
                        boolean equals = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str);
                        for (ReplaceRule rule : ((ArrayList<ReplaceRule>) filter)) {
                            if (rule.regex == equals)
                                list.add(rule);
                        }
                        return;
                    }
                    case 1: {
                        // Same scheme on activate: the constant keeps the active rules, and any
                        // other query keeps the inactive ones.
                        boolean equals = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str);
                        for (ReplaceRule rule : ((ArrayList<ReplaceRule>) filter)) {
                            if (rule.activate == equals)
                                list.add(rule);
                        }
                        return;
                    }
                    case 2: {
                        for (ReplaceRule rule : ((ArrayList<ReplaceRule>) filter)) {
                            // Rules with an empty source are skipped.
                            if (TextUtils.isEmpty(rule.source))
                                continue;
                            if (rule.source.toLowerCase().contains(str))
                                list.add(rule);
                        }
                        return;
                    }
                    case 3: {
                        for (ReplaceRule rule : ((ArrayList<ReplaceRule>) filter)) {
                            // Rules with an empty target are skipped.
                            if (TextUtils.isEmpty(rule.target))
                                continue;
                            if (rule.target.toLowerCase().contains(str))
                                list.add(rule);
                        }
                        return;
                    }
                    default: {
                        final String key = ((String) search.first).toLowerCase() + str;
                        // The name must be non-null, while source and target are optional. A rule
                        // matches if any of the three contains the joined field-and-query key.
                        for (ReplaceRule rule : ((ArrayList<ReplaceRule>) filter)) {
                            if (rule.name.toLowerCase().contains(key) || (!TextUtils.isEmpty(rule.source) && rule.source.toLowerCase().contains(key)) || (!TextUtils.isEmpty(rule.target) && rule.target.toLowerCase().contains(key)))
                                list.add(rule);
                        }
                        return;
                    }
                }
            }
            case 3: {
                // Delegated because only the speaker search reads the selected-id set hs.
                this.filterSpeakers(search, filter, list, hs);
                return;
            }
            // RoleKey mode, taken for every mode value other than 0 to 4.
            default: {
                final String str = ((String) search.second).toLowerCase();
                String field = ((String) search.first).toLowerCase();
                switch (field.hashCode()) {
                    // A confirmed match leaves i at 0, and branch 0 adds nothing.
                    case -1502118083: {
                        if (!field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = (-1);
                        break;
                    }
                    case 98629247: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 2;
                        else
                            i = (-1);
                        break;
                    }
                    case 112386354: {
                        if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                            i = 1;
                        else
                            i = (-1);
                        break;
                    }
                    default: {
                        i = (-1);
                        break;
                    }
                }
                switch (i) {
                    case 0: {
                        // This field yields no matches at all, and the output list is returned as
                        // it came in.
                        return;
                    }
                    case 1: {
                        for (RoleKey roleKey : ((ArrayList<RoleKey>) filter)) {
                            // A key is kept when either its name or its param contains the query.
                            // Empty values are skipped.
                            if ((!TextUtils.isEmpty(roleKey.name) && roleKey.name.toLowerCase().contains(str)) || (!TextUtils.isEmpty(roleKey.param) && roleKey.param.toLowerCase().contains(str)))
                                list.add(roleKey);
                        }
                        return;
                    }
                    case 2: {
                        for (RoleKey roleKey : ((ArrayList<RoleKey>) filter)) {
                            // Only the group is searched, and keys with an empty group are
                            // skipped.
                            if (!TextUtils.isEmpty(roleKey.group) && roleKey.group.toLowerCase().contains(str))
                                list.add(roleKey);
                        }
                        return;
                    }
                    default: {
                        final String key = ((String) search.first).toLowerCase() + str;
                        for (RoleKey roleKey : ((ArrayList<RoleKey>) filter)) {
                            // Group and name are lowercased directly, so both must be non-null
                            // when the field is unknown.
                            if (roleKey.group.toLowerCase().contains(key) || roleKey.name.toLowerCase().contains(key))
                                list.add(roleKey);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Resolves the field to one of ten speaker branches. selectedIds is tested with contains on
     * Speaker.id, so the ids in it must have the same type and equality as that field.
     */
    private final void filterSpeakers(Pair search, ArrayList filter, ArrayList list, HashSet selectedIds) {
        final String str = ((String) search.second).toLowerCase();
        String field = ((String) search.first).toLowerCase();
        // Starts at 9 so that the one hash case whose match assigns nothing leaves the note branch
        // selected.
        int i = 9;
        switch (field.hashCode()) {
            case 3059181: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 5;
                else
                    i = (-1);
                break;
            }
            case 3575610: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 3;
                else
                    i = (-1);
                break;
            }
            case -1502118083: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 1;
                else
                    i = (-1);
                break;
            }
            case -1249512767: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 2;
                else
                    i = (-1);
                break;
            }
            case -1097462182: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 0;
                else
                    i = (-1);
                break;
            }
            case 144039306: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 4;
                else
                    i = (-1);
                break;
            }
            case 3079825: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 6;
                else
                    i = (-1);
                break;
            }
            case 106436749: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 7;
                else
                    i = (-1);
                break;
            }
            case -1820889298: {
                if (field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = 8;
                else
                    i = (-1);
                break;
            }
            case 3387378: {
                // A confirmed match keeps i at 9, which selects the note branch.
                if (!field.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    i = (-1);
                break;
            }
            default: {
                i = (-1);
                break;
            }
        }
        switch (i) {
            case 0: {
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // Speakers with an empty locale are skipped.
                    if (!TextUtils.isEmpty(speaker.locale) && speaker.locale.toLowerCase().contains(str))
                        list.add(speaker);
                }
                return;
            }
            case 1: {
                // A query equal to the decoded constant keeps the speakers whose id is in the set.
                // Any other query keeps the rest, so between them the two loops split the source
                // list.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
                    for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                        if (selectedIds.contains(speaker.id))
                            list.add(speaker);
                    }
                } else {
                    for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                        if (!selectedIds.contains(speaker.id))
                            list.add(speaker);
                    }
                }
                return;
            }
            case 2: {
                // 1 or -1 for the two named genders, 0 for the remaining one
                int genderValue = 0;
                // The query is compared with two decoded constants in turn. Any third value,
                // including an empty query, filters for gender 0.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str))
                    genderValue = 1;
                else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str))
                    genderValue = -1;
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    if (speaker.gender == genderValue)
                        list.add(speaker);
                }
                return;
            }
            case 3: {
                // The decoded constant keeps type-0 speakers, and any other query keeps every
                // nonzero type, again splitting the source list.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str)) {
                    for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                        if (speaker.type == 0)
                            list.add(speaker);
                    }
                } else {
                    for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                        if (speaker.type != 0)
                            list.add(speaker);
                    }
                }
                return;
            }
            case 4: {
                int sampleRateFilter;
                // The last character is read before the try, so an empty query throws
                // StringIndexOutOfBoundsException out of this method.
                final char lastChar = str.charAt(str.length() - 1);
                // a trailing 'k' gives the rate in kilohertz
                try {
                    if (lastChar == 'k' || lastChar == 'K') {
                        // For example, "16k" parses to 16.0, and 16.0 times 1000 gives 16000. The
                        // int cast truncates fractions, so "8000.9" without a suffix becomes 8000.
                        double k = Double.parseDouble(str.substring(0, str.length() - 1));
                        sampleRateFilter = (int) (k * 1000);
                    } else {
                        double value = Double.parseDouble(str);
                        sampleRateFilter = (int) value;
                    }
                } catch (Exception e) {
                    // An unparsable query such as "abc" breaks out of the switch, and the method
                    // ends with nothing added.
                    break;
                }
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // Matching is by exact equality, so "16" finds only speakers whose rate is 16,
                    // not 16000.
                    if (speaker.sampleRate == sampleRateFilter)
                        list.add(speaker);
                }
                return;
            }
            case 5: {
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // The code is lowercased without an empty check, so every speaker must have a
                    // non-null code.
                    if (speaker.code.toLowerCase().contains(str))
                        list.add(speaker);
                }
                return;
            }
            case 6: {
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // Description search; speakers with an empty desc are skipped.
                    if (!TextUtils.isEmpty(speaker.desc) && speaker.desc.toLowerCase().contains(str))
                        list.add(speaker);
                }
                return;
            }
            case 7: {
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // Param search, with the same rule of skipping empty values.
                    if (!TextUtils.isEmpty(speaker.param) && speaker.param.toLowerCase().contains(str))
                        list.add(speaker);
                }
                return;
            }
            case 8: {
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // Searches the extendUI text; speakers with an empty value never match.
                    if (!TextUtils.isEmpty(speaker.extendUI) && speaker.extendUI.toLowerCase().contains(str))
                        list.add(speaker);
                }
                return;
            }
            case 9: {
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    // Note search, reached for the field that leaves i at 9. Empty notes are
                    // skipped.
                    if (!TextUtils.isEmpty(speaker.note) && speaker.note.toLowerCase().contains(str))
                        list.add(speaker);
                }
                return;
            }
            default: {
                // Unknown fields search the joined field-and-query key in name, desc and code,
                // each of them optional. This branch ends without a return, which has the same
                // effect, since nothing follows the switch.
                final String key = ((String) search.first).toLowerCase() + str;
                for (Speaker speaker : ((ArrayList<Speaker>) filter)) {
                    if ((!TextUtils.isEmpty(speaker.name) && speaker.name.toLowerCase().contains(key)) || (!TextUtils.isEmpty(speaker.desc) && speaker.desc.toLowerCase().contains(key)) || (!TextUtils.isEmpty(speaker.code) && speaker.code.toLowerCase().contains(key)))
                        list.add(speaker);
                }
            }
        }

    }
}
