// Stand-in for libVLC's MediaPlayer class. It renders nothing: the real library is native Android
// code that cannot run on the JVM. play() fetches the media's URL with HttpURLConnection to learn
// whether the stream is reachable, its length from X-Content-Duration and the names of its audio
// and subtitle tracks from X-Audio-Tracks and X-Subtitle-Tracks (comma-separated), then keeps a
// clock. Picking a track only records the choice.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.videolan.libvlc.util.VLCVideoLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

  public static class Event {
    /**
     * These codes are this stub's own numbering; libVLC's Event constants use different values, so
     * compare event types only through these names.
     */
    public static final int Playing = 1;
    public static final int Paused = 2;
    public static final int Stopped = 3;
    /**
     * No code here ever sends EndReached: once the clock passes the length, currentPosition holds
     * at the length and the state stays PLAYING, whereas libVLC reports EndReached when the media
     * runs out.
     */
    public static final int EndReached = 4;
    public static final int EncounteredError = 5;
    public static final int Buffering = 6;
    public static final int LengthChanged = 7;

    public final int type;
    private final float buffering;

    Event(int type) {
      this(type, 0f);
    }

    Event(int type, float buffering) {
      this.type = type;
      this.buffering = buffering;
    }

    /** Buffer fill in percent (0..100); meaningful for Buffering events. */
    public float getBuffering() {
      return buffering;
    }
  }

  public interface EventListener {
    void onEvent(Event event);
  }

  public static class TrackDescription {
    public final int id;
    public final String name;

    TrackDescription(int id, String name) {
      this.id = id;
      this.name = name;
    }
  }

  private enum State { IDLE, OPENING, PLAYING, PAUSED, STOPPED, ERROR, RELEASED }

  /** What a successful fetch learnt about the stream. */
  private record Fetched(long lengthMs, TrackDescription[] audio, TrackDescription[] spu) {}

  private static final int CONNECT_TIMEOUT_MS = 10_000;
  private static final int READ_TIMEOUT_MS = 10_000;

  // All state below is read and written on the main thread only; the fetch thread hands its
  // result back through this handler.
  private final Handler main = new Handler(Looper.getMainLooper());
  private EventListener listener;
  private Media media;
  private VLCVideoLayout videoLayout;
  private State state = State.IDLE;
  private int fetchGeneration; // bumped to discard the result of a fetch that is no longer wanted
  private long lengthMs;       // 0 = unknown
  private long positionMs;     // position when the clock was last started or stopped
  private long clockStartedAt; // SystemClock.elapsedRealtime() when playback (re)started
  private TrackDescription[] audioTracks; // null = the stream named none
  private TrackDescription[] spuTracks;   // null = the stream named none
  private int audioTrack = -1;            // the picked ids; -1 = none / subtitles off
  private int spuTrack = -1;

  public MediaPlayer(LibVLC libVLC) {
    if (libVLC == null) throw new IllegalArgumentException("libVLC is null");
  }

  public void attachViews(VLCVideoLayout surfaceFrame, Object displayManager,
      boolean enableSubtitles, boolean useTextureView) {
    // Only the layout is kept; displayManager, enableSubtitles and useTextureView are ignored and
    // no video surface is set up, while libVLC draws the video and subtitles into this layout.
    videoLayout = surfaceFrame;
  }

  public void detachViews() {
    videoLayout = null;
  }

  public void setEventListener(EventListener listener) {
    this.listener = listener;
  }

  public Media getMedia() {
    return media;
  }

  public void setMedia(Media media) {
    if (state == State.RELEASED) return;
    stopInternal(false);
    this.media = media;
    lengthMs = 0;
    audioTracks = null;
    spuTracks = null;
    audioTrack = -1;
    spuTrack = -1;
    positionMs = 0;
    state = State.IDLE;
  }

  public void play() {
    switch (state) {
      case RELEASED:
      case OPENING:
      case PLAYING:
        return;
      case PAUSED:
        clockStartedAt = SystemClock.elapsedRealtime();
        state = State.PLAYING;
        post(new Event(Event.Playing));
        return;
      default:
        break;
    }
    if (media == null) return;

    state = State.OPENING;
    positionMs = 0;
    final int generation = ++fetchGeneration;
    final String url = media.uri().toString();
    Thread fetch = new Thread(() -> {
      Fetched fetched;
      try {
        fetched = fetch(url);
      } catch (IOException | RuntimeException e) {
        fetched = null;
      }
      final Fetched result = fetched;
      main.post(() -> onFetched(generation, result));
    }, "libvlc-standin-fetch");
    fetch.setDaemon(true);
    fetch.start();
  }

  public void pause() {
    if (state != State.PLAYING) return;
    positionMs = currentPosition();
    state = State.PAUSED;
    post(new Event(Event.Paused));
  }

  public void stop() {
    stopInternal(true);
  }

  public void release() {
    stopInternal(false);
    main.removeCallbacksAndMessages(null);
    state = State.RELEASED;
    listener = null;
    media = null;
    videoLayout = null;
  }

  public boolean isPlaying() {
    return state == State.PLAYING;
  }

  /** Current position in ms. */
  public long getTime() {
    return state == State.PLAYING ? currentPosition() : positionMs;
  }

  /** Length in ms, or 0 when the stream did not say. */
  public long getLength() {
    return lengthMs;
  }

  /** Seeks to {@code time} ms, clamped to [0, length] when the length is known. */
  public void setTime(long time) {
    if (state == State.RELEASED) return;
    long t = Math.max(0L, time);
    if (lengthMs > 0) t = Math.min(t, lengthMs);
    positionMs = t;
    clockStartedAt = SystemClock.elapsedRealtime();
  }

  /** The audio tracks the stream named (ids from 1), or null when it named none. */
  public TrackDescription[] getAudioTracks() {
    return audioTracks;
  }

  /** The subtitle tracks the stream named (ids from 1), or null when it named none. */
  public TrackDescription[] getSpuTracks() {
    return spuTracks;
  }

  /** Selects a listed audio track; false for any other id. */
  public boolean setAudioTrack(int index) {
    if (!listed(audioTracks, index)) return false;
    audioTrack = index;
    return true;
  }

  /** Selects a listed subtitle track, or -1 for subtitles off; false for any other id. */
  public boolean setSpuTrack(int index) {
    if (index != -1 && !listed(spuTracks, index)) return false;
    spuTrack = index;
    return true;
  }

  private static boolean listed(TrackDescription[] tracks, int id) {
    if (tracks == null) return false;
    for (TrackDescription t : tracks) {
      if (t.id == id) return true;
    }
    return false;
  }

  private long currentPosition() {
    long t = positionMs + (SystemClock.elapsedRealtime() - clockStartedAt);
    return lengthMs > 0 ? Math.min(t, lengthMs) : t;
  }

  private void stopInternal(boolean report) {
    if (state == State.RELEASED) return;
    fetchGeneration++; // a fetch still in flight is ignored when it returns
    boolean wasActive = state == State.OPENING || state == State.PLAYING || state == State.PAUSED;
    positionMs = 0;
    if (wasActive) {
      state = State.STOPPED;
      if (report) post(new Event(Event.Stopped));
    }
  }

  /** Runs on the main thread once the fetch started by play() finishes; null = failure. */
  private void onFetched(int generation, Fetched fetched) {
    if (generation != fetchGeneration || state != State.OPENING) return;
    if (fetched == null) {
      state = State.ERROR;
      deliver(new Event(Event.EncounteredError));
      return;
    }
    lengthMs = fetched.lengthMs();
    audioTracks = fetched.audio();
    spuTracks = fetched.spu();
    positionMs = 0;
    clockStartedAt = SystemClock.elapsedRealtime();
    state = State.PLAYING;
    deliver(new Event(Event.Buffering, 100f));
    deliver(new Event(Event.Playing));
    if (lengthMs > 0) deliver(new Event(Event.LengthChanged));
  }

  /**
   * GETs the URL, reads and discards a few bytes, and returns the length in ms taken from
   * X-Content-Duration (seconds), or 0 when the header is absent or unreadable, with the tracks
   * named in X-Audio-Tracks and X-Subtitle-Tracks. Throws on a non-2xx answer or any I/O failure.
   */
  private static Fetched fetch(String url) throws IOException {
    URLConnection c = new URL(url).openConnection();
    // A local file or any other non-HTTP(S) URI ends in EncounteredError here, though libVLC plays
    // such media.
    if (!(c instanceof HttpURLConnection)) {
      throw new IOException("Not an HTTP(S) URL: " + url);
    }
    HttpURLConnection conn = (HttpURLConnection) c;
    try {
      conn.setRequestMethod("GET");
      conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
      conn.setReadTimeout(READ_TIMEOUT_MS);
      int code = conn.getResponseCode();
      if (code < 200 || code > 299) {
        throw new IOException("HTTP " + code + " for " + url);
      }
      try (InputStream in = conn.getInputStream()) {
        in.read(new byte[16]);
      }
      return new Fetched(parseDurationMs(conn.getHeaderField("X-Content-Duration")),
          parseTracks(conn.getHeaderField("X-Audio-Tracks")),
          parseTracks(conn.getHeaderField("X-Subtitle-Tracks")));
    } finally {
      conn.disconnect();
    }
  }

  private static long parseDurationMs(String header) {
    if (header == null) return 0;
    try {
      double seconds = Double.parseDouble(header.trim());
      if (Double.isNaN(seconds) || Double.isInfinite(seconds) || seconds <= 0) return 0;
      return Math.round(seconds * 1000.0);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** Comma-separated names as tracks with ids from 1 in the order sent; null when none. */
  private static TrackDescription[] parseTracks(String header) {
    if (header == null) return null;
    List<TrackDescription> tracks = new ArrayList<>();
    for (String name : header.split(",")) {
      if (!name.trim().isEmpty()) tracks.add(new TrackDescription(tracks.size() + 1, name.trim()));
    }
    return tracks.isEmpty() ? null : tracks.toArray(new TrackDescription[0]);
  }

  private void post(Event event) {
    main.post(() -> deliver(event));
  }

  private void deliver(Event event) {
    EventListener l = listener;
    if (l != null && state != State.RELEASED) l.onEvent(event);
  }
}
