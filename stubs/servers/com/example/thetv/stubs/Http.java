// Helpers shared by the stand-in servers (it replaces no server itself): reading a request's
// host, path and query, and building the JSON, PNG, file and error answers they send.
package com.example.thetv.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class Http {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

  private Http() {}

  /** A request as the stubs read it: lower-case host without port, decoded path segments, query. */
  record Req(String method, String host, List<String> segments, HttpUrl url) {
    static Req of(RecordedRequest r) {
      String host = r.getHeader("Host");
      host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
      String path = r.getPath() == null ? "/" : r.getPath();
      HttpUrl url = HttpUrl.get("http://stub" + (path.startsWith("/") ? path : "/" + path));
      return new Req(r.getMethod(), host, url.pathSegments(), url);
    }

    String param(String name) {
      return url.queryParameter(name);
    }

    /** The segment at i, or "" past the end. */
    String seg(int i) {
      return i < segments.size() ? segments.get(i) : "";
    }

    /** Whether the path is exactly these segments; "*" matches any one segment. */
    boolean is(String... pattern) {
      if (pattern.length != segments.size()) return false;
      for (int i = 0; i < pattern.length; i++) {
        if (!pattern[i].equals("*") && !pattern[i].equals(segments.get(i))) return false;
      }
      return true;
    }
  }

  /** An ordered JSON object; null values are left out. */
  static Map<String, Object> obj(Object... keysAndValues) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      if (keysAndValues[i + 1] != null) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return m;
  }

  static MockResponse json(Object body) {
    return json(200, body);
  }

  static MockResponse json(int code, Object body) {
    return new MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(GSON.toJson(body));
  }

  static MockResponse text(int code, String body) {
    return new MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body);
  }

  static MockResponse notFound() {
    return text(404, "Not Found\n");
  }

  /** Bytes with their Content-Type and Content-Length; a HEAD request gets the headers only. */
  static MockResponse bytes(Req req, String contentType, byte[] body) {
    MockResponse r = new MockResponse().setHeader("Content-Type", contentType);
    if ("HEAD".equals(req.method())) return r.setHeader("Content-Length", body.length);
    return r.setBody(new Buffer().write(body));
  }

  /** Integer or null when absent or not a number. */
  static Integer parseInt(String s) {
    if (s == null) return null;
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /** A w x h PNG of one colour taken from the name, so different names look different. */
  static byte[] png(String name, int w, int h) {
    return PNGS.computeIfAbsent(name + "@" + w + "x" + h, k -> {
      CRC32 crc = new CRC32();
      crc.update(name.getBytes(StandardCharsets.UTF_8));
      int rgb = (int) crc.getValue() & 0xFFFFFF;
      BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {
        ImageIO.write(img, "png", out);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      return out.toByteArray();
    });
  }

  /**
   * The first bytes of a media file of this container (enough for a player to sniff it), with
   * an X-Content-Duration header in seconds, and the names of its audio and subtitle tracks
   * (comma-separated) in X-Audio-Tracks and X-Subtitle-Tracks when the title lists any.
   */
  static MockResponse media(Req req, String ext, long durationSeconds, List<String> audio,
      List<String> subtitles) {
    String e = ext.toLowerCase(Locale.ROOT);
    byte[] body;
    String type;
    switch (e) {
      case "mp4" -> {
        type = "video/mp4";
        body = concat(new byte[] {0, 0, 0, 0x18}, ascii("ftypisom"), new byte[] {0, 0, 2, 0},
            ascii("isomiso2"), new byte[] {0, 0, 0, 8}, ascii("free"));
      }
      case "mkv" -> {
        type = "video/x-matroska";
        body = concat(new byte[] {0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, (byte) 0x9F, 0x42, (byte) 0x82,
            (byte) 0x88}, ascii("matroska"), new byte[24]);
      }
      case "avi" -> {
        type = "video/x-msvideo";
        body = concat(ascii("RIFF"), new byte[] {0x24, 0, 0, 0}, ascii("AVI LIST"), new byte[24]);
      }
      default -> { // MPEG-TS: two null packets
        type = "video/mp2t";
        body = new byte[376];
        java.util.Arrays.fill(body, (byte) 0xFF);
        for (int p = 0; p < 376; p += 188) {
          body[p] = 0x47;
          body[p + 1] = 0x1F;
          body[p + 2] = (byte) 0xFF;
          body[p + 3] = 0x10;
        }
      }
    }
    MockResponse r = bytes(req, type, body).setHeader("X-Content-Duration", durationSeconds)
        .setHeader("Accept-Ranges", "none");
    if (audio != null && !audio.isEmpty()) r.setHeader("X-Audio-Tracks", String.join(",", audio));
    if (subtitles != null && !subtitles.isEmpty()) {
      r.setHeader("X-Subtitle-Tracks", String.join(",", subtitles));
    }
    return r;
  }

  private static byte[] ascii(String s) {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) out.writeBytes(p);
    return out.toByteArray();
  }
}
