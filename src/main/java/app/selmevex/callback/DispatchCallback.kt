package app.selmevex.callback

import app.background.EngineRepository
import app.speech.CompletionListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.fenvobex.selmevex.tts.engine.Engine
import org.fenvobex.selmevex.ui.engine.EngineActivity

/**
 * Completion callback chosen by [kind]: 2 = the engine editor closed on a new engine ([target] is the EngineActivity,
 * [arg] the engine), 4 = names the main screen's engine tabs ([target] the activity, [arg] the engines).
 */
class DispatchCallback(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val arg: Any?) : CompletionListener,
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = ((arg as List<*>)[position] as Engine).name
    }

    override fun done() {
        when (kind) {
            2 -> {
                val activity = target as EngineActivity
                val engine = arg as Engine
                EngineRepository.saveEngine(engine, 1)
                activity.adapter.items.add(engine)
                (activity.adapter.fullList as MutableList<Any?>).add(engine)
                activity.adapter.notifyItemInserted(activity.adapter.items.size - 1)
                activity.settingsRepository = null
            }
        }
    }
}
