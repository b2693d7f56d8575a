/*
 * Compose modifier element that puts layoutId on a LayoutIdModifierNode, both when the node is
 * created and on update. Equality and hashing use only layoutId, so two elements with equal ids
 * count as the same modifier.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

private class LayoutIdElement(
    val layoutId: Any
) : ModifierNodeElement<LayoutIdModifierNode>() {
    override fun create(): LayoutIdModifierNode = LayoutIdModifierNode().also {
        it.layoutId = layoutId
    }

    override fun update(node: LayoutIdModifierNode) {
        node.layoutId = layoutId
    }

    override fun hashCode(): Int = layoutId.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayoutIdElement) return false

        return layoutId == other.layoutId
    }

    override fun toString(): String = "LayoutIdElement(layoutId=$layoutId)"
}
