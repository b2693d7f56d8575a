/*
 * Static helpers for three areas. Some append colour or fill elements to a modifier chain. Others
 * edit text sessions for handwriting fallbacks, composing ranges and selection commands. One
 * locates Expo's NativeModulesProxy in a React context. The EditSession helpers share one
 * sequence: clear pending changes, drop the composition, notify the session, finish the edit with
 * MergeIfPossible undo, mark editing and mirror the buffer's changed flag.
 */
package unnamed;

import android.view.inputmethod.HandwritingGesture;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

import expo.modules.adapters.react.NativeModulesProxy;

import java.util.Collection;
import java.util.Iterator;

import kotlin.Pair;

public abstract class InputUtils {
    /**
     * The new element goes after the existing modifier's elements in the chain.
     */
    public static final Modifier appendModifierNode(Modifier modifier, ColorValue colorValue) {
        return modifier.then(new ColorModifierElement(colorValue));
    }

    /**
     * Packs the raw long into a ColorValue, then delegates to appendModifierNode.
     */
    public static final Modifier appendOffsetModifier(Modifier modifier, long j2) {
        return appendModifierNode(modifier, new ColorValue(j2));
    }

    public static Modifier appendFillModifier(Modifier modifier, FillStyle fillStyle) {
        return modifier.then(new FillModifierElement(fillStyle));
    }

    /**
     * Ends any composition first, then commits the gesture's fallback text. Returns 3 when the
     * gesture has no fallback text, leaving only the composition cleared, and 5 after committing.
     */
    public static int applyFallbackText(EditSession editSession, HandwritingGesture handwritingGesture) {
        TextEditState state = editSession.state;
        UndoSession session = editSession.undoSession;
        state.buffer.changes().clear();
        EditBuffer value = state.buffer;
        value.composition = null;
        editSession.onBufferChanged(value);
        TextEditState.finishEdit(state, session, true, UndoBehavior.MergeIfPossible);
        state.setEditing(true);
        boolean changed = state.buffer.changed;
        state.changedFlag.setValue(changed);
        String fallbackText = handwritingGesture.getFallbackText();
        if (fallbackText == null) {
            return 3;
        }
        // The commit runs only after the edit above is finished, so it is applied as a separate
        // step.
        EditSession.commitText(editSession, fallbackText, false, false, 28);
        return 5;
    }

    /**
     * Same 3/5 result as applyFallbackText, but it sends a TextCommand to the sink instead of
     * editing the session directly, and leaves any composition alone.
     */
    public static int sendFallbackText(HandwritingGesture handwritingGesture, CommandSink commandSink) {
        String fallbackText = handwritingGesture.getFallbackText();
        if (fallbackText == null) {
            return 3;
        }
        commandSink.invoke(new TextCommand(fallbackText, 1));
        return 5;
    }

    public static final SnapshotEntry toEntry(SnapshotSource snapshotSource) {
        return new SnapshotEntry(snapshotSource.key, snapshotSource.value);
    }

    /**
     * In bridge mode, looks the module up by name through the catalyst instance. In bridgeless
     * mode, takes the first NativeModulesProxy among the host's modules. Returns null when nothing
     * is found or the match has another type.
     */
    public static final NativeModulesProxy getNativeModulesProxy(ReactContext reactContext) {
        NativeModule nativeModule;
        if (!reactContext.isBridgeless()) {
            CatalystInstance catalystInstance = reactContext.getCatalystInstance();
            if (catalystInstance != null) {
                nativeModule = catalystInstance.getNativeModule("NativeUnimoduleProxy");
            } else {
                nativeModule = null;
            }
            if (nativeModule instanceof NativeModulesProxy) {
                return (NativeModulesProxy) nativeModule;
            }
        } else {
            // Bridgeless mode requires the context to be a SurfaceContext, or this cast throws
            // ClassCastException.
            Collection<NativeModule> nativeModules = ((SurfaceContext) reactContext).host.getNativeModules();
            if (nativeModules != null) {
                Iterator<NativeModule> it = nativeModules.iterator();
                while (true) {
                    if (it.hasNext()) {
                        NativeModule next = it.next();
                        if (next instanceof NativeModulesProxy) {
                            nativeModule = next;
                            break;
                        }
                    } else {
                        nativeModule = null;
                        break;
                    }
                }
            } else {
                nativeModule = null;
            }
            if (nativeModule instanceof NativeModulesProxy) {
                return (NativeModulesProxy) nativeModule;
            }
        }
        return null;
    }

    /**
     * A collapsed range clears the composition. Otherwise the range is mapped to buffer
     * coordinates and stored, paired with the composition kind i2, as the new composition.
     */
    public static void setComposingRange(EditSession editSession, long j2, int i2) {
        if (RangeValue.isCollapsed(j2)) {
            TextEditState state = editSession.state;
            UndoSession session = editSession.undoSession;
            state.buffer.changes().clear();
            EditBuffer value = state.buffer;
            value.composition = null;
            editSession.onBufferChanged(value);
            TextEditState.finishEdit(state, session, true, UndoBehavior.MergeIfPossible);
            state.setEditing(true);
            boolean changed = state.buffer.changed;
            state.changedFlag.setValue(changed);
            return;
        }
        long j3 = editSession.toBufferRange(j2);
        TextEditState state2 = editSession.state;
        UndoSession session2 = editSession.undoSession;
        state2.buffer.changes().clear();
        EditBuffer previous = state2.buffer;
        // The start is the high 32 bits and the end the low 32. For example, j3 = (2L << 32) | 5
        // gives 2..5.
        int i3 = (int) (j3 >> 32);
        int i4 = (int) (j3 & 4294967295L);
        TextContent text = previous.text;
        if (i3 < i4) {
            // Clamping happens after the order check, so on a 3-character text 2..5 becomes 2..3
            // and 4..5 becomes 3..3.
            int coerceIn = MathUtils.clamp(i3, 0, text.length());
            int coerceIn2 = MathUtils.clamp(i4, 0, text.length());
            CompositionKind compositionKind = new CompositionKind(i2);
            long a2 = RangeUtils.packRange(coerceIn, coerceIn2);
            RangeValue rangeValue = new RangeValue(a2);
            previous.composition = new Pair<>(compositionKind, rangeValue);
            TextEditState.finishEdit(state2, session2, true, UndoBehavior.MergeIfPossible);
            state2.setEditing(true);
            boolean changed2 = state2.buffer.changed;
            state2.changedFlag.setValue(changed2);
            return;
        }
        // A reversed or empty range is reported and no composition is set, although pending
        // changes were already cleared above.
        ErrorReporter.report(Strings.concat(i3, i4, "Do not set reversed or empty range: ", " > "));
    }

    /**
     * Optionally maps the range through positionMap first. It then sends, in one BatchCommand, a
     * cursor placed at (int) j2, which is the low 32 bits that setComposingRange reads as the
     * range end, followed by a DeleteTextCommand built from the range length and 0.
     */
    public static void sendSelectionCommands(long j2, PositionMap positionMap, boolean z, CommandSink commandSink) {
        if (z) {
            j2 = RangeMapper.map(j2, positionMap);
        }
        SetSelectionCommand selectionCommand = new SetSelectionCommand((int) j2, (int) j2);
        int e2 = RangeValue.lengthOf(j2);
        EditCommand[] editCommands = {selectionCommand, new DeleteTextCommand(e2, 0)};
        commandSink.invoke(new BatchCommand(editCommands));
    }
}
