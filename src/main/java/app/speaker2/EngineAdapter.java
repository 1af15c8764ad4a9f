/*
 * Backs a ViewPager2 with one VoiceListFragment per Engine in the engines list, and
 * SpeakerDiffObserver replaces that list as a whole. Each page gets the engine's code in its
 * arguments, and the shared SearchController is set directly on the fragment. Item ids come from
 * each Engine's hashCode, and containsItem scans the list for the same value, so
 * FragmentStateAdapter can tell which saved pages are still present.
 */
package app.speaker2;

import codec.StringDecoder;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.ui.main.MainActivity;

import search.SearchController;

public final class EngineAdapter extends FragmentStateAdapter {
    public ArrayList engines;
    public final SearchController callbacks;

    public EngineAdapter(MainActivity activity, SearchController callbacks) {
        super(activity);
        this.engines = new ArrayList();
        this.callbacks = callbacks;
    }

    @Override
    public final int getItemCount() {
        return this.engines.size();
    }

    @Override
    public final long getItemId(int position) {
        // getItemId and containsItem must agree, since FragmentStateAdapter passes ids from here
        // back to containsItem to decide whether a page's fragment state is kept.
        return ((Engine) this.engines.get(position)).hashCode();
    }

    @Override
    public final boolean containsItem(long id) {
        Iterator iterator = this.engines.iterator();
        while (iterator.hasNext()) {
            Engine engine = (Engine) iterator.next();
            if (engine.hashCode() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle bundle = new Bundle();
        String engineId = ((Engine) this.engines.get(position)).code;
        bundle.putString(StringDecoder.decode(new byte[0], new byte[0]), engineId);
        VoiceListFragment voiceListFragment = new VoiceListFragment();
        SearchController controller = this.callbacks;
        // The controller is handed over as a field, not through the bundle, so only the engine
        // code travels in the arguments.
        voiceListFragment.controller = controller;
        voiceListFragment.setArguments(bundle);
        return voiceListFragment;
    }
}
