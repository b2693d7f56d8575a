/*
 * Callback that receives a single float together with a float array.
 */
package unnamed;

public interface FloatTransform {
  void apply(float value, float[] values);
}
