package app.store;

import com.google.gson.Gson;

import java.util.List;

import app.listener.PairSelectListener;

import org.fenvobex.selmevex.ui.common.ExtendUI;

/**
 * Picks a candidate of one extended-UI field of the speaker editor (kind 6): the field takes the value, and the
 * whole field list, as JSON, goes to the listener that holds the speaker's extend-UI text.
 */
public final class ActionClickListener implements PairSelectListener {
    public final ExtendUI field;
    public final PairSelectListener textListener;
    public final Gson gson;
    public final List<ExtendUI> fields;
    public final int kind;

    public ActionClickListener(ExtendUI field, PairSelectListener textListener, Gson gson, List<ExtendUI> fields, int kind) {
        this.field = field;
        this.textListener = textListener;
        this.gson = gson;
        this.fields = fields;
        this.kind = kind;
    }

    @Override
    public void onSelect(String value) {
        field.value = value;
        textListener.onSelect(gson.toJson(fields));
    }
}
