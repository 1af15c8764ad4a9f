package extras

/** Extra values handed to a view-model factory when it creates a model, by key. */
class Extras {
    @JvmField
    val values = HashMap<Any, Any?>()
}
