package widgets

/** The dependencies between the widgets of a container; rebuilt when [needsBuild] is set. */
class DependencyGraph {
    @JvmField var needsBuild = true
}
