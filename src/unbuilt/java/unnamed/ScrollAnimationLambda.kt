/*
 * Builds a suspending block that brings item previousSelectedItemIndex into place: a jump through
 * scrollScope.f when the item is far away, then fce.c running from 0 to its offset target with
 * spec.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

fun ScrollAnimationLambda(measure: bj8, previousSelectedItemIndex: Int, offsetFromTop: Float, spec: ur): suspend ela.()->Unit {
    return {
        val scrollScope = an6(this, measure, 1)

        val itemOffset = measure.j(previousSelectedItemIndex)
        measure.q.i(itemOffset)
        val isMovingToHigherIndex = previousSelectedItemIndex > measure.e
        val scrollAmount = scrollScope.e() - measure.e + 1 // this should approximate a view page

        // Example: with measure.e at 0, scrollScope.e() at 9 and index 30, scrollAmount is 10, the
        // distance is 30, and the jump goes to max(20, 0) = 20.
        if (((isMovingToHigherIndex && previousSelectedItemIndex > scrollScope.e()) ||
                (!isMovingToHigherIndex && previousSelectedItemIndex < measure.e)) &&
            abs(previousSelectedItemIndex - measure.e) >= 3
        ) {
            // Jump near the target first so the animation only covers the last stretch.
            val sluggleeScrollAmount =
                if (isMovingToHigherIndex) {
                    max(previousSelectedItemIndex - scrollAmount, measure.e)
                } else {
                    min(previousSelectedItemIndex + scrollAmount, measure.e)
                }
            scrollScope.f(sluggleeScrollAmount)
        }

        // The animation ends at scrollScope.b for the index, shifted by offsetFromTop.
        val target = scrollScope.b(previousSelectedItemIndex) + offsetFromTop
        fce.c(
            0f, target,
            0f, spec,
            ae(24, Ref.FloatRef(), scrollScope)
        )
    }
}
