package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import java.net.URL

import unnamed.Introspectable
import unnamed.IntrospectionData
import unnamed.OptionsIntrospection

/**
 * Options for recording to a file. format falls back to WAV, and uri and directory may be null.
 */
class AudioStreamFileRecordingOptions : Record, Introspectable {
  @Field
  var uri: URL? = null

  @Field
  var directory: RecordingDirectory? = null

  @Field
  var format: AudioStreamFileFormat = AudioStreamFileFormat.WAV

  override fun getIntrospectionData(): IntrospectionData = OptionsIntrospection.data
}
