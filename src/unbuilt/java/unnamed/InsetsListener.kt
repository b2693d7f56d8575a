/*
 * Applies window insets in a way chosen by kind, casting the untyped target to the type each
 * branch expects. Kinds 0 and 1 turn inset values into a view's layout params, 2 and 4 hand them
 * to a holder or a React state update, 3, 5 and 6 pass the raw insets on, and any other kind
 * defers to WindowsInsetsManager.b. A target of the wrong type for its kind fails with
 * ClassCastException on the first inset pass.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.bridge.WritableNativeMap
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment

class InsetsListener(
    val target: Any,
    val kind: Int
) : OnApplyWindowInsetsListener {
    // kind selects how target reacts to the new insets
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        when (kind) {
            0 -> {
                val cfg = target as InsetsConfig
                val screen = ScreenHelper.findView(cfg.surface)
                
                // Fresh match-parent params are built on each pass, so params previously set on
                // screen are replaced rather than adjusted.
                val margins = FrameLayout.LayoutParams(-1, -1)
                // Keyboard insets are read only when forceMargins and ignoreCutout are both false
                // and ScreenHelper.mode returns 16; otherwise keyboard stays null and counts as 0.
                val resizesForKeyboard = !cfg.forceMargins && ScreenHelper.mode(cfg.surface) == 16 && !cfg.ignoreCutout
                val sys = insets.getInsets(2)
                val cutout = insets.getInsets(519)
                val keyboard = if (resizesForKeyboard) insets.getInsets(8) else null
                
                val top = if (cfg.topEnabled) 0 else cutout.top
                // With bottomEnabled false, sys.bottom 48 and keyboard.bottom 300 give 300, and
                // give 48 with no keyboard; with bottomEnabled true only the keyboard value
                // counts.
                val bottom = if (cfg.bottomEnabled) keyboard?.bottom ?: 0 else maxOf(sys.bottom, keyboard?.bottom ?: 0)
                
                margins.setMargins(sys.left, top, sys.right, bottom)
                screen?.layoutParams = margins
                return ViewCompat.onApplyWindowInsets(view, insets)
            }
            1 -> {
                val layout = target as View
                val params = layout.layoutParams
                val cutout = insets.getInsets(129)
                // The view's height follows the top inset, and assigning layoutParams back makes
                // it measure again.
                params.height = cutout.top
                layout.layoutParams = params
                return insets
            }
            2 -> {
                val source = target as BarInsetsHolder
                source.top = insets.getInsets(647).top
                source.bottom = insets.getInsets(647).bottom
                source.refresh()
                return insets
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = target as (View, WindowInsetsCompat) -> WindowInsetsCompat
                return handler(view, insets)
            }
            4 -> {
                val manager = target as QuizConcatAdapter
                val barInsets = insets.getInsets(647)
                val player = manager.stateWrapper
                
                // With a state wrapper the dp values go straight to updateState; without one, an
                // InsetsStateUpdater is queued on the native modules thread.
                player?.let {
                    val map = WritableNativeMap()
                    map.putDouble("left", PixelConverter.pxToDp(barInsets.left))
                    map.putDouble("top", PixelConverter.pxToDp(barInsets.top))
                    map.putDouble("bottom", PixelConverter.pxToDp(barInsets.bottom))
                    map.putDouble("right", PixelConverter.pxToDp(barInsets.right))
                    it.updateState(map)
                } ?: run {
                    val module = manager.reactContext
                    module.runOnNativeModulesQueueThread(
                        InsetsStateUpdater(manager, barInsets, module)
                    )
                }
                return WindowInsetsCompat.CONSUMED
            }
            5 -> {
                val dispatcher = target as InsetsDispatcher
                dispatcher.dispatch(insets)
                return insets
            }
            6 -> {
                val fragment = target as ScreenStackFragment
                fragment.e0(insets)
                return insets
            }
            else -> return WindowsInsetsManager.b(target as WindowsInsetsManager, view, insets)
        }
    }
}
