package result

import android.content.Intent

/** The result code and data a started screen returned. */
class LaunchResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)
