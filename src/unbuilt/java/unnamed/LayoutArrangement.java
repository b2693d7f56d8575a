/*
 * Positions children along one axis for center, space-around, space-between and space-evenly
 * arrangements, and holds shared arrangement instances and static fields. Each arrange method sums
 * the child sizes and derives a starting offset and a gap from the leftover space. It writes each
 * child's rounded position into outPositions. With reverse, children are visited from the last
 * index down. The last child therefore gets the first position, and index order is kept in the
 * output. Leftover space can be negative, which produces overlapping positions.
 */
package unnamed;

import android.content.Context;

public abstract class LayoutArrangement {
  public static Context appContext;
  public static Boolean cachedFlag;
  public static final SideArrangement sideArrangementKindThree = new SideArrangement(3);
  public static final SideArrangement sideArrangementKindTwo = new SideArrangement(2);
  public static final AxisArrangement axisArrangementKindOne = new AxisArrangement(1);
  public static final AxisArrangement axisArrangementKindZero = new AxisArrangement(0);
  public static final ArrangementSpec arrangementSpec = new ArrangementSpec(12);
  public static final SpacedArrangement spacedArrangement = new SpacedArrangement(12);
  public static final GapArrangement gapArrangement = new GapArrangement(12);
  public static final DistributedArrangement distributedArrangement = new DistributedArrangement(12);

  /**
   * Throws NullPointerException on a null source; otherwise returns its text cast to String.
   */
  public static final String textOf(TextSource source) {
    source.getClass();
    TextSource myConverter = source instanceof TextSource ? (TextSource) source : null;
    return myConverter != null ? (String) myConverter.getText() : null;
  }

  public static void arrangeCenter(int outSize, int[] sizes, int[] outPositions,
      boolean reverse) {
    int consumedSpace = 0;
    for (int size : sizes) {
      consumedSpace += size;
    }
    // All leftover space is split evenly before the first child. For outSize 100 and sizes {20,
    // 30}, the start is 25, giving positions 25 and 45.
    float current = (outSize - consumedSpace) / 2f;
    if (!reverse) {
      int index = 0;
      for (int size : sizes) {
        outPositions[index++] = Math.round(current);
        current += size;
      }
    } else {
      for (int ii = sizes.length - 1; ii > -1; ii--) {
        int size = sizes[ii];
        outPositions[ii] = Math.round(current);
        current += size;
      }
    }
  }

  public static void arrangeSpaceAround(int outSize, int[] sizes, int[] outPositions,
      boolean reverse) {
    int consumedSpace = 0;
    for (int size : sizes) {
      consumedSpace += size;
    }
    // One gap per child, with half a gap at each end. For 100 and {20, 30}: gap 25, positions
    // round(12.5) = 13 and round(57.5) = 58.
    float gap =
        sizes.length == 0
            ? 0f
            : (float) (outSize - consumedSpace) / sizes.length;
    float current = gap / 2f;
    if (!reverse) {
      int index = 0;
      for (int size : sizes) {
        outPositions[index++] = Math.round(current);
        current += size + gap;
      }
    } else {
      for (int ii = sizes.length - 1; ii > -1; ii--) {
        int size = sizes[ii];
        outPositions[ii] = Math.round(current);
        current += size + gap;
      }
    }
  }

  public static void arrangeSpaceBetween(int outSize, int[] sizes, int[] outPositions,
      boolean reverse) {
    // Returns early so an empty list never reaches the gap division.
    if (sizes.length == 0) {
      return;
    }
    int consumedSpace = 0;
    for (int size : sizes) {
      consumedSpace += size;
    }
    // Gaps go only between children; max(..., 1) avoids dividing by zero for a single child.
    float gap = (float) (outSize - consumedSpace) / Math.max(sizes.length - 1, 1);
    // A single reversed child is pushed to the end. For 100 and {20}, the gap is 80, so the child
    // sits at 80; not reversed, it sits at 0.
    float current =
        reverse && sizes.length == 1
            ? gap
            : 0f;
    if (!reverse) {
      int count = 0;
      for (int size : sizes) {
        outPositions[count++] = Math.round(current);
        current += size + gap;
      }
    } else {
      for (int ii = sizes.length - 1; ii > -1; ii--) {
        int size = sizes[ii];
        outPositions[ii] = Math.round(current);
        current += size + gap;
      }
    }
  }

  public static void arrangeSpaceEvenly(int outSize, int[] sizes, int[] outPositions,
      boolean reverse) {
    int consumedSpace = 0;
    for (int size : sizes) {
      consumedSpace += size;
    }
    // Equal gaps before, between and after the children. For 100 and {20, 30}, the gap is 50/3 ≈
    // 16.67, giving positions 17 and 53.
    float gap = (float) (outSize - consumedSpace) / (sizes.length + 1);
    float current = gap;
    if (!reverse) {
      int index = 0;
      for (int size : sizes) {
        outPositions[index++] = Math.round(current);
        current += size + gap;
      }
    } else {
      for (int ii = sizes.length - 1; ii > -1; ii--) {
        int size = sizes[ii];
        outPositions[ii] = Math.round(current);
        current += size + gap;
      }
    }
  }

  /**
   * Accepts every holder unless a subclass overrides this.
   */
  public boolean accepts(ItemHolder holder) {
    return true;
  }

  public abstract void dispatchEvent(String eventName);
}
