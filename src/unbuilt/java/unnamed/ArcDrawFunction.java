/*
 * Draws one rotated, morphed ribbon each time it is invoked with a DrawingScope. It reads the
 * offset and progress suppliers to get a rotation angle, and rotates the scope's canvas about its
 * center point. It then morphs the ribbon chosen by the index source and strokes the resulting
 * path with the configured brush, width, intervals and color. The canvas is saved before any of
 * this and restored afterwards, so the rotation never carries over into later drawing.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ArcDrawFunction implements Function1 {

  public final FloatSupplier angleOffset;

  public final FloatSupplier progressAngle;

  public final ArcMeasure pathMeasure;

  public final List borderRibbons;

  public final DrawBrush brush;

  public final float strokeWidth;

  public final float[] intervals;

  public final long color;

  public final IndexSource pathEffect;

  public ArcDrawFunction(FloatSupplier angleOffset, FloatSupplier progressAngle, ArcMeasure pathMeasure, List borderRibbons, DrawBrush brush, float strokeWidth, float[] intervals, long color, IndexSource pathEffect) {
    this.angleOffset = angleOffset;
    this.progressAngle = progressAngle;
    this.pathMeasure = pathMeasure;
    this.borderRibbons = borderRibbons;
    this.brush = brush;
    this.strokeWidth = strokeWidth;
    this.intervals = intervals;
    this.color = color;
    this.pathEffect = pathEffect;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    final DrawingScope drawScope = (DrawingScope) obj;
    final float fFloatValue = ((Number) this.angleOffset.value()).floatValue();
    // Base angle is the measure's start angle plus a quarter turn per unit of offset; for example,
    // a start of 10 with an offset of 0.5 gives 10 + 45 = 55 degrees.
    final float fH = this.pathMeasure.startAngle() + 90.0f * fFloatValue;
    // The progress value is added on top of the base, so the rotation is start + 90·offset +
    // progress.
    final float fFloatValue2 = ((Number) this.progressAngle.value()).floatValue() + fH;
    final long jD = drawScope.params.centerPoint();
    final DrawParams drawParams = drawScope.params;
    CanvasContext drawContext = drawParams.context;
    final long jJ = drawContext.currentSize();
    // The save is paired with the restore in the finally block, so the rotation is undone even if
    // morphing or drawing throws.
    drawContext.canvas().save();
    try {
      // Rotate around the center, then draw the current ribbon shape.
      ((TransformHandle) drawContext.transform).rotate(jD, fFloatValue2);
      // The ribbon index comes from the index source at draw time, and List.get throws if that
      // index is outside borderRibbons.
      PathMorphing.morph((MorphShape) this.borderRibbons.get(((IndexState) this.pathEffect).current()), fFloatValue, this.brush, false, 120);
      DrawOps.drawPath(drawScope, StrokeFactory.create(this.brush, drawParams.size(), this.strokeWidth, this.intervals), this.color, 0.0f, DrawStyles.DEFAULT, 52);
    } finally {
      // Restoration is given the size captured before drawing.
      CanvasRestore.restore(drawContext, jJ);
    }
    return Unit.INSTANCE;
  }
}
