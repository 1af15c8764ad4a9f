package nav

/** Extra information of one navigation handed to the navigator, such as shared views. */
class TransitionOptions {
    @JvmField
    val sharedElements = LinkedHashMap<android.view.View, String>()
}
