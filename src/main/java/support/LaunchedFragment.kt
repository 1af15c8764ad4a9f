package support

/** A fragment (by its `who` key) waiting for the result of a screen it started. */
class LaunchedFragment(@JvmField val who: String, @JvmField val requestCode: Int)
