/*
 * Writes raw PCM samples from a WAV stream to a sample sink. The constructor checks the header's
 * block size, then derives the buffer size and the output track format. startSegment publishes a
 * seek map, the format and the duration. reset sets the timestamp base for a segment, and
 * writeSamples then reads bytes into the sink and commits whole blocks as timed samples. The
 * buffer position and sample count carry across writeSamples calls until the next reset.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.ArrayList;

public final class PcmWavTrackWriter implements SampleWriter {

   public long baseTimeUs;
   public int bufferPos;
   public int bufferSize;
   public final Object input;
   public final Object output;
   public Object pcmFormat;
   public Object outputFormat;
   public long sampleCount;

   public PcmWavTrackWriter() {
      this.output = new ArrayList();
      this.input = new ArrayList();
      this.bufferSize = 0;
      this.bufferPos = 0;
   }

   public PcmWavTrackWriter(OutputTarget output, SampleSink sink, WavHeader format, String language, int durationUs) throws MalformedContentException {
      this.output = output;
      this.input = sink;
      this.pcmFormat = format;
      int sampleRate = format.numChannels;
      int channels = format.frameRateHz;
      // The header's numChannels times bitsPerSample / 8 must equal blockSize; for example, 2 and
      // 16 give 4 bytes per frame.
      int expectedBlockSize = sampleRate * format.bitsPerSample / 8;
      int blockSize = format.blockSize;
      if(blockSize != expectedBlockSize) {
         throw MalformedContentException.create(null, "Expected block size: " + expectedBlockSize + "; got: " + blockSize);
      } else {
         // With frameRateHz 44100 and a block of 4, this gives 176400 bytes/s, a bitrate of
         // 1411200 and a buffer of max(4, 17640) = 17640 bytes.
         int bytesPerSecond = expectedBlockSize * channels;
         int bitrate = bytesPerSecond * 8;
         // Buffer roughly a tenth of a second, but at least one block
         blockSize = Math.max(expectedBlockSize, bytesPerSecond / 10);
         this.bufferSize = blockSize;
         FormatBuilder builder = new FormatBuilder();
         builder.containerMimeType = MimeTypeUtil.normalize("audio/wav");
         builder.sampleMimeType = MimeTypeUtil.normalize(language);
         builder.averageBitrate = bitrate;
         builder.peakBitrate = bitrate;
         builder.maxInputSize = blockSize;
         builder.channelCount = sampleRate;
         builder.sampleRate = channels;
         builder.pcmEncoding = durationUs;
         this.outputFormat = new TrackFormat(builder);
      }
   }

   @Override
   public void startSegment(int mediaSegmentIndex, long startTimeUs) {
      WavSeeker segment = new WavSeeker((WavHeader)this.pcmFormat, 1, mediaSegmentIndex, startTimeUs);
      ((OutputTarget)this.output).setSeekMap(segment);
      SampleSink sink = (SampleSink)this.input;
      sink.setFormat((TrackFormat)this.outputFormat);
      sink.setDuration(segment.durationUs);
   }

   @Override
   public void reset(long segmentStartTimeUs) {
      this.baseTimeUs = segmentStartTimeUs;
      this.sampleCount = 0L;
      this.bufferPos = 0;
   }

   @Override
   public boolean writeSamples(ReadableInput input, long bytesToWrite) {
      // The loop stops when the request is used up or when the buffer holds bufferSize bytes.
      while(bytesToWrite > 0L && this.bufferPos < this.bufferSize) {
         int read = (int)Math.min((long)(this.bufferSize - this.bufferPos), bytesToWrite);
         int bytesRead = ((SampleSink)this.input).readSampleData(input, read, true);
         if(bytesRead != -1) {
            this.bufferPos += bytesRead;
            bytesToWrite -= (long)bytesRead;
         } else {
            // End of input
            bytesToWrite = 0L;
         }
      }

      int blockSize = ((WavHeader)this.pcmFormat).blockSize;
      // Only whole blocks are committed. The bytes of a partial block stay counted in bufferPos
      // for the next call.
      int bufferedBlockCount = this.bufferPos / blockSize;
      if(bufferedBlockCount > 0) {
         long timeUs = this.baseTimeUs;
         long amount = this.sampleCount;
         long frameRate = ((WavHeader)this.pcmFormat).frameRateHz;
         String tag = MediaUtil.TAG;
         // The timestamp is baseTimeUs plus the frames written so far, converted to microseconds
         // and rounded down. For example, 44100 frames at 44100 Hz add 1000000.
         timeUs += MediaUtil.scaleLargeValue(amount, 1000000L, frameRate, RoundingMode.DOWN);
         amount = (long)(bufferedBlockCount * blockSize);
         ((SampleSink)this.input).commitSample(timeUs, 1, (int)amount, this.bufferPos - (int)amount, null);
         this.sampleCount += (long)bufferedBlockCount;
         this.bufferPos -= (int)amount;
      }

      boolean done;
      // Returns true when the whole request was consumed or input ended. It returns false when the
      // buffer filled first, so the caller must call again.
      if(bytesToWrite <= 0L) {
         done = true;
      } else {
         done = false;
      }

      return done;
   }
}
