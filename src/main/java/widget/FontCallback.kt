package widget

/** Told when an asynchronously loaded font is ready or failed. */
typealias FontCallback = androidx.core.content.res.ResourcesCompat.FontCallback
