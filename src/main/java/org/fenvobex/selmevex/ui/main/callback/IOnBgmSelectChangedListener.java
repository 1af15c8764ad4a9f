/*
 * Callback for a changed Bgm selection; why carries one of the SELECT_ codes.
 */
package org.fenvobex.selmevex.ui.main.callback;

public interface IOnBgmSelectChangedListener {
    int SELECT_FIRST = 0x01;
    int SELECT_CHANGE = 0x02;
    int SELECT_DELETED = 0x03;
    void onSelectedChange(int why);
}
