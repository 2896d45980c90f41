// Stand-in for the theme host under https://media.example/theme/: the home screen's images
// ({logo,overlay,background,appsbackground}.png), the recommended-apps list AppsRow.php, and each
// listed app's icon (apps/{package}.png) and APK (apps/{package}-{version}.apk), all from the
// "theme" part of stubs/data/stubs.json. Images are generated one-colour PNGs; an APK is a small
// generated zip. Anything else is 404.
package com.example.thetv.stubs;

import static com.example.thetv.stubs.Http.obj;

import com.example.thetv.stubs.Http.Req;
import com.example.thetv.stubs.StubData.App;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Theme extends Dispatcher {
  static final String BASE = "https://media.example/theme/";

  private final StubData.Theme theme;
  private final Map<String, byte[]> apks = new ConcurrentHashMap<>();

  Theme(StubData data) {
    this.theme = data.root.theme();
  }

  static String iconUrl(App a) {
    return BASE + "apps/" + a.packageName() + ".png";
  }

  static String apkUrl(App a) {
    return BASE + "apps/" + a.packageName() + "-" + a.version() + ".apk";
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    if (r.is("theme", "AppsRow.php")) {
      return Http.json(theme.apps().stream().map(a -> (Object) obj("name", a.name(),
          "package", a.packageName(), "version", a.version(),
          "png_url", iconUrl(a), "apk_url", apkUrl(a))).toList());
    }
    if (r.is("theme", "*") && r.seg(1).endsWith(".png")
        && theme.images().contains(r.seg(1).substring(0, r.seg(1).length() - 4))) {
      return Http.bytes(r, "image/png", Http.png("theme/" + r.seg(1), 32, 18));
    }
    if (r.is("theme", "apps", "*")) {
      for (App a : theme.apps()) {
        if (r.seg(2).equals(a.packageName() + ".png")) {
          return Http.bytes(r, "image/png", Http.png("app/" + a.packageName(), 16, 16));
        }
        if (r.seg(2).equals(a.packageName() + "-" + a.version() + ".apk")) {
          return Http.bytes(r, "application/vnd.android.package-archive",
              apks.computeIfAbsent(a.packageName(), p -> apk(a)))
              .setHeader("Content-Disposition", "attachment; filename=\"" + r.seg(2) + "\"");
        }
      }
    }
    return Http.notFound();
  }

  /** A zip of about a.size() bytes: a text manifest and a payload of bytes seeded by the package. */
  private static byte[] apk(App a) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(out)) {
      ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
      manifest.setTime(0);
      zip.putNextEntry(manifest);
      zip.write(("<manifest package=\"" + a.packageName() + "\" versionName=\"" + a.version()
          + "\"/>\n").getBytes(StandardCharsets.UTF_8));
      ZipEntry payload = new ZipEntry("assets/payload.bin");
      payload.setTime(0);
      zip.putNextEntry(payload);
      byte[] bytes = new byte[Math.max(0, a.size() - 400)];
      new Random(a.packageName().hashCode()).nextBytes(bytes);
      zip.write(bytes);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return out.toByteArray();
  }
}
