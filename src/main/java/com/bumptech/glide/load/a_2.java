package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import o1.b_2;

import u1.w;

public final class a_2 {

  /**
   * Returns the first orientation a parser reports other than -1. Returns -1 when the stream is
   * null, the parser list is empty, or no parser recognises the data.
   */
  public static int a(b_2 byteArrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return -1;
    }
    if (!is.markSupported()) {
      is = new w(is, byteArrayPool);
    }
    // A parser may read up to 5242880 bytes and reset will still return to the start. Reading past
    // that limit can make reset fail.
    is.mark(5242880);
    for (ImageHeaderParser parser : parsers) {
      // Rewind after each parser so the next one reads from the start.
      try {
        int orientation = parser.c(is, byteArrayPool);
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
      ImageHeaderParser.ImageType type = parser.a(byteBuffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Uses the same mark-and-reset pattern as a(). The first type other than UNKNOWN wins.
   */
  public static ImageHeaderParser.ImageType c(b_2 byteArrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new w(is, byteArrayPool);
    }
    is.mark(5242880);
    for (ImageHeaderParser parser : parsers) {
      try {
        ImageHeaderParser.ImageType type = parser.d(is);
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
