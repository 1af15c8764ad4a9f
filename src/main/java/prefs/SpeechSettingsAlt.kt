package prefs

import android.os.Bundle

/** Registry of launch callbacks by key: the request code of each key, its callback, and results not yet delivered. */
class SpeechSettingsAlt {
    @JvmField val activeKeys = ArrayList<String?>()
    @JvmField val keyToCode = HashMap<String?, Int>()
    @JvmField val codeToKey = HashMap<Int, String?>()
    @JvmField val keyToCallback = HashMap<String?, Any?>()
    @JvmField val parsedResults = HashMap<String?, Any?>()
    @JvmField val pendingResults = Bundle()
    @JvmField val keyToContainer = HashMap<String?, Any?>()
}
