package app.ui.login;

import java.util.List;

import player.RuleActionListener;

import org.fenvobex.selmevex.ui.other.LoginActivity;

import listeners.ListenerEvent;

import search.SuggestionSource;

import playback.PlaybackSnapshot;
import playback.PlaybackTracker;

/**
 * 返回固定列表的数据提供程序.
 */
public final class ListProvider implements SuggestionSource, ListenerEvent {
    public final List sets;
    public final int kind;
    public ListProvider(List items,int type) {
        super();
        kind=type;
        this.sets = items;
    }
    @Override
    public List getSuggestions(String query) {
        int marker = LoginActivity.DEFAULT_FLAGS;
        return sets;
    }
    @Override
    public void invoke(final Object listener) {
        switch (kind){
            case 1:{
                ((RuleActionListener)listener).onListChanged(this.sets);
                break;
            }
            default:{
                ((PlaybackTracker)listener).getClass();
                break;
            }
        }
    }

    public ListProvider(PlaybackSnapshot snapshot, List items) {
        kind = 2;
        this.sets = items;
    }

}
