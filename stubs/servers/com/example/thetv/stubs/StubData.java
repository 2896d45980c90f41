// The stand-in servers' shared data: stubs/data/stubs.json read into records, plus the lookups
// the servers need. It replaces no server itself; every stub answers from this one file.
package com.example.thetv.stubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

final class StubData {
  /** Episode ids the Xtream stub hands out: series 2001, season 1, episode 3 gives 2001103. */
  static long episodeId(int seriesId, int season, int episode) {
    return seriesId * 1000L + season * 100L + episode;
  }

  /** Still image path derived for a TMDb episode: show 8001, S1E2 gives "/s8001_1_2.png". */
  static String stillPath(int tvId, int season, int episode) {
    return "/s" + tvId + "_" + season + "_" + episode + ".png";
  }

  record Root(Tmdb tmdb, Theme theme, List<Customer> customers, Xtream xtream) {}

  record Tmdb(int pageSize, Map<String, String> genres, Map<String, List<String>> lists,
      List<Movie> movies, List<Show> shows) {}

  record Logo(String filePath, @SerializedName("iso_639_1") String language) {}

  record Movie(int id, String title, String releaseDate, String imdbId, String overview,
      String posterPath, String backdropPath, List<Integer> genreIds, double voteAverage,
      int runtime, String certification, List<Logo> logos, List<String> audio,
      List<String> subtitles, List<String> torrents) {}

  record Show(int id, String name, String firstAirDate, String imdbId, String overview,
      String posterPath, String backdropPath, List<Integer> genreIds, double voteAverage,
      int episodeRunTime, String contentRating, List<Logo> logos, List<Season> seasons,
      List<String> audio, List<String> subtitles, List<String> torrents) {
    Season season(int n) {
      return seasons.stream().filter(s -> s.seasonNumber() == n).findFirst().orElse(null);
    }

    /** Episode name, or null when TMDb has no such episode. */
    String episodeName(int season, int episode) {
      Season s = season(season);
      return s == null || episode < 1 || episode > s.episodes().size()
          ? null : s.episodes().get(episode - 1);
    }
  }

  /** Episodes are listed by name; the first is episode 1. */
  record Season(int seasonNumber, List<String> episodes) {}

  record Theme(List<String> images, List<App> apps) {}

  record App(String name, @SerializedName("package") String packageName, String version, int size) {}

  record Customer(String code, String premiumizeKey, List<Host> hosts) {}

  record Host(String name, String host) {}

  record Xtream(List<User> users, List<Category> liveCategories, List<Channel> liveStreams,
      List<Category> vodCategories, List<Vod> vodStreams, List<Category> seriesCategories,
      List<Series> series) {}

  record User(String username, String password) {}

  record Category(String categoryId, String categoryName) {}

  record Channel(int streamId, String name, String categoryId, List<Programme> programmes) {}

  record Programme(String title, String description) {}

  record Vod(int streamId, String name, String categoryId, String containerExtension, Integer tmdb) {}

  /** episodes maps a season number ("1") to the episode numbers the provider has. */
  record Series(int seriesId, String name, String categoryId, String containerExtension,
      Integer tmdb, Map<String, List<Integer>> episodes) {}

  final Root root;

  private StubData(Root root) {
    this.root = root;
  }

  /** Reads {dir}/data/stubs.json. */
  static StubData load(Path stubsDir) throws IOException {
    Gson gson = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    try (Reader in = Files.newBufferedReader(stubsDir.resolve("data/stubs.json"), StandardCharsets.UTF_8)) {
      return new StubData(gson.fromJson(in, Root.class));
    }
  }

  Movie movie(int id) {
    return root.tmdb().movies().stream().filter(m -> m.id() == id).findFirst().orElse(null);
  }

  Show show(int id) {
    return root.tmdb().shows().stream().filter(s -> s.id() == id).findFirst().orElse(null);
  }

  Customer customer(String code) {
    return root.customers().stream().filter(c -> c.code().equals(code)).findFirst().orElse(null);
  }

  boolean isPremiumizeKey(String key) {
    return key != null && root.customers().stream().anyMatch(c -> key.equals(c.premiumizeKey()));
  }

  boolean isXtreamUser(String username, String password) {
    return username != null && password != null && root.xtream().users().stream()
        .anyMatch(u -> u.username().equals(username) && u.password().equals(password));
  }

  Channel channel(int streamId) {
    return root.xtream().liveStreams().stream()
        .filter(c -> c.streamId() == streamId).findFirst().orElse(null);
  }

  Vod vod(int streamId) {
    return root.xtream().vodStreams().stream().filter(v -> v.streamId() == streamId).findFirst().orElse(null);
  }

  Series series(int seriesId) {
    return root.xtream().series().stream().filter(s -> s.seriesId() == seriesId).findFirst().orElse(null);
  }
}
