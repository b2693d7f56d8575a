/*
 * Builds a two-slot table through the builder, with a byte in slot 0 and an offset in slot 1, plus
 * a byte-vector helper. createObject adds the offset before the byte, between startObject(2) and
 * endObject.
 */
package com.amap.location.flatbuffer.table;

import com.amap.api.col._3sl.nd;
import com.amap.api.col._3sl.od;

public final class ByteVectorOnlyTable extends od {
  /**
   * Bytes are pushed from last to first, one byte wide each.
   */
  public static int createByteVector(nd builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  public static void addFirstByte(nd builder, byte firstByte) { builder.addByte(0, firstByte, 0); }
  public static void addSecondOffset(nd builder, int secondOffset) { builder.addOffset(1, secondOffset, 0); }
  public static int createObject(nd builder,
      byte firstByte,
      int secondOffset) {
    builder.startObject(2);
    addSecondOffset(builder, secondOffset);
    addFirstByte(builder, firstByte);
    return endObject(builder);
  }
  public static int endObject(nd builder) { return builder.endObject(); }
}
