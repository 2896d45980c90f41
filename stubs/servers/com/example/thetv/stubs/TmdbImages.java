// Stand-in for TMDb's image host, https://image.tmdb.org/t/p/{size}/{file}: a small one-colour
// PNG for every poster, backdrop, logo and episode still named in stubs/data/stubs.json (the
// colour comes from the file name, the same at every size), 404 for any other name.
package com.example.thetv.stubs;

import com.example.thetv.stubs.Http.Req;
import com.example.thetv.stubs.StubData.Logo;
import java.util.HashMap;
import java.util.Map;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class TmdbImages extends Dispatcher {
  /** Width and height of each kind of image. */
  static final int[] POSTER = {20, 30}, BACKDROP = {48, 27}, LOGO = {40, 16}, STILL = {32, 18};

  private final Map<String, int[]> files = new HashMap<>();

  TmdbImages(StubData data) {
    for (StubData.Movie m : data.root.tmdb().movies()) {
      files.put(m.posterPath(), POSTER);
      files.put(m.backdropPath(), BACKDROP);
      for (Logo l : m.logos()) files.put(l.filePath(), LOGO);
    }
    for (StubData.Show s : data.root.tmdb().shows()) {
      files.put(s.posterPath(), POSTER);
      files.put(s.backdropPath(), BACKDROP);
      for (Logo l : s.logos()) files.put(l.filePath(), LOGO);
      for (StubData.Season se : s.seasons()) {
        for (int e = 1; e <= se.episodes().size(); e++) {
          files.put(StubData.stillPath(s.id(), se.seasonNumber(), e), STILL);
        }
      }
    }
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    if (!r.is("t", "p", "*", "*") || !r.seg(2).matches("original|[wh]\\d+")) return Http.notFound();
    String file = "/" + r.seg(3);
    int[] size = files.get(file);
    if (size == null) return Http.notFound();
    // Each file is always served at the one fixed size of its kind, whatever size segment is asked
    // for, where TMDb scales images to the requested width.
    return Http.bytes(r, "image/png", Http.png("tmdb" + file, size[0], size[1]))
        .setHeader("Cache-Control", "public, max-age=31536000");
  }
}
