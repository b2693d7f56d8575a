package expo.modules.audio

import expo.modules.kotlin.types.Enumerable

/**
 * value is the string used on the JS side and also the file extension, e.g. "wav".
 */
enum class AudioStreamFileFormat(val value: String) : Enumerable {
  WAV("wav"),
  PCM("pcm");

  val fileExtension: String
    get() = value
}
