/*
 * Builds a three-slot table through the builder: slots 0 and 1 take offsets and slot 2 a byte.
 * createObject opens it with startObject(3) before any add call and closes it with endObject,
 * returning that call's int.
 */
package com.amap.location.flatbuffer.table;

import com.amap.api.col._3sl.nd;
import com.amap.api.col._3sl.od;

public final class ByteFieldTable extends od {
  /**
   * Elements go in from last to first, four bytes wide each; for {a, b} the calls are addOffset(b)
   * then addOffset(a).
   */
  public static int createOffsetVector(nd builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSecondOffset(nd builder, int secondOffset) { builder.addOffset(1, secondOffset, 0); }
  public static void addFirstOffset(nd builder, int firstOffset) { builder.addOffset(0, firstOffset, 0); }
  // Fields are added widest first: both offsets, then the byte.
  public static int createObject(nd builder,
      int firstOffset,
      int secondOffset,
      byte thirdByte) {
    builder.startObject(3);
    addSecondOffset(builder, secondOffset);
    addFirstOffset(builder, firstOffset);
    addThirdByte(builder, thirdByte);
    return endObject(builder);
  }
  public static void addThirdByte(nd builder, byte thirdByte) { builder.addByte(2, thirdByte, 0); }
  public static int endObject(nd builder) { return builder.endObject(); }
}
