package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;


public final class a_2 {

  /**
   * Returns the first orientation a parser reports other than -1. Returns -1 when the stream is
   * null, the parser list is empty, or no parser recognises the data.
   */
  public static int a(ArrayPool byteArrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return -1;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // A parser may read up to 5242880 bytes and reset will still return to the start. Reading past
    // that limit can make reset fail.
    is.mark(5242880);
    for (ImageHeaderParser parser : parsers) {
      // Rewind after each parser so the next one reads from the start.
      try {
        int orientation = parser.getOrientation(is, byteArrayPool);
        if (orientation != -1) {
          return orientation;
        }
      } finally {
        is.reset();
      }
    }
    return -1;
  }

  /**
   * Parsers are asked in list order, with no mark or reset here. A null buffer or an empty list
   * gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    for (ImageHeaderParser parser : parsers) {
      ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Uses the same mark-and-reset pattern as a(). The first type other than UNKNOWN wins.
   */
  public static ImageHeaderParser.ImageType c(ArrayPool byteArrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    is.mark(5242880);
    for (ImageHeaderParser parser : parsers) {
      try {
        ImageHeaderParser.ImageType type = parser.getType(is);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        is.reset();
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
