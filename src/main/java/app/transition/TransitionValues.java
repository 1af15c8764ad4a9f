/*
 * Holds the values captured for one View as a map of named values plus a list of target ids.
 * Equality compares the view by identity and the values map by content; targetIds play no part in
 * equals or hashCode.
 */
package app.transition;

import android.view.View;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {

    public final HashMap values = new HashMap();
    public final ArrayList targetIds = new ArrayList();
    public final View view;

    public TransitionValues(View view) {
        this.view = view;
    }

    public final boolean equals(Object obj) {
        if ((obj instanceof TransitionValues) && this.view == ((TransitionValues) obj).view) {
            HashMap hashMap = this.values;
            HashMap hashMap2 = ((TransitionValues) obj).values;
            if (hashMap.equals(hashMap2)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Uses only values and view, matching equals; a null view throws a NullPointerException
        // here.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    public final String toString() {
        String header = new StringBuilder("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n").append("    view = ").append(this.view).append("\n").toString();
        String text = header + "    values:";
        HashMap hashMap = this.values;
        // Each entry becomes one indented "key: value" line, and every key is cast to String.
        for (String str : (Set<String>) hashMap.keySet()) {
            text = text + "    " + str + ": " + hashMap.get(str) + "\n";
        }
        return text;
    }
}
