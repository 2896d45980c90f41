// Stand-in for an Xtream Codes provider: the host the control stub hands out
// (http://xtream.stub.example:{stubs.xtream.port}, plain HTTP on 127.0.0.1). It answers
//   player_api.php?username&password[&action]: login info, get_live_categories,
//     get_live_streams, get_vod_categories, get_vod_streams, get_series_categories, get_series
//     (the lists take an optional category_id), get_series_info&series_id, and the EPG actions
//     get_short_epg and get_simple_data_table (stream_id, limit; Base64 titles and descriptions,
//     "yyyy-MM-dd HH:mm:ss" local times; see Schedule.java). Wrong credentials get
//     {"user_info":{"auth":0}} as Xtream sends.
//   /live/{user}/{pass}/{stream_id}[.ts], /movie/{user}/{pass}/{stream_id}.{ext},
//   /series/{user}/{pass}/{episode_id}.{ext}: the first bytes of a video with X-Content-Duration
//     in seconds (0 for live) and, for titles linked to a TMDb one that lists tracks, their names
//     in X-Audio-Tracks and X-Subtitle-Tracks; 404 for wrong credentials, unknown ids or another
//     extension.
//   /images/live/{stream_id}.png: channel logos.
// Users and content come from the "xtream" part of stubs/data/stubs.json; covers and ratings
// of titles linked to TMDb ("tmdb") come from its "tmdb" part.
package com.example.thetv.stubs;

import static com.example.thetv.stubs.Http.json;
import static com.example.thetv.stubs.Http.obj;
import static com.example.thetv.stubs.Http.parseInt;

import com.example.thetv.stubs.Http.Req;
import com.example.thetv.stubs.StubData.Category;
import com.example.thetv.stubs.StubData.Channel;
import com.example.thetv.stubs.StubData.Movie;
import com.example.thetv.stubs.StubData.Series;
import com.example.thetv.stubs.StubData.Show;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Xtream extends Dispatcher {
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  private static final String ADDED = "1704067200"; // 2024-01-01, the "added" date of everything
  private static final String POSTER_BASE = "https://image.tmdb.org/t/p/w500";

  private final StubData data;
  private final StubData.Xtream xt;
  private final int port;

  Xtream(StubData data, int port) {
    this.data = data;
    this.xt = data.root.xtream();
    this.port = port;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    String host = request.getHeader("Host");
    if (host == null) host = "xtream.stub.example:" + port;
    if (r.is("player_api.php")) return api(r, "http://" + host);
    if (r.is("live", "*", "*", "*") || r.is("movie", "*", "*", "*") || r.is("series", "*", "*", "*")) {
      return media(r);
    }
    if (r.is("images", "live", "*") && r.seg(2).endsWith(".png")) {
      Integer id = parseInt(r.seg(2).substring(0, r.seg(2).length() - 4));
      if (id != null && data.channel(id) != null) {
        return Http.bytes(r, "image/png", Http.png("live/" + id, 16, 16));
      }
    }
    return Http.notFound();
  }

  private MockResponse api(Req r, String base) {
    String user = r.param("username"), pass = r.param("password");
    if (!data.isXtreamUser(user, pass)) return json(obj("user_info", obj("auth", 0)));
    String action = r.param("action");
    String category = r.param("category_id");
    LocalDateTime now = LocalDateTime.now();
    switch (action == null ? "" : action) {
      case "":
        return json(login(user, pass, base, now));
      case "get_live_categories":
        return json(categories(xt.liveCategories()));
      case "get_vod_categories":
        return json(categories(xt.vodCategories()));
      case "get_series_categories":
        return json(categories(xt.seriesCategories()));
      case "get_live_streams": {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < xt.liveStreams().size(); i++) {
          Channel c = xt.liveStreams().get(i);
          // tv_archive and tv_archive_duration are always 0, so no channel offers catch-up here,
          // as one can on a real provider.
          if (matches(category, c.categoryId())) out.add(obj("num", i + 1, "name", c.name(),
              "stream_type", "live", "stream_id", c.streamId(),
              "stream_icon", base + "/images/live/" + c.streamId() + ".png",
              "epg_channel_id", epgChannelId(c), "added", ADDED, "category_id", c.categoryId(),
              "custom_sid", "", "tv_archive", 0, "direct_source", "", "tv_archive_duration", 0));
        }
        return json(out);
      }
      case "get_vod_streams": {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < xt.vodStreams().size(); i++) {
          StubData.Vod v = xt.vodStreams().get(i);
          Movie m = v.tmdb() == null ? null : data.movie(v.tmdb());
          if (matches(category, v.categoryId())) out.add(obj("num", i + 1, "name", v.name(),
              "stream_type", "movie", "stream_id", v.streamId(),
              "stream_icon", m == null ? "" : POSTER_BASE + m.posterPath(),
              "rating", m == null ? "" : String.valueOf(m.voteAverage()),
              "rating_5based", m == null ? 0 : m.voteAverage() / 2, "added", ADDED,
              "category_id", v.categoryId(), "container_extension", v.containerExtension(),
              "custom_sid", "", "direct_source", ""));
        }
        return json(out);
      }
      case "get_series": {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < xt.series().size(); i++) {
          Series s = xt.series().get(i);
          if (matches(category, s.categoryId())) {
            Map<String, Object> item = obj("num", i + 1);
            item.putAll(seriesInfo(s));
            out.add(item);
          }
        }
        return json(out);
      }
      case "get_series_info": {
        Integer id = parseInt(r.param("series_id"));
        Series s = id == null ? null : data.series(id);
        if (s == null) return json(obj("seasons", List.of(), "info", List.of(), "episodes", List.of()));
        return json(seriesDetails(s));
      }
      case "get_short_epg":
      case "get_simple_data_table": {
        boolean simple = action.equals("get_simple_data_table");
        Integer id = parseInt(r.param("stream_id")), limit = parseInt(r.param("limit"));
        Channel c = id == null ? null : data.channel(id);
        int count = limit != null && limit > 0 ? limit : simple ? 24 : 4;
        List<Object> listings = new ArrayList<>();
        if (c != null) {
          // The short EPG starts with what is on now; the table also shows the last hour.
          for (Schedule.Slot s : Schedule.from(c, simple ? now.minusHours(1) : now, count)) {
            listings.add(epgEntry(c, s, simple, now));
          }
        }
        // Xtream wraps both in {"epg_listings":[…]}; the app reads the table as a bare array.
        return json(simple ? listings : obj("epg_listings", listings));
      }
      default:
        return json(List.of());
    }
  }

  private static boolean matches(String wanted, String categoryId) {
    return wanted == null || wanted.isEmpty() || wanted.equals(categoryId);
  }

  private static List<Object> categories(List<Category> cats) {
    return cats.stream().map(c -> (Object) obj("category_id", c.categoryId(),
        "category_name", c.categoryName(), "parent_id", 0)).toList();
  }

  private static String epgChannelId(Channel c) {
    return c.name().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + ".stub";
  }

  private Map<String, Object> login(String user, String pass, String base, LocalDateTime now) {
    long nowSec = now.atZone(ZoneId.systemDefault()).toEpochSecond();
    // exp_date is always one year from the current time and max_connections always 1 for every
    // user, where a provider reports each account's own expiry and limit.
    return obj("user_info", obj("username", user, "password", pass, "message", "", "auth", 1,
            "status", "Active", "exp_date", String.valueOf(nowSec + 365L * 86400), "is_trial", "0",
            "active_cons", "0", "created_at", ADDED, "max_connections", "1",
            "allowed_output_formats", List.of("ts")),
        "server_info", obj("url", base.replaceFirst("^http://", "").replaceFirst(":\\d+$", ""),
            "port", String.valueOf(port), "https_port", "", "server_protocol", "http", "rtmp_port", "",
            "timezone", ZoneId.systemDefault().getId(), "timestamp_now", nowSec,
            "time_now", TIME.format(now)));
  }

  /** The fields get_series lists and get_series_info repeats under "info". */
  private Map<String, Object> seriesInfo(Series s) {
    Show t = s.tmdb() == null ? null : data.show(s.tmdb());
    return obj("name", s.name(), "series_id", s.seriesId(),
        "cover", t == null ? "" : POSTER_BASE + t.posterPath(),
        "plot", t == null ? "" : t.overview(), "cast", "", "director", "",
        "genre", t == null ? "" : t.genreIds().stream()
            .map(g -> data.root.tmdb().genres().getOrDefault(String.valueOf(g), "Other"))
            .collect(Collectors.joining(", ")),
        "releaseDate", t == null ? "" : t.firstAirDate(), "last_modified", ADDED,
        "rating", t == null ? "" : String.valueOf(t.voteAverage()),
        "rating_5based", t == null ? 0 : t.voteAverage() / 2,
        "episode_run_time", String.valueOf(episodeSeconds(s) / 60), "category_id", s.categoryId());
  }

  private Map<String, Object> seriesDetails(Series s) {
    Show t = s.tmdb() == null ? null : data.show(s.tmdb());
    List<Object> seasons = new ArrayList<>();
    Map<String, Object> episodes = new LinkedHashMap<>();
    s.episodes().entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(e -> {
      int season = Integer.parseInt(e.getKey());
      seasons.add(obj("episode_count", e.getValue().size(), "id", s.seriesId() * 100 + season,
          "name", "Season " + season, "season_number", season));
      List<Object> list = new ArrayList<>();
      for (int ep : e.getValue()) {
        String name = t == null ? null : t.episodeName(season, ep);
        long secs = episodeSeconds(s);
        list.add(obj("id", String.valueOf(StubData.episodeId(s.seriesId(), season, ep)),
            "episode_num", ep,
            "title", String.format("%s - S%02dE%02d - %s", s.name(), season, ep,
                name != null ? name : "Episode " + ep),
            "container_extension", s.containerExtension(),
            "info", obj("duration_secs", secs,
                "duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                "movie_image", t == null ? null
                    : "https://image.tmdb.org/t/p/w780" + StubData.stillPath(t.id(), season, ep)),
            "custom_sid", "", "added", ADDED, "season", season, "direct_source", ""));
      }
      episodes.put(e.getKey(), list);
    });
    return obj("seasons", seasons, "info", seriesInfo(s), "episodes", episodes);
  }

  private long episodeSeconds(Series s) {
    Show t = s.tmdb() == null ? null : data.show(s.tmdb());
    return t == null ? 2700 : t.episodeRunTime() * 60L;
  }

  private static Object epgEntry(Channel c, Schedule.Slot s, boolean simple, LocalDateTime now) {
    ZoneId zone = ZoneId.systemDefault();
    boolean onNow = !s.start().isAfter(now) && s.end().isAfter(now);
    return obj("id", String.valueOf(s.index() * 1000 + c.streamId()), "epg_id", "1",
        "title", b64(s.programme().title()), "lang", "en",
        "start", TIME.format(s.start()), "end", TIME.format(s.end()),
        "description", b64(s.programme().description()), "channel_id", epgChannelId(c),
        "start_timestamp", String.valueOf(s.start().atZone(zone).toEpochSecond()),
        "stop_timestamp", String.valueOf(s.end().atZone(zone).toEpochSecond()),
        "now_playing", simple ? (onNow ? 1 : 0) : null, "has_archive", simple ? 0 : null);
  }

  private static String b64(String s) {
    return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
  }

  private MockResponse media(Req r) {
    if (!data.isXtreamUser(r.seg(1), r.seg(2))) return Http.notFound();
    String file = r.seg(3);
    int dot = file.lastIndexOf('.');
    String ext = dot < 0 ? "" : file.substring(dot + 1);
    Integer id = parseInt(dot < 0 ? file : file.substring(0, dot));
    if (id == null) return Http.notFound();
    switch (r.seg(0)) {
      case "live":
        // Live channels play only as .ts or with no extension; a real Xtream server also serves
        // them as .m3u8, which gets 404 here.
        if (data.channel(id) != null && (ext.isEmpty() || ext.equals("ts"))) return Http.media(r, "ts", 0, null, null);
        break;
      case "movie": {
        StubData.Vod v = data.vod(id);
        if (v != null && ext.equalsIgnoreCase(v.containerExtension())) {
          Movie m = v.tmdb() == null ? null : data.movie(v.tmdb());
          return m == null ? Http.media(r, ext, 5400, null, null)
              : Http.media(r, ext, m.runtime() * 60L, m.audio(), m.subtitles());
        }
        break;
      }
      default: // series
        for (Series s : xt.series()) {
          for (Map.Entry<String, List<Integer>> e : s.episodes().entrySet()) {
            for (int ep : e.getValue()) {
              if (StubData.episodeId(s.seriesId(), Integer.parseInt(e.getKey()), ep) == id
                  && ext.equalsIgnoreCase(s.containerExtension())) {
                Show t = s.tmdb() == null ? null : data.show(s.tmdb());
                return Http.media(r, ext, episodeSeconds(s), t == null ? null : t.audio(),
                    t == null ? null : t.subtitles());
              }
            }
          }
        }
    }
    return Http.notFound();
  }
}
