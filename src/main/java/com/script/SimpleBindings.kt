package com.script

/** Names bound to values for a script run. */
class SimpleBindings : HashMap<String, Any?>()
