/*
 * Forwards all five arguments unchanged to EventCollector.collect and suspends until it returns.
 */
package unnamed

internal suspend fun receiverCollect(eventScope: EventReceiverScope, receiver1: ScopeReceiver, scope: TaskScope, handler: InputHandler, function1: Function1<*, *>) {
    EventCollector.collect(eventScope, receiver1, scope, handler, function1)
}
