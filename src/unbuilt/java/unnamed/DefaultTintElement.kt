/*
 * Builds a TintNode bound to the shared DefaultTintProvider.instance and rebinds it on update.
 * Every DefaultTintElement equals every other one, so updateNode only acts on a node that still
 * holds a different provider.
 */
package unnamed

internal class DefaultTintElement : NodeElement() {
    override fun createNode(): ElementNode {
        val node = TintNode(TintDefaults.initial)
        node.provider = DefaultTintProvider.instance
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DefaultTintElement
    }

    override fun updateNode(node: ElementNode) {
        val tintNode = node as TintNode
        val provider = DefaultTintProvider.instance
        // The check is by identity, so a node that already has this provider is left untouched and
        // its tint is not reread.
        if (tintNode.provider !== provider) {
            tintNode.provider = provider
            val source = tintNode.source
            if (source != null) {
                val tint = source.tint
                if (tint != tintNode.appliedTint) {
                    tintNode.appliedTint = tint
                    tintNode.invalidateTint()
                }
            }
        }
    }

    /**
     * The hash comes from the shared provider, so equal elements always hash the same.
     */
    override fun hashCode(): Int {
        return DefaultTintProvider.instance.hashCode()
    }
}
