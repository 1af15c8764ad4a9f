package com.script.rhino

import com.script.SimpleBindings
import org.mozilla.javascript.Context
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject

/** Runs scripts with Rhino. */
object RhinoScriptEngine {
    /** A top-level scope with the standard objects and every binding of [bindings] set on it. */
    @JvmStatic
    fun a(bindings: SimpleBindings): Scriptable {
        val cx = Context.enter()
        try {
            val scope = cx.initStandardObjects()
            for ((name, value) in bindings) {
                ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope))
            }
            return scope
        } finally {
            Context.exit()
        }
    }
}
