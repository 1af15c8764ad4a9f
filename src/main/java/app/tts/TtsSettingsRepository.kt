package app.tts

import codec.StringDecoder
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import app.background.EngineRepository
import app.log.AppUtils
import app.speech.CompletionListener
import app.ui.EngineDialogShowListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import org.json.JSONException
import org.json.JSONObject
import org.fenvobex.selmevex.tts.engine.Engine

/** The engine editor dialog: primary is the context, secondary the engine, tertiary the listener told when done. */
class TtsSettingsRepository {

    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(context: Context, engine: Engine, presenter: CompletionListener) {
        primary = context
        secondary = engine
        tertiary = presenter
    }

    fun mergeParams(s: String) {
        val engine = secondary as Engine
        if (extra == null) {
            return
        }
        try {
            val json = if (TextUtils.isEmpty(engine.param)) {
                JSONObject()
            } else {
                JSONObject(engine.param)
            }
            val jSONObject = JSONObject(s)
            for (key in jSONObject.keys()) {
                json.put(key, jSONObject.getString(key))
            }
            val jSONObject2 = json.toString(2)
            engine.param = jSONObject2
            (extra as TextInputEditText).setText(jSONObject2)
            val code = engine.code
            EngineRepository.engineCache.remove(code)
        } catch (e: JSONException) {
            AppUtils.logException("", StringDecoder.decode(byteArrayOf(), byteArrayOf()), e)
        }
    }

    fun showEditDialog() {
        val context = primary as Context
        val builder = MaterialAlertDialogBuilder(context, 2131952281)
        val view = LayoutInflater.from(context).inflate(2131492919, null)
        builder.setView(view)
        val engine = secondary as Engine
        val str = engine.name
        val str2 = if (str == null) context.getString(2131886413) else str
        val labelText = view.findViewById<TextView>(2131296491)!!
        labelText.setText(context.getString(2131886374, str2))
        builder.setPositiveButton(context.getString(2131886365), null)
        builder.setNegativeButton(context.getString(2131886359), null)
        val show = builder.create()
        val isEmpty = TextUtils.isEmpty(engine.code)
        show.setCancelable(false)
        show.setOnShowListener(EngineDialogShowListener(this, view, isEmpty, show))
        show.show()
    }
}
