/*
 * Binds a ValueCallback to an ActionNode. update swaps in the new handler and, if the node is
 * active, calls it at once with the node's value.
 */
package unnamed

internal class ActionBinding(
    val handler: ValueCallback
) : NodeElement() {
    override fun create(): ModifierNode {
        return ActionNode(handler)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality is by handler identity, which matches hashCode.
        return other is ActionBinding && handler === other.handler
    }

    override fun update(vn: ModifierNode) {
        with(vn as ActionNode) {
            callback = handler
            if (active) {
                handler.invoke(value)
            }
        }
    }

    override fun hashCode(): Int {
        return handler.hashCode()
    }
}
