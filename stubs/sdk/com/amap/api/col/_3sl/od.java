package com.amap.api.col._3sl;

import com.google.flatbuffers.Table;

/** Stand-in (see nd): FlatBuffers' table under the SDK's name. */
public class od extends Table {
}
