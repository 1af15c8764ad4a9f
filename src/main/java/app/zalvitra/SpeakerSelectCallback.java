/*
 * Implements two unrelated callbacks in one class, and the constructor decides which one an
 * instance is. The six-argument UI constructor makes it a group-picker listener, while the other
 * makes it a Rhino action that forwards to an InterfaceAdapter. The fields are typed Object so
 * both uses can share them. Each method casts them to what its own constructor stored, so onSelect
 * must only be used on UI instances and run only on Rhino instances, or the casts throw.
 */
package app.zalvitra;

import codec.StringDecoder;
import android.content.Context;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.javascript.InterfaceAdapter;
import org.mozilla.javascript.Scriptable;

import app.selmevex.callback.MultiplexedCallback;
import app.background.EngineRepository;
import app.language.RoleKey;
import app.language.VoiceManager;
import app.listener.PairSelectListener;
import speech.resource.SupportUtils;
import app.speech.util.SpeakerHelper;


// Serves both as the group listener of the voice dialog and as a Rhino context action.
public final class SpeakerSelectCallback implements PairSelectListener, org.mozilla.javascript.ContextAction {

    public final Object target;
    public final Object reference;
    public final Object key;
    public final Object input;
    public final Object view;
    public final Object extra;

    public SpeakerSelectCallback(AtomicReference target, RoleKey key, AutoCompleteTextView input, Context extra,
            AutoCompleteTextView view, AtomicReference reference) {
        this.target = target;
        this.key = key;
        this.input = input;
        this.extra = extra;
        this.view = view;
        this.reference = reference;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSelect(String s) {
        var target = (AtomicReference<String>) this.target;
        // The chosen group is stored first, so it is recorded even when no voice is found below.
        target.set(s);

        var roleKey = (RoleKey) this.key;
        // Looks up a voice for the key made of group, a decoded string and the role name; an empty
        // result leaves the engine and speaker pickers untouched.
        String k = s + StringDecoder.decode(new byte[]{}, new byte[]{}) + roleKey.name;
        String picked = VoiceManager.pickRandomValue(k);
        if (!TextUtils.isEmpty(picked)) {

            // Derives the engine group from the picked voice, so the engine picker shows that
            // voice's engine and the speaker picker lists only that engine's speakers.
            var groupKey = SpeakerHelper.getSpeakerGroup(picked);
            String name = EngineRepository.getEngineName(groupKey);
            AutoCompleteTextView engine = (AutoCompleteTextView) input;
            engine.setText(name, false);

            var speakerItems = SpeakerHelper.getSpeakerItems(groupKey);

            AtomicReference<String> valueShared = (AtomicReference<String>) reference;
            var onSelectChanged = new MultiplexedCallback(valueShared, 24);
            Context c = (Context) this.extra;
            AutoCompleteTextView speaker = (AutoCompleteTextView) view;
            SupportUtils.bindPairAdapter(c, speakerItems, picked, speaker, onSelectChanged);
            // After binding, the shared reference holds picked even if the speaker picker is never
            // touched.
            valueShared.set(picked);
        }
    }

    @Override
    public Object run(org.mozilla.javascript.Context context) {
        // Rhino mode passes the context's factory, then target, reference, key, input, view and
        // extra, in the order InterfaceAdapter.invoke takes its target object, scope, this-object,
        // method and arguments.
        return ((InterfaceAdapter) target).invoke(context.getFactory(), reference, (Scriptable) key,
                input, (Method) view, (Object[]) extra);
    }

    public SpeakerSelectCallback(InterfaceAdapter target, Object reference, Scriptable key, Object input,
            Method view, Object[] extra) {
        this.target = target;
        this.reference = reference;
        this.key = key;
        this.input = input;
        this.view = view;
        this.extra = extra;
    }
}
