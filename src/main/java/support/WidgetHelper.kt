package support

import analyzer.Measure
import widgets.Widget

/** Measures a widget into [Measure]'s measured fields. */
interface WidgetHelper {
    fun measure(widget: Widget, measure: Measure)
}
