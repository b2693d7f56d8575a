/*
 * Builds a four-slot table through the builder: slots 0, 2 and 3 take offsets and slot 1 a byte.
 * Two helpers build offset vectors with identical steps; their results can be handed to
 * createObject, which adds every slot between startObject(4) and endObject and returns the
 * latter's int.
 */
package com.amap.location.flatbuffer.table;

import com.amap.api.col._3sl.nd;
import com.amap.api.col._3sl.od;

public final class OffsetByteTable extends od {
  /**
   * For {x, y} the loop calls addOffset(y) then addOffset(x).
   */
  public static int createOffsetVector(nd builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createOffsetVector2(nd builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addFourthOffset(nd builder, int fourthOffset) { builder.addOffset(3, fourthOffset, 0); }
  public static void addFirstOffset(nd builder, int firstOffset) { builder.addOffset(0, firstOffset, 0); }
  public static void addThirdOffset(nd builder, int thirdOffset) { builder.addOffset(2, thirdOffset, 0); }
  public static void addSecondByte(nd builder, byte secondByte) { builder.addByte(1, secondByte, 0); }
  // Fields are added widest first: the offsets, then the byte.
  public static int createObject(nd builder,
      int firstOffset,
      byte secondByte,
      int thirdOffset,
      int fourthOffset) {
    builder.startObject(4);
    // Offsets go in from slot 3 down to 0, skipping slot 1, whose byte is added last.
    addFourthOffset(builder, fourthOffset);
    addThirdOffset(builder, thirdOffset);
    addFirstOffset(builder, firstOffset);
    addSecondByte(builder, secondByte);
    return endObject(builder);
  }
  public static int endObject(nd builder) { return builder.endObject(); }
}
