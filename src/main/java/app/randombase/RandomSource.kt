package app.randombase

import java.util.Random

/** Supplies the java.util.Random a platform uses. */
internal abstract class RandomSource {
    abstract fun random(): Random
}
