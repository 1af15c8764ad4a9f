package widgets

/** A laid-out widget: size, dimension behaviors (3 = match constraints) and baseline. */
open class Widget {
    private var width = 0
    private var height = 0

    @JvmField val dimensionBehaviors = IntArray(2)
    @JvmField val resolvedMatchConstraintDefault = IntArray(2)
    @JvmField var dimensionRatio = 0.0f
    @JvmField var hasBaseline = false
    @JvmField var baselineDistance = 0

    fun getWidth(): Int = width

    fun getHeight(): Int = height

    fun setWidth(w: Int) {
        width = w
    }

    fun setHeight(h: Int) {
        height = h
    }

    fun setBaselineDistance(distance: Int) {
        baselineDistance = distance
        hasBaseline = distance > 0
    }
}
