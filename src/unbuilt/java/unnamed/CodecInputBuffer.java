/*
 * Wraps one MediaCodec input slot: the constructor fetches the ByteBuffer for the given index and
 * builds a linked completer and future pair, and then either queueBuffer or queueEmptyBuffer hands
 * the slot back to the codec. The shared released flag lets only the first of those calls reach
 * the codec, and later calls return at once. On success the completer gets null, and an
 * IllegalStateException from the codec goes to the completer instead of being thrown.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecInputBuffer {

    public final MediaCodec codec;
    public final int index;
    public final ByteBuffer buffer;
    public final w61 callback;
    public final s61 completer;
     /**
      * Set by the first queue call; getAndSet keeps a second call from queueing the same index
      * twice.
      */
     public final AtomicBoolean released = new AtomicBoolean(false);
     public long presentationTimeUs = 0;
     public boolean endOfStream = false;

     public CodecInputBuffer(MediaCodec codec, int index) {
        codec.getClass();
        this.codec = codec;
        ive.k(index);
        this.index = index;
        this.buffer = codec.getInputBuffer(index);
        final AtomicReference<s61> completerRef = new AtomicReference<>();
        final s61 tag = new s61();
        tag.c = new k4a();
        final w61 future = new w61(tag);
        tag.b = future;
        tag.a = x71.class;
        try {
            completerRef.set(tag);
            tag.a = "Terminate InputBuffer";
        } catch (Exception e) {
            future.a(e);
        }
        this.callback = future;
        s61 completerValue = completerRef.get();
        completerValue.getClass();
        this.completer = completerValue;
    }

     public final void queueEmptyBuffer() {
          s61 completer = this.completer;
          final AtomicBoolean released = this.released;
          if (released.getAndSet(true)) {
              return;
          }
          try {
              // Queues zero bytes at offset 0 with timestamp 0 and no flags, so the slot goes back
              // without data.
              this.codec.queueInputBuffer(this.index, 0, 0, 0L, 0);
              completer.b(null);
          } catch (IllegalStateException e) {
              completer.d(e);
          }
     }

     public final void queueBuffer() {
          s61 completer = this.completer;
          Buffer buffer = this.buffer;
          final AtomicBoolean released = this.released;
          if (released.getAndSet(true)) {
              return;
          }
          try {
              // Offset is the buffer's current position and size is its limit; flag 4 is
              // MediaCodec's end-of-stream flag, sent only when endOfStream was set before this
              // call.
              this.codec.queueInputBuffer(this.index, buffer.position(),
                       buffer.limit(), this.presentationTimeUs,
                       this.endOfStream ? 4 : 0);
              completer.b(null);
          } catch (IllegalStateException e) {
              completer.d(e);
          }
     }
}
