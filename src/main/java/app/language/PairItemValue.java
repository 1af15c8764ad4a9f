/*
 * Maps a PairItem to its value field wherever a Function is expected, such as a stream map step;
 * the stored mode is read in each method but no value of it changes the result.
 */
package app.language;


import java.util.function.Function;

import org.fenvobex.selmevex.ui.common.PairItem;

public final class PairItemValue
implements Function {
    public final int mode;

    public PairItemValue(int n) {
        this.mode = n;
    }

    @Override
    public final Function andThen(Function function) {
        int n = this.mode;
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object object) {
        int n = this.mode;
        // Any input that is not a PairItem fails this cast with ClassCastException.
        PairItem item = (PairItem)object;
        switch (n) {
            default: {
                return item.value;
            }
            case 0: 
        }
        return item.value;
    }

    public final Function compose(Function function) {
        int n = this.mode;
        return Function.super.compose(function);
    }
}
