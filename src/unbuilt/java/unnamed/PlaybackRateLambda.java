/*
 * One lambda class serves different behaviours, chosen by kind. Kind 0 returns the owner's
 * supplied float. Kind 1 and every other kind set a vertical scale on a layer, based on how far
 * the owner's slide offset falls short of the upper bound of its bounds.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaybackRateLambda implements Function1 {

   public final int kind;
   public final ScaleHost owner;

   public PlaybackRateLambda(ScaleHost owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.kind) {
      case 0:
         ((Float)value).floatValue();
         float supplied = ((Number)this.owner.valueSupplier.invoke()).floatValue();
         return supplied;
      case 1: {
         LayerScope scope = (LayerScope)value;
         SlideState state = this.owner.slideState;
         float current = ((PathMeasure2)state.offsetHolder).getValue();
         float upper = state.getBounds().getUpper();
         float extra;
         if(current < upper) {
            extra = upper - current;
         } else {
            extra = 0.0F;
         }

         // Stretch the layer so that its height covers the missing distance
         float scale;
         if(extra > 0.0F) {
            // The height is the float held in the low 32 bits of scope.size. For example, a height
            // of 100 and an extra of 20 give a scale of 1.2.
            scale = (extra + Float.intBitsToFloat((int)(scope.size & 4294967295L))) / Float.intBitsToFloat((int)(scope.size & 4294967295L));
         } else {
            scale = 1.0F;
         }

         scope.setScaleY(scale);
         scope.setTransformOrigin(TransformOrigins.pack(0.5F, 0.0F));
         return Unit.INSTANCE;
      }
      default: {
         LayerScope scope = (LayerScope)value;
         SlideState state = this.owner.slideState;
         float current = ((PathMeasure2)state.offsetHolder).getValue();
         float upper = state.getBounds().getUpper();
         float extra;
         if(current < upper) {
            extra = upper - current;
         } else {
            extra = 0.0F;
         }

         // Inverse of the stretch applied by kind 1
         float scale;
         if(extra > 0.0F) {
            // The same example gives 1 / 1.2 ≈ 0.833, which undoes the 1.2 stretch.
            scale = 1.0F / ((Float.intBitsToFloat((int)(scope.size & 4294967295L)) + extra) / Float.intBitsToFloat((int)(scope.size & 4294967295L)));
         } else {
            scale = 1.0F;
         }

         scope.setScaleY(scale);
         scope.setTransformOrigin(TransformOrigins.pack(0.5F, 0.0F));
         return Unit.INSTANCE;
      }
      }
   }
}
