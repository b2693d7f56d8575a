/*
 * Flow wrapper whose mode decides how transform is used: mode 0 runs it once before upstream is
 * collected, and other modes hand it to a wrapping collector.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class TransformingFlow<T>(
    val upstream: te4<T>,
    val transform: suspend (Any?) -> Unit,
    val mode: Int,
) : te4<T> {

    /**
     * Defaults mode to 0.
     */
    constructor(transform: suspend (Any?) -> Unit, upstream: te4<T>) : this(upstream, transform, 0)

    override suspend fun b(collector: ve4<T>) {
        when (mode) {
            0 -> {
                // The action runs on a safe collector that is released before upstream is collected
                val safeCollector = mfa(collector, coroutineContext)
                try {
                    transform(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                // Upstream receives the original collector, not the safe one, and only after
                // transform has returned.
                upstream.b(collector)
            }

            // Each collection builds a fresh ValueHolder, so no state is shared between
            // collections.
            1 -> upstream.b(StatefulCollector(4, ValueHolder(), collector, transform))

            else -> upstream.b(ForwardingCollector(4, collector, transform))
        }
    }
}
