// Stand-in for the TMDb API v3 at https://api.themoviedb.org/3/: the lists (paged), movie and TV
// details (with append_to_response), seasons and images the app asks for, answered from the
// "tmdb" part of stubs/data/stubs.json. api_key is accepted whatever it holds (the app sends it
// empty); unknown ids and paths get TMDb's 404 JSON.
package com.example.thetv.stubs;

import static com.example.thetv.stubs.Http.json;
import static com.example.thetv.stubs.Http.obj;
import static com.example.thetv.stubs.Http.parseInt;

import com.example.thetv.stubs.Http.Req;
import com.example.thetv.stubs.StubData.Logo;
import com.example.thetv.stubs.StubData.Movie;
import com.example.thetv.stubs.StubData.Show;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class TmdbApi extends Dispatcher {
  private final StubData data;

  TmdbApi(StubData data) {
    this.data = data;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    Req r = Req.of(request);
    if (!r.seg(0).equals("3")) return missing();
    String path = String.join("/", r.segments().subList(1, r.segments().size()));
    List<String> list = data.root.tmdb().lists().get(path);
    if (list != null) return page(list, r.param("page"), path.startsWith("trending/"));

    Integer id = parseInt(r.seg(2));
    if (id == null) return missing();
    // Each title gets exactly one backdrop and one poster plus its listed logos, and every image
    // has vote_average 5.3 and vote_count 1, where TMDb returns every image it holds with its own
    // votes.
    if (r.is("3", "movie", "*", "images") || r.is("3", "tv", "*", "images")) {
      Map<String, Object> images = images(r.seg(1), id);
      if (images == null) return missing();
      Map<String, Object> body = obj("id", id);
      body.putAll(images);
      return json(body);
    }
    Set<String> append = Arrays.stream(Objects.requireNonNullElse(r.param("append_to_response"), "")
        .split(",")).map(String::trim).collect(Collectors.toSet());
    if (r.is("3", "movie", "*")) return movie(data.movie(id), append);
    if (r.is("3", "tv", "*")) return show(data.show(id), append);
    if (r.is("3", "tv", "*", "season", "*")) return season(data.show(id), parseInt(r.seg(4)));
    return missing();
  }

  static MockResponse missing() {
    return json(404, obj("success", false, "status_code", 34,
        "status_message", "The resource you requested could not be found."));
  }

  /** One page of a list of "movie/{id}" and "tv/{id}" entries; media_type only in trending. */
  private MockResponse page(List<String> refs, String pageParam, boolean withMediaType) {
    Integer page = pageParam == null ? Integer.valueOf(1) : parseInt(pageParam);
    if (page == null || page < 1 || page > 500) {
      return json(400, obj("success", false, "status_code", 22, "status_message",
          "Invalid page: Pages start at 1 and max at 500. They are expected to be an integer."));
    }
    int size = data.root.tmdb().pageSize();
    int n = refs.size();
    int from = Math.min((page - 1) * size, n);
    List<Object> results = new ArrayList<>();
    for (String ref : refs.subList(from, Math.min(from + size, n))) {
      String[] typeAndId = ref.split("/");
      int id = Integer.parseInt(typeAndId[1]);
      Object item = typeAndId[0].equals("movie") ? listItem(data.movie(id), withMediaType)
          : listItem(data.show(id), withMediaType);
      if (item != null) results.add(item);
    }
    return json(obj("page", page, "results", results,
        "total_pages", (n + size - 1) / size, "total_results", n));
  }

  private static Object listItem(Movie m, boolean withMediaType) {
    if (m == null) return null;
    // original_language is always "en" and original_title always equals title here, unlike TMDb,
    // which gives each title's own.
    return obj("adult", false, "backdrop_path", m.backdropPath(), "id", m.id(), "title", m.title(),
        "original_language", "en", "original_title", m.title(), "overview", m.overview(),
        "poster_path", m.posterPath(), "media_type", withMediaType ? "movie" : null,
        "genre_ids", m.genreIds(), "release_date", m.releaseDate(), "video", false,
        "vote_average", m.voteAverage());
  }

  private static Object listItem(Show s, boolean withMediaType) {
    if (s == null) return null;
    return obj("adult", false, "backdrop_path", s.backdropPath(), "id", s.id(), "name", s.name(),
        "original_language", "en", "original_name", s.name(), "overview", s.overview(),
        "poster_path", s.posterPath(), "media_type", withMediaType ? "tv" : null,
        "genre_ids", s.genreIds(), "first_air_date", s.firstAirDate(), "origin_country", List.of("US"),
        "vote_average", s.voteAverage());
  }

  private List<Object> genres(List<Integer> ids) {
    return ids.stream().map(g -> (Object) obj("id", g,
        "name", data.root.tmdb().genres().getOrDefault(String.valueOf(g), "Other"))).toList();
  }

  /** backdrops, logos and posters of a movie or show, or null when there is none. */
  private Map<String, Object> images(String type, int id) {
    String backdrop, poster;
    List<Logo> logos;
    if (type.equals("movie") && data.movie(id) != null) {
      Movie m = data.movie(id);
      backdrop = m.backdropPath();
      poster = m.posterPath();
      logos = m.logos();
    } else if (type.equals("tv") && data.show(id) != null) {
      Show s = data.show(id);
      backdrop = s.backdropPath();
      poster = s.posterPath();
      logos = s.logos();
    } else {
      return null;
    }
    return obj("backdrops", List.of(image(backdrop, null, TmdbImages.BACKDROP)),
        "logos", logos.stream().map(l -> image(l.filePath(), l.language(), TmdbImages.LOGO)).toList(),
        "posters", List.of(image(poster, "en", TmdbImages.POSTER)));
  }

  private static Object image(String path, String language, int[] size) {
    return obj("aspect_ratio", (double) size[0] / size[1], "height", size[1], "iso_639_1", language,
        "file_path", path, "vote_average", 5.3, "vote_count", 1, "width", size[0]);
  }

  private MockResponse movie(Movie m, Set<String> append) {
    if (m == null) return missing();
    // The status comes from the release date alone and is only Released or Post Production, while
    // TMDb also reports states such as Rumored, Planned, In Production or Canceled.
    boolean released = !LocalDate.parse(m.releaseDate()).isAfter(LocalDate.now());
    Map<String, Object> body = obj("adult", false, "backdrop_path", m.backdropPath(),
        "genres", genres(m.genreIds()), "id", m.id(), "imdb_id", m.imdbId(),
        "original_language", "en", "original_title", m.title(), "overview", m.overview(),
        "poster_path", m.posterPath(), "release_date", m.releaseDate(), "runtime", m.runtime(),
        "status", released ? "Released" : "Post Production", "title", m.title(),
        "vote_average", m.voteAverage());
    if (append.contains("external_ids")) body.put("external_ids", obj("id", m.id(), "imdb_id", m.imdbId()));
    if (append.contains("release_dates")) {
      // Only a single US entry of type 3 is ever listed, where TMDb lists release dates for many
      // countries and release types.
      List<Object> us = m.certification() == null ? List.of() : List.of(obj("iso_3166_1", "US",
          "release_dates", List.of(obj("certification", m.certification(), "iso_639_1", "",
              "note", "", "release_date", m.releaseDate() + "T00:00:00.000Z", "type", 3))));
      body.put("release_dates", obj("results", us));
    }
    if (append.contains("images")) body.put("images", images("movie", m.id()));
    return json(body);
  }

  private MockResponse show(Show s, Set<String> append) {
    if (s == null) return missing();
    List<Object> seasons = s.seasons().stream().map(se -> (Object) obj("episode_count",
        se.episodes().size(), "id", s.id() * 100 + se.seasonNumber(), "name",
        "Season " + se.seasonNumber(), "overview", "", "season_number", se.seasonNumber())).toList();
    // status is always Returning Series and origin_country always US for every show, where TMDb
    // reports each show's own, such as Ended.
    Map<String, Object> body = obj("backdrop_path", s.backdropPath(),
        "episode_run_time", List.of(s.episodeRunTime()), "first_air_date", s.firstAirDate(),
        "genres", genres(s.genreIds()), "id", s.id(), "name", s.name(),
        "number_of_episodes", s.seasons().stream().mapToInt(se -> se.episodes().size()).sum(),
        "number_of_seasons", s.seasons().size(), "origin_country", List.of("US"),
        "original_language", "en", "original_name", s.name(), "overview", s.overview(),
        "poster_path", s.posterPath(), "seasons", seasons, "status", "Returning Series",
        "vote_average", s.voteAverage());
    if (append.contains("external_ids")) body.put("external_ids", obj("id", s.id(), "imdb_id", s.imdbId()));
    if (append.contains("content_ratings")) {
      List<Object> us = s.contentRating() == null ? List.of()
          : List.of(obj("descriptors", List.of(), "iso_3166_1", "US", "rating", s.contentRating()));
      body.put("content_ratings", obj("results", us));
    }
    if (append.contains("images")) body.put("images", images("tv", s.id()));
    return json(body);
  }

  private MockResponse season(Show s, Integer number) {
    StubData.Season se = s == null || number == null ? null : s.season(number);
    if (se == null) return missing();
    // Episodes carry fixed values (type standard, vote_average 0.0, a made-up overview) and no
    // air_date, crew or guest_stars, which TMDb's season episodes include.
    List<Object> episodes = IntStream.rangeClosed(1, se.episodes().size()).mapToObj(e -> (Object) obj(
        "episode_number", e, "episode_type", "standard", "id", s.id() * 1000 + number * 100 + e,
        "name", se.episodes().get(e - 1),
        "overview", "Season " + number + ", episode " + e + " of " + s.name() + ".",
        "runtime", s.episodeRunTime(), "season_number", number, "show_id", s.id(),
        "still_path", StubData.stillPath(s.id(), number, e), "vote_average", 0.0)).toList();
    return json(obj("_id", "stub-" + s.id() + "-" + number, "episodes", episodes,
        "name", "Season " + number, "overview", "", "id", s.id() * 100 + number,
        "season_number", number, "vote_average", 0.0));
  }
}
