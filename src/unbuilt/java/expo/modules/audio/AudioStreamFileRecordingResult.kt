package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import java.net.URL

import unnamed.Introspectable
import unnamed.IntrospectionData
import unnamed.ResultIntrospection

/**
 * Describes a finished file recording. Any field left unset keeps zero, null or FLOAT32.
 */
class AudioStreamFileRecordingResult : Record, Introspectable {
  @Field
  var uri: URL? = null

  @Field
  var duration: Double = 0.0

  @Field
  var sampleRate: Int = 0

  @Field
  var channels: Int = 0

  @Field
  var encoding: AudioStreamEncoding = AudioStreamEncoding.FLOAT32

  @Field
  var size: Long = 0

  override fun getIntrospectionData(): IntrospectionData = ResultIntrospection.data
}
