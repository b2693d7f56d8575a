package com.amap.api.col._3sl;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Stand-in for an obfuscated class of AMap's combined map, search and location SDK (not served):
 * FlatBuffers' builder under the SDK's name. FlatBuffers itself comes with the served location jar.
 */
public class nd extends FlatBufferBuilder {
}
