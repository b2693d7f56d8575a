/*
 * Exposes an Expo module named "SwissArmy" with two async JavaScript functions: one
 * gzip-compresses a byte array in memory, and the other always rejects on Android.
 */
package com.fensarix.expo.swissarmy

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

class SwissArmyModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("SwissArmy")

    /**
     * Takes a UInt8Array of bytes. Returns a UInt8Array of bytes in GZip format (RFC 1952)
     */
    AsyncFunction("gzip") { data: ByteArray ->
      val out = ByteArrayOutputStream()
      // use closes the stream, which finishes the gzip data and trailer before out is read on the
      // next line.
      GZIPOutputStream(out).use { gzipOutputStream -> gzipOutputStream.write(data) }
      return@AsyncFunction out.toByteArray()
    }

    // The string argument is ignored, and the promise is rejected.
    AsyncFunction("addWatchFace") { _: String, promise: Promise ->
      promise.reject(CodedException("addWatchFace is not supported on Android platform"))
    }
  }
}
