/*
 * Handles a click on a delete-confirmation dialog for the expandable voice list. Mode 0 only asks
 * the adapter to redraw the row at position and leaves the data untouched. Any other mode removes
 * the entry at position through the adapter. It then purges the same voices from VoiceManager and
 * from both of the adapter's lists, as a whole group or as a single item depending on what
 * removeAt returned.
 */
package app.zalvitra;

import android.content.DialogInterface;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.fenvobex.selmevex.tts.role.VoiceItem;

import app.expandable.ExpandableGroup;
import app.language.VoiceManager;
import app.tts.ui.ExpandableRuleAdapter;

public final class DeleteVoiceDialogListener implements DialogInterface.OnClickListener {
    /**
     * Zero means redraw only; any other value deletes.
     */
    public final int mode;
    public final ExpandableRuleAdapter owner;
    public final int position;

    public DeleteVoiceDialogListener(ExpandableRuleAdapter adapter, int position, int mode) {
        this.mode = mode;
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                owner.notifyItemChanged(position);
                break;

            default:
                int index = position;
                var adapter = owner;
                // removeAt yields a pair whose first is the removed group when a group header was
                // removed; otherwise first is null and second holds the single voice.
                Pair pair = adapter.removeAt(index);
                ArrayList filteredItems = adapter.filteredGroups;
                ArrayList items = (ArrayList) adapter.items;
                if (pair.first != null) {
                    var eg = (ExpandableGroup) pair.first;

                    String title = eg.title;
                    var subItems = (List<VoiceItem>) eg.items;
                    for (var item : subItems) {
                        VoiceManager.removeItem(item);
                    }

                    // Items are matched by group title rather than by identity, so every voice
                    // whose group equals the removed title is dropped, including ones not listed
                    // under eg. Removing through the iterator avoids a
                    // ConcurrentModificationException.
                    for (Iterator it = filteredItems.iterator(); it.hasNext(); ) {
                        var item = (VoiceItem) it.next();
                        if (title.equals(item.group)) {
                            it.remove();
                        }
                    }

                    for (Iterator it = items.iterator(); it.hasNext(); ) {
                        var item = (VoiceItem) it.next();
                        if (title.equals(item.group)) {
                            it.remove();
                        }
                    }
                } else {
                    VoiceManager.removeItem((VoiceItem) pair.second);
                    filteredItems.remove(pair.second);
                    items.remove(pair.second);
                }
                break;
        }
    }
}
