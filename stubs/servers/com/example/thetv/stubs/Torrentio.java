// Stand-in for Torrentio, https://torrentio.strem.fun: the two stream lists the app asks for,
//   /qualityfilter=threed,scr,cam|premiumize={key}/stream/movie/{imdb}.json
//   /qualityfilter=threed,scr,cam|premiumize={key}/stream/series/{imdb}:{season}:{episode}.json
// ({"streams":[{name,title,url}]}, one stream per entry of the movie's or show's "torrents" in
// stubs/data/stubs.json, or {"streams":[]} when the key is no customer's Premiumize key or the
// title or episode is unknown), and the links those streams carry,
//   /resolve/premiumize/{key}/{imdb}[:{season}:{episode}]/{quality}/{file}
// which answer the first bytes of a video with X-Content-Duration (the runtime in seconds) and
// the title's track names, if it lists any, in X-Audio-Tracks and X-Subtitle-Tracks.
package com.example.thetv.stubs;

import static com.example.thetv.stubs.Http.obj;

import com.example.thetv.stubs.Http.Req;
import java.util.List;
import java.util.Map;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Torrentio extends Dispatcher {
  static final String BASE = "https://torrentio.strem.fun";
  private static final Map<String, String> SIZES =
      Map.of("2160p", "18.4 GB", "1080p", "6.1 GB", "720p", "2.3 GB", "480p", "0.9 GB");

  private final StubData data;

  Torrentio(StubData data) {
    this.data = data;
  }

  /** What a stream id ("tt…" or "tt…:season:episode") names: file stem, torrents, runtime, tracks. */
  private record Title(String stem, List<String> torrents, int seconds, List<String> audio,
      List<String> subtitles) {}

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    boolean streamList = r.is("*", "stream", "movie", "*") || r.is("*", "stream", "series", "*");
    if (streamList && r.seg(3).endsWith(".json")) {
      String key = option(r.seg(0), "premiumize");
      String id = r.seg(3).substring(0, r.seg(3).length() - ".json".length());
      Title t = data.isPremiumizeKey(key) ? title(r.seg(2), id) : null;
      List<Object> streams = t == null ? List.of() : t.torrents().stream()
          .map(q -> stream(key, id, q, t)).toList();
      return Http.json(obj("streams", streams));
    }
    if (r.is("resolve", "premiumize", "*", "*", "*", "*") && data.isPremiumizeKey(r.seg(2))) {
      String id = r.seg(3), quality = r.seg(4);
      Title t = title(id.contains(":") ? "series" : "movie", id);
      if (t != null && t.torrents().contains(quality) && r.seg(5).equals(fileName(t, quality))) {
        // The resolve link answers the video bytes itself, where Torrentio redirects to the debrid
        // service's download link.
        return Http.media(r, "mkv", t.seconds(), t.audio(), t.subtitles());
      }
    }
    return Http.notFound();
  }

  /** A value from Torrentio's options segment, e.g. "qualityfilter=threed,scr,cam|premiumize=KEY". */
  private static String option(String options, String name) {
    for (String o : options.split("\\|")) {
      if (o.startsWith(name + "=")) return o.substring(name.length() + 1);
    }
    return null;
  }

  private Title title(String type, String id) {
    String[] p = id.split(":");
    if (type.equals("movie") && p.length == 1) {
      for (StubData.Movie m : data.root.tmdb().movies()) {
        if (m.imdbId().equals(id)) {
          String stem = dotted(m.title()) + "." + m.releaseDate().substring(0, 4);
          return new Title(stem, m.torrents(), m.runtime() * 60, m.audio(), m.subtitles());
        }
      }
    }
    if (type.equals("series") && p.length == 3) {
      Integer season = Http.parseInt(p[1]), episode = Http.parseInt(p[2]);
      for (StubData.Show s : data.root.tmdb().shows()) {
        if (s.imdbId().equals(p[0]) && season != null && episode != null
            && s.episodeName(season, episode) != null) {
          return new Title(dotted(s.name()) + String.format(".S%02dE%02d", season, episode),
              s.torrents(), s.episodeRunTime() * 60, s.audio(), s.subtitles());
        }
      }
    }
    return null;
  }

  private static String dotted(String name) {
    return name.replaceAll("[^A-Za-z0-9]+", ".").replaceAll("^\\.|\\.$", "");
  }

  private static String fileName(Title t, String quality) {
    return t.stem() + "." + quality + (SIZES.containsKey(quality) ? ".WEB-DL.x265" : "") + ".mkv";
  }

  /** Named like Torrentio's cached Premiumize results: "[PM+] Torrentio\n4k", title = file name + size. */
  private static Object stream(String key, String id, String quality, Title t) {
    String file = fileName(t, quality);
    // Streams carry only name, title and url, without the behaviorHints object Torrentio adds to
    // its streams.
    return obj("name", "[PM+] Torrentio\n" + (quality.equals("2160p") ? "4k" : quality),
        "title", file + "\nsize " + SIZES.getOrDefault(quality, "1.2 GB"),
        "url", BASE + "/resolve/premiumize/" + key + "/" + id + "/" + quality + "/" + file);
  }
}
