/*
 * A Kotlin two-argument function that takes a composer and an int of change flags and runs one of
 * several composition bodies, chosen by kind, around the wrapped content. Kinds 0, 1, 2, 5 and 6
 * emit a layout node: they remember a measure policy, read the key hash and owner, resolve a
 * modifier, start a node, create it or reuse it, set its properties in a fixed order and then hand
 * the content its scope. Kinds 3 and 4 call the content directly without emitting a node. Kinds 7
 * and above delegate to a host class. Every branch returns Unit.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda2 implements Function2 {
    /**
     * The composable body that every kind finally invokes or passes to a host.
     */
    public final ComposableFunction content;
    /**
     * Selects the branch in invoke; values outside 0 to 9 fall to the default branch.
     */
    public final int kind;

    public ComposableLambda2(ComposableFunction composable, int kind) {
        this.kind = kind;
        this.content = composable;
    }

    /**
     * The middle argument is not stored; only the third argument becomes kind.
     */
    public ComposableLambda2(ComposableFunction composable, int unusedKind, int kind) {
        this.kind = kind;
        this.content = composable;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ComposerBase base = (ComposerBase) composer;
        // The changed argument is unboxed to bit flags; each node-emitting or direct branch passes
        // the low bit and whether the two low bits differ from 2 to shouldExecute, so k = 2 gives
        // (0, false) and k = 3 gives (1, true), and when it returns false the group is skipped
        // with skipToGroupEnd.
        int k = (Integer) changed;
        NoArgs rowScope = NoArgs.INSTANCE;
        switch (this.kind) {
            case 0: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    VerticalAlignment alignment = Alignments.CENTER_VERTICALLY;
                    // A row policy with endConverter arrangement and vertical centering; 54 is
                    // passed through as given.
                    RowPolicy rowPolicy = RowLayouts.rememberRow(LayoutArrangement.endConverter, alignment, c, 54);
                    // Long.hashCode folds the 64-bit key into an int as the high 32 bits XOR the
                    // low 32 bits, so a key of 0x1_00000002 gives 3.
                    int keyHash = Long.hashCode(c.compositeKeyHash);
                    ViewNodeOwner owner = c.getOwner();
                    PerformAction modifier = PerformAction.INSTANCE;
                    // The modifier is resolved against the composer before the node is started,
                    // while the current group is still the enclosing one.
                    ActionSource resolved = ModifierResolver.resolve(c, modifier);
                    c.startNode();
                    // Within startNode, a composer in inserting mode builds a fresh node with
                    // createNode, while any other composer reuses the existing node with useNode.
                    if (c.inserting) {
                        c.createNode(LayoutNode.S);
                    } else {
                        c.useNode();
                    }
                    // The node-emitting branches all set measure policy, owner and key hash, then
                    // call finish, and set the modifier only after that; changing the order
                    // changes what finish sees.
                    ComposerSetters.set(c, rowPolicy, SetKeys.MEASURE_POLICY);
                    ComposerSetters.set(c, owner, SetKeys.OWNER);
                    ComposerSetters.set(c, keyHash, SetKeys.COMPOSITE_KEY_HASH);
                    ComposerSetters.finish(c);
                    ComposerSetters.set(c, resolved, SetKeys.MODIFIER);
                    int flags = 6;
                    // The content receives the row scope and the flag value 6.
                    this.content.invoke(rowScope, c, flags);
                    // Closes the node started above; each startNode in these branches must be
                    // matched before returning.
                    c.endNode(true);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    // A column policy using centerConverter arrangement and START alignment, with
                    // 0 as the last argument.
                    ColumnPolicy columnPolicy = ColumnLayouts.rememberColumn(LayoutArrangement.centerConverter, Alignments.START, c, 0);
                    int keyHash = Long.hashCode(c.compositeKeyHash);
                    ViewNodeOwner owner = c.getOwner();
                    PerformAction modifier = PerformAction.INSTANCE;
                    ActionSource resolved = ModifierResolver.resolve(c, modifier);
                    c.startNode();
                    if (c.inserting) {
                        c.createNode(LayoutNode.S);
                    } else {
                        c.useNode();
                    }
                    ComposerSetters.set(c, columnPolicy, SetKeys.MEASURE_POLICY);
                    ComposerSetters.set(c, owner, SetKeys.OWNER);
                    ComposerSetters.set(c, keyHash, SetKeys.COMPOSITE_KEY_HASH);
                    ComposerSetters.finish(c);
                    ComposerSetters.set(c, resolved, SetKeys.MODIFIER);
                    // Unlike the row branch, the content receives LayoutDefaults.DEFAULT as its
                    // scope.
                    this.content.invoke(LayoutDefaults.DEFAULT, c, 6);
                    c.endNode(true);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    PerformAction modifier = PerformAction.INSTANCE;
                    // Fixed 56 by 56 size applied to the modifier through the layout helper before
                    // resolving.
                    float width = 56.0F;
                    float height = 56.0F;
                    ActionSource sized = androidx.compose.foundation.layout.b.a(modifier, width, height);
                    // A box policy centered in both axes; false is passed as the second argument.
                    NodeMeasurePolicy policy = BoxLayouts.rememberBox(Alignments.CENTER, false);
                    int keyHash = Long.hashCode(c.compositeKeyHash);
                    ViewNodeOwner owner = c.getOwner();
                    ActionSource resolvedModifier = ModifierResolver.resolve(c, sized);
                    c.startNode();
                    if (c.inserting) {
                        c.createNode(LayoutNode.S);
                    } else {
                        c.useNode();
                    }
                    ComposerSetters.set(c, policy, SetKeys.MEASURE_POLICY);
                    ComposerSetters.set(c, owner, SetKeys.OWNER);
                    ComposerSetters.set(c, keyHash, SetKeys.COMPOSITE_KEY_HASH);
                    ComposerSetters.finish(c);
                    ComposerSetters.set(c, resolvedModifier, SetKeys.MODIFIER);
                    // Here the content is rendered through BoxRenderer.renderBox rather than
                    // invoked directly.
                    BoxRenderer.renderBox(0, this.content, c, true);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    // Emits no node of its own; the content runs with the row scope and flag 0.
                    this.content.invoke(rowScope, c, 0);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    int flags = 6;
                    // Emits no node; the content receives ZeroSpacing.DEFAULT as its scope with
                    // flag 6.
                    this.content.invoke(ZeroSpacing.DEFAULT, c, flags);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    PerformAction modifier = PerformAction.INSTANCE;
                    // A 40 by 40 size from SizeFactory is applied to the modifier; kind 6 below
                    // builds exactly the same box.
                    ActionSource sized = androidx.compose.foundation.layout.b.p(SizeFactory.of(40.0F, 40.0F), modifier);
                    NodeMeasurePolicy policy = BoxLayouts.rememberBox(Alignments.CENTER, false);
                    int keyHash = Long.hashCode(c.compositeKeyHash);
                    ViewNodeOwner owner = c.getOwner();
                    ActionSource resolvedModifier = ModifierResolver.resolve(c, sized);
                    c.startNode();
                    if (c.inserting) {
                        c.createNode(LayoutNode.S);
                    } else {
                        c.useNode();
                    }
                    ComposerSetters.set(c, policy, SetKeys.MEASURE_POLICY);
                    ComposerSetters.set(c, owner, SetKeys.OWNER);
                    ComposerSetters.set(c, keyHash, SetKeys.COMPOSITE_KEY_HASH);
                    ComposerSetters.finish(c);
                    ComposerSetters.set(c, resolvedModifier, SetKeys.MODIFIER);
                    BoxRenderer.renderBox(0, this.content, c, true);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ActionResult c = (ActionResult) base;
                if (c.shouldExecute(k & 1, (k & 3) != 2)) {
                    PerformAction modifier = PerformAction.INSTANCE;
                    ActionSource sized = androidx.compose.foundation.layout.b.p(SizeFactory.of(40.0F, 40.0F), modifier);
                    NodeMeasurePolicy policy = BoxLayouts.rememberBox(Alignments.CENTER, false);
                    int keyHash = Long.hashCode(c.compositeKeyHash);
                    ViewNodeOwner owner = c.getOwner();
                    ActionSource resolvedModifier = ModifierResolver.resolve(c, sized);
                    c.startNode();
                    if (c.inserting) {
                        c.createNode(LayoutNode.S);
                    } else {
                        c.useNode();
                    }
                    ComposerSetters.set(c, policy, SetKeys.MEASURE_POLICY);
                    ComposerSetters.set(c, owner, SetKeys.OWNER);
                    ComposerSetters.set(c, keyHash, SetKeys.COMPOSITE_KEY_HASH);
                    ComposerSetters.finish(c);
                    ComposerSetters.set(c, resolvedModifier, SetKeys.MODIFIER);
                    BoxRenderer.renderBox(0, this.content, c, true);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7:
                // From kind 7 on, the composer is passed uncast together with BitmaskUtils.flag(7)
                // to a host that does all of the composition.
                DialogHost.show(this.content, base, BitmaskUtils.flag(7));
                return Unit.INSTANCE;
            case 8:
                IconButtonHost.show(this.content, base, BitmaskUtils.flag(7));
                return Unit.INSTANCE;
            case 9:
                ErrorText.show(this.content, base, BitmaskUtils.flag(7));
                return Unit.INSTANCE;
            default:
                // Every kind above 9, and any negative kind, ends up in the text field host.
                TextFieldHost.show(this.content, base, BitmaskUtils.flag(7));
                return Unit.INSTANCE;
        }
    }
}
