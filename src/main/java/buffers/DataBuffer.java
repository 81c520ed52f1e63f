package buffers;

import java.io.ByteArrayOutputStream;

/** A growing byte buffer. */
public class DataBuffer extends ByteArrayOutputStream {
}
