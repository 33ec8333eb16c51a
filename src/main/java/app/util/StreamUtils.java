package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Provides utilities for stream manipulation. */
@Deprecated
public final class StreamUtils {

  /**
   * Closes silently.
   *
   * @param closeable the stream to be closed
   */
  public static void closeQuietly(Closeable closeable) {
    // A null argument is ignored, so callers can pass a stream that was never opened.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      // No-op
    }
  }

  private static final int DEFAULT_BUFFER_SIZE = 1024;

  /**
   * Copies the contents of the input stream to the output stream.
   *
   * @param input stream to read from
   * @param output stream to write to
   * @param closeStreams flag indicating whether both streams should be closed afterwards
   * @return the number of bytes copied
   */
  @Deprecated
  public static long copy(InputStream input, OutputStream output, boolean closeStreams) throws IOException {
    long count = 0L;
    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
    try {
      while (true) {
        // The read length must not exceed the buffer size; read returns -1 only at end of stream.
        int bytesRead = input.read(buffer, 0, DEFAULT_BUFFER_SIZE);
        if (bytesRead == -1) break;
        count += bytesRead;
        output.write(buffer, 0, bytesRead);
      }
    } finally {
      // Both streams are closed even when copying throws; close failures are swallowed, so the
      // copy's own exception propagates.
      if (closeStreams) {
        closeQuietly(input);
        closeQuietly(output);
      }
    }
    return count;
  }
}
