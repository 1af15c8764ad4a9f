/*
 * Forwards a platform back callback to one target picked by tag: 0 a dispatcher, 1 a result
 * action, 2 an activity, any other value a Runnable. A target whose type doesn't match its tag
 * throws ClassCastException.
 */
package app.nav

import android.window.OnBackInvokedCallback
import app.callbacks.ResultAction
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity

// tag selects which kind of target receives the back event
class CallbackAdapter(val target: Any, val tag: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when (tag) {
            0 -> (target as OnBackPressedDispatcher).onBackPressed()
            1 -> (target as ResultAction).invoke()
            2 -> (target as AppCompatActivity).onBackPressed()
            else -> (target as Runnable).run()
        }
    }
}
