/*
 * Holds a shadow shape and drop-shadow props and keeps a SimpleDropShadowNode in step with them.
 * createProperties builds a fresh node from both values. updateProperties copies them into an
 * existing node and clears its cachedValue only when one of them differs, so repeated identical
 * updates keep the cache. equals and hashCode compare exactly these two values.
 */
package unnamed

class SimpleDropShadowElement(
    val shape: ShadowShape,
    val shadow: DropShadowProps
) : ElementBase() {

    override fun createProperties(): ElementProperties {
        return SimpleDropShadowNode().also { properties ->
            properties.shape = shape
            properties.shadow = shadow
        }
    }

    override fun updateProperties(node: ElementProperties) {
        // The node must come from this element type's createProperties, otherwise the cast throws
        // ClassCastException.
        val properties = node as SimpleDropShadowNode

        // A changed shape or shadow invalidates the cached value
        if (properties.shape != shape || properties.shadow != shadow) {
            properties.cachedValue = null
        }
        properties.shape = shape
        properties.shadow = shadow
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleDropShadowElement) return false

        if (shape != other.shape) return false
        if (shadow != other.shadow) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal elements hash alike.
     */
    override fun hashCode(): Int {
        var result = shape.hashCode()
        result = 31 * result + shadow.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleDropShadowElement(shape=$shape, shadow=$shadow)"
    }
}
