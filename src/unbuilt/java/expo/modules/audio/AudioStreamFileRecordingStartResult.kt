package expo.modules.audio

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

import java.net.URL

import unnamed.Introspectable
import unnamed.IntrospectionData
import unnamed.StartResultIntrospection

/**
 * Returned when a file recording starts. uri stays null unless it is set.
 */
class AudioStreamFileRecordingStartResult : Record, Introspectable {
  @Field
  var uri: URL? = null

  override fun getIntrospectionData(): IntrospectionData = StartResultIntrospection.data
}
