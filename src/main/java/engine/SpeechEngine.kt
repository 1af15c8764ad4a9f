package engine

/** The speech engine whose synthesis task the dispatcher reports to. */
typealias SpeechEngine = app.tts.engine.SpeechEngine
