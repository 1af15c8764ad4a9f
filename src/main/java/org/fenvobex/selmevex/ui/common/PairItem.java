package org.fenvobex.selmevex.ui.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One choice of a drop-down: the text shown and the value stored. */
public final class PairItem {
    public final String name;
    public final String value;
    /** Set by the full language list (LanguageDetectorManager.createPairList); nothing reads it yet. */
    public final boolean flag;

    public PairItem(String name, String value) {
        this(name, value, false);
    }

    public PairItem(String name, String value, boolean flag) {
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    public static PairItem findPairByValue(List<PairItem> items, String value) {
        for (PairItem item : items) {
            if (item.value == null ? value == null : item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Choices from a map of shown text to value. */
    public static ArrayList<PairItem> map2PairList(Map<String, String> map) {
        ArrayList<PairItem> items = new ArrayList<>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            items.add(new PairItem(entry.getKey(), entry.getValue()));
        }
        return items;
    }
}
