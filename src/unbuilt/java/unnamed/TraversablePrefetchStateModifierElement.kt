/*
 * Modifier element: b creates a TraversablePrefetchStateModifierNode carrying prefetchState, and f
 * copies the current prefetchState onto an existing node instead of building a new one.
 */
package unnamed

internal class TraversablePrefetchStateModifierElement(
    val prefetchState: PrefetchState
) : co7<TraversablePrefetchStateModifierNode>() {
    override fun b(): TraversablePrefetchStateModifierNode {
        val node = TraversablePrefetchStateModifierNode()
        node.prefetchState = prefetchState
        return node
    }

    override fun f(node: TraversablePrefetchStateModifierNode) {
        node.prefetchState = prefetchState
    }

    /**
     * Two elements are equal whenever their prefetchState values are equal, which matches
     * hashCode, since that uses only this field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraversablePrefetchStateModifierElement) return false

        if (prefetchState != other.prefetchState) return false

        return true
    }

    override fun hashCode(): Int {
        return prefetchState.hashCode()
    }

    override fun toString(): String {
        return "TraversablePrefetchStateModifierElement(prefetchState=$prefetchState)"
    }
}
