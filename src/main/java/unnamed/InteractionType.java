/*
 * Seven interaction kinds covering press, long-press, hover and completion.
 */
package unnamed;

public enum InteractionType {
  Press,
  PressIn,
  PressOut,
  LongPress,
  HoverIn,
  HoverOut,
  InteractionFinished
}
