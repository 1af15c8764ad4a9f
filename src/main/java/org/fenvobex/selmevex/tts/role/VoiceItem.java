package org.fenvobex.selmevex.tts.role;

import group.GroupedItem;
import java.util.Objects;

/**
 * A text item (name and value) of a voice group; id is its key in the database and in the
 * group lists.
 */
public class VoiceItem implements GroupedItem {
    public String id;
    public String group;
    public String name;
    public String value;
    public boolean activate;

    public VoiceItem() {
    }

    public VoiceItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Gives an item without id the key made of its group and name.
     */
    public void fillId() {
        if (id == null) {
            id = group + '+' + name;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VoiceItem && Objects.equals(id, ((VoiceItem) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public boolean isActivate() {
        return activate;
    }
}
