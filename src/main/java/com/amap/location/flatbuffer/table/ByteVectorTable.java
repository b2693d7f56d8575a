/*
 * Builds a three-slot table whose slots 0 to 2 all hold offsets, plus helpers for one offset
 * vector and two byte vectors. createObject takes offsets, such as the ints these helpers return,
 * and adds slots 2, 1, then 0 between startObject(3) and endObject.
 */
package com.amap.location.flatbuffer.table;

import com.amap.api.col._3sl.nd;
import com.amap.api.col._3sl.od;

public final class ByteVectorTable extends od {
  /**
   * Each element is four bytes wide; an empty array still opens and ends a vector of length 0.
   */
  public static int createOffsetVector(nd builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * Same steps as createByteVector: startVector(1, length, 1), bytes pushed from last to first,
   * then endVector's result returned.
   */
  public static int createByteVector2(nd builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static void addThirdOffset(nd builder, int thirdOffset) { builder.addOffset(2, thirdOffset, 0); }
  public static void addSecondOffset(nd builder, int secondOffset) { builder.addOffset(1, secondOffset, 0); }
  public static void addFirstOffset(nd builder, int firstOffset) { builder.addOffset(0, firstOffset, 0); }
  public static int createByteVector(nd builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static int createObject(nd builder,
      int firstOffset,
      int secondOffset,
      int thirdOffset) {
    builder.startObject(3);
    addThirdOffset(builder, thirdOffset);
    addSecondOffset(builder, secondOffset);
    addFirstOffset(builder, firstOffset);
    return endObject(builder);
  }
  public static int endObject(nd builder) { return builder.endObject(); }
}
