/*
 * Runs action with this receiver and a DelayTimer built from config.timeout.
 */
package unnamed

suspend inline fun ScopeReceiver.invokeTimed(action: suspend ScopeReceiver.(DelayTimer) -> Unit, config: TimeoutConfig) {
    val delay = DelayTimer(config.timeout)
    action.invoke(this,delay)
}
