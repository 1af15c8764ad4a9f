package app.ui.login;

import java.util.List;

import org.fenvobex.selmevex.ui.other.LoginActivity;

import search.SuggestionSource;

/**
 * 返回固定列表的数据提供程序.
 */
public final class ListProvider implements SuggestionSource {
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
}
