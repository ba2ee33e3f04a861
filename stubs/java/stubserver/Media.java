/*
 * Stand-in for the app's REST backend: media helpers. Builds small solid-colour PNGs in memory (the
 * seed placeholder images) and reads image dimensions from PNG/GIF/JPEG/WebP header bytes.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
  private Media() {
  }

  /** Parses "#RRGGBB" or "#AARRGGBB" to 0xRRGGBB; anything else gives mid grey. */
  static int rgb(String colour) {
    try {
      String hex = colour.startsWith("#") ? colour.substring(1) : colour;
      long v = Long.parseLong(hex, 16);
      return (int) (v & 0xFFFFFF);
    } catch (RuntimeException e) {
      return 0x808080;
    }
  }

  /** A solid-colour RGB PNG of the given size. */
  static byte[] png(int width, int height, int rgb) {
    try {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      byte[] row = new byte[1 + width * 3];
      for (int x = 0; x < width; x++) {
        row[1 + x * 3] = (byte) (rgb >> 16);
        row[2 + x * 3] = (byte) (rgb >> 8);
        row[3 + x * 3] = (byte) rgb;
      }
      DeflaterOutputStream z = new DeflaterOutputStream(raw);
      for (int y = 0; y < height; y++) {
        z.write(row);
      }
      z.close();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
      ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
      writeInt(ihdr, width);
      writeInt(ihdr, height);
      ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit, truecolour, deflate, no filter, no interlace
      chunk(out, "IHDR", ihdr.toByteArray());
      chunk(out, "IDAT", raw.toByteArray());
      chunk(out, "IEND", new byte[0]);
      return out.toByteArray();
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
    writeInt(out, data.length);
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    out.write(t);
    out.write(data);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    writeInt(out, (int) crc.getValue());
  }

  private static void writeInt(ByteArrayOutputStream out, int v) {
    out.write(v >>> 24);
    out.write(v >>> 16);
    out.write(v >>> 8);
    out.write(v);
  }

  /** {width, height} read from the header of a PNG, GIF, JPEG or WebP file, or null. */
  static int[] dimensions(byte[] d) {
    if (d == null || d.length < 10) {
      return null;
    }
    // PNG: signature, then the IHDR chunk with big-endian width and height at 16 and 20.
    if (d.length >= 24 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
      return new int[] {be32(d, 16), be32(d, 20)};
    }
    // GIF: "GIF87a"/"GIF89a", then little-endian 16-bit width and height.
    if (d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
      return new int[] {u8(d, 6) | u8(d, 7) << 8, u8(d, 8) | u8(d, 9) << 8};
    }
    // JPEG: walk the markers to the first start-of-frame segment.
    if (u8(d, 0) == 0xFF && u8(d, 1) == 0xD8) {
      int i = 2;
      while (i + 9 < d.length) {
        if (u8(d, i) != 0xFF) {
          i++;
          continue;
        }
        int marker = u8(d, i + 1);
        if (marker == 0xFF) {
          i++;
          continue;
        }
        if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
          i += 2;
          continue;
        }
        int len = u8(d, i + 2) << 8 | u8(d, i + 3);
        boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
        if (sof) {
          int h = u8(d, i + 5) << 8 | u8(d, i + 6);
          int w = u8(d, i + 7) << 8 | u8(d, i + 8);
          return new int[] {w, h};
        }
        i += 2 + len;
      }
      return null;
    }
    // WebP (RIFF....WEBP): VP8X, VP8 (lossy) or VP8L (lossless).
    if (d.length >= 30 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') {
      String fmt = new String(d, 12, 4, StandardCharsets.US_ASCII);
      if (fmt.equals("VP8X")) {
        return new int[] {1 + (u8(d, 24) | u8(d, 25) << 8 | u8(d, 26) << 16),
            1 + (u8(d, 27) | u8(d, 28) << 8 | u8(d, 29) << 16)};
      }
      if (fmt.equals("VP8 ")) {
        return new int[] {(u8(d, 26) | u8(d, 27) << 8) & 0x3FFF, (u8(d, 28) | u8(d, 29) << 8) & 0x3FFF};
      }
      if (fmt.equals("VP8L") && d.length >= 25) {
        int b = u8(d, 21) | u8(d, 22) << 8 | u8(d, 23) << 16 | u8(d, 24) << 24;
        return new int[] {1 + (b & 0x3FFF), 1 + ((b >> 14) & 0x3FFF)};
      }
    }
    return null;
  }

  private static int u8(byte[] d, int i) {
    return i < d.length ? d[i] & 0xFF : 0;
  }

  private static int be32(byte[] d, int i) {
    return u8(d, i) << 24 | u8(d, i + 1) << 16 | u8(d, i + 2) << 8 | u8(d, i + 3);
  }
}
