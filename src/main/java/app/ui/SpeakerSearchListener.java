/*
 * Refreshes the speaker suggestions for a query. It builds the items with
 * SpeakerHelper.getSpeakerItems, decides whether the value in speakerRef still fits the query, and
 * binds both to the input through SupportUtils.bindPairAdapter with a MultiplexedCallback on the
 * same reference. Only mode 0 has an extra keep rule.
 */
package app.ui;

import codec.StringDecoder;
import app.selmevex.callback.MultiplexedCallback;
import app.listener.PairSelectListener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import app.speech.util.SpeakerHelper;


import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import speech.resource.SupportUtils;

public final class SpeakerSearchListener implements PairSelectListener {
    /**
     * This is 0 from the three-argument constructor; the four-argument one accepts any int.
     */
    public final int mode;
    public final Context context;
    public final AtomicReference speakerRef;
    public final AutoCompleteTextView speakerInput;

    public SpeakerSearchListener(Context context, AtomicReference speakerRef, AutoCompleteTextView speakerInput) {
        this.mode = 0;
        this.context = context;
        this.speakerRef = speakerRef;
        this.speakerInput = speakerInput;
    }

    public SpeakerSearchListener(AtomicReference speakerRef, Context context, AutoCompleteTextView speakerInput, int mode) {
        this.mode = mode;
        this.speakerRef = speakerRef;
        this.context = context;
        this.speakerInput = speakerInput;
    }

    @Override
    public final void onSelect(String query) {
        Context context = this.context;
        AutoCompleteTextView speakerInput = this.speakerInput;
        AtomicReference speakerRef = this.speakerRef;

        switch (this.mode) {
            case 0: {
                ArrayList speakerItems = SpeakerHelper.getSpeakerItems(query);
                String selectedValue = (String) speakerRef.get();

                // Example: with selection "abc123", query "abc" keeps it, but query "xyz" fails
                // unless the second test matches, and then null is passed. Empty or null
                // selections are always dropped.
                boolean keepSelection = !TextUtils.isEmpty(selectedValue) &&
                        (selectedValue.startsWith(query) ||
                                (selectedValue.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                                        StringDecoder.decode(new byte[]{}, new byte[]{}).equals(query)));

                if (!keepSelection) {
                    selectedValue = null;
                }

                MultiplexedCallback callback = new MultiplexedCallback(speakerRef, 0x18);

                SupportUtils.bindPairAdapter(context, speakerItems, selectedValue, speakerInput, callback);
                break;
            }
            case 1: {
                // Only the prefix rule applies here. An empty stored string survives only for an
                // empty query, since "".startsWith(q) is true only when q is empty.
                String selectedValue = (speakerRef.get() == null) ||
                        !((String) speakerRef.get()).startsWith(query) ? null : (String) speakerRef.get();

                ArrayList speakerItems = SpeakerHelper.getSpeakerItems(query);
                MultiplexedCallback callback = new MultiplexedCallback(speakerRef, 0x18);

                SupportUtils.bindPairAdapter(context, speakerItems, selectedValue, speakerInput, callback);
                break;
            }
            // Any mode other than 0 and 1 behaves exactly like mode 1.
            default: {
                String selectedValue = (speakerRef.get() == null) ||
                        !((String) speakerRef.get()).startsWith(query) ? null : (String) speakerRef.get();

                ArrayList speakerItems = SpeakerHelper.getSpeakerItems(query);
                MultiplexedCallback callback = new MultiplexedCallback(speakerRef, 0x18);

                SupportUtils.bindPairAdapter(context, speakerItems, selectedValue, speakerInput, callback);
                break;
            }
        }
    }
}
