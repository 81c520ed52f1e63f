package app.core;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * Wraps a {@link MediaCodec}, providing a subset of its API in a backward compatible way, using
 * {@code inputBuffers} and {@code outputBuffers} for API levels &lt; 21.
 */
public final class CodecWrapper {

  public final MediaCodec codec;
  public ByteBuffer[] inputBuffers;
  public ByteBuffer[] outputBuffers;

  /** Wraps a {@code mediaCodec}. */
  public CodecWrapper(MediaCodec mediaCodec) {
    codec = mediaCodec;
    // Buffer arrays are cached only on older API levels; newer callers get buffers per index from
    // the codec.
    if (Util.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      inputBuffers = codec.getInputBuffers();
      outputBuffers = codec.getOutputBuffers();
    }
  }

  public final int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo) {
    while (true) {
      // A zero timeout means this never blocks and may return a try-again-later code.
      int index = codec.dequeueOutputBuffer(bufferInfo, 0L);
      // A buffer change is absorbed here, so callers never see -3; on older APIs the cached arrays
      // are refreshed first.
      if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        if (Util.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
          outputBuffers = codec.getOutputBuffers();
        }
      } else {
        return index;
      }
    }
  }

  public final void queueInputBuffer(
      int index, int size, long presentationTimeUs, int flags) {
    // Input data always starts at offset 0 of the buffer.
    codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
  }
}
