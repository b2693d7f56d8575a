/*
 * Restart lambda for the text field composable. It captures every argument of
 * TextFieldImpl.TextField plus two change masks, and on each invoke re-calls TextField with the
 * supplied composer. Because the fields are final, every restart replays exactly the values
 * captured at construction.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldContent implements Function2 {
  public final ModifierImpl modifier;

  public final boolean enabled;

  public final Function1 onValueChange;

  public final FieldColors colors;

  public final float elevation;

  public final FieldShape shape;

  public final FieldBorder border;

  public final FieldTextStyle textStyle;

  public final FieldPadding contentPadding;

  public final ComposableSlot leadingContent;

  public final int sizeFlags;

  public final float spacing;

  public final ComposableSlot label;

  /**
   * First change mask; bit 0 is forced on before it is passed along.
   */
  public final int changed;

  /**
   * Second change mask, passed through updateChangedFlags without extra bits.
   */
  public final int changedBits;

  public TextFieldContent(ModifierImpl modifier, boolean enabled, Function1 onValueChange, FieldColors colors, float elevation, FieldShape shape, FieldBorder border, FieldTextStyle textStyle, FieldPadding contentPadding, ComposableSlot leadingContent, int sizeFlags, float spacing, ComposableSlot label, int changed, int changedBits) {
    this.modifier = modifier;
    this.enabled = enabled;
    this.onValueChange = onValueChange;
    this.colors = colors;
    this.elevation = elevation;
    this.shape = shape;
    this.border = border;
    this.textStyle = textStyle;
    this.contentPadding = contentPadding;
    this.leadingContent = leadingContent;
    this.sizeFlags = sizeFlags;
    this.spacing = spacing;
    this.label = label;
    this.changed = changed;
    this.changedBits = changedBits;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    ComposableScope $composer = (ComposableScope)p1;

    // ORing in 1 always sets bit 0 before updating. For example, changed = 6 becomes 7.
    int changedFlags = RecomposeFlags.updateChangedFlags(this.changed | 0x1);

    int changedBitsFlags = RecomposeFlags.updateChangedFlags(this.changedBits);

    TextFieldImpl.TextField(modifier, enabled, onValueChange, colors, elevation, shape, border, textStyle, contentPadding, leadingContent, sizeFlags, spacing, label, $composer, changedFlags, changedBitsFlags);

      return Unit.INSTANCE;
  }
}
