/*
 * Creates one config on first access, from BridgeHolder's bridge target value.
 */
package speech.resource

object SpeechConfigHolder {
    @JvmField
    val config = BridgeHolder.bridge.target.get().value.create()
}
