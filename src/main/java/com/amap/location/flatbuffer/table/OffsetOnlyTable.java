/*
 * Builds a single-slot table holding one offset between startObject(1) and endObject, plus a
 * helper for four-byte-wide offset vectors whose elements are pushed from last to first.
 */
package com.amap.location.flatbuffer.table;

import com.amap.api.col._3sl.nd;
import com.amap.api.col._3sl.od;

public final class OffsetOnlyTable extends od {
  public static int createOffsetVector(nd builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addFirstOffset(nd builder, int firstOffset) { builder.addOffset(0, firstOffset, 0); }
  public static int createObject(nd builder,
      int firstOffset) {
    builder.startObject(1);
    // Slot 0 is the only slot that startObject(1) opens.
    addFirstOffset(builder, firstOffset);
    return endObject(builder);
  }
  public static int endObject(nd builder) { return builder.endObject(); }
}
