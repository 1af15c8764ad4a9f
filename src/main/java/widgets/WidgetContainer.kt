package widgets

/** A widget holding [children], laid out in passes, with minimum sizes. */
class WidgetContainer : Widget() {
    @JvmField val children = ArrayList<Widget>()
    @JvmField val dependencyGraph = DependencyGraph()
    @JvmField var minWidth = 0
    @JvmField var minHeight = 0
    @JvmField var pass = 0

    /** Keeps every child within the container's size. */
    fun layout() {
        for (child in children) {
            if (child.getWidth() > getWidth()) child.setWidth(getWidth())
            if (child.getHeight() > getHeight()) child.setHeight(getHeight())
        }
    }
}
