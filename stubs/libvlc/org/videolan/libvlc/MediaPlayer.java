// Stand-in for libVLC's MediaPlayer class. It renders nothing: the real library is native Android
// code that cannot run on the JVM. play() fetches the media's URL with HttpURLConnection to learn
// whether the stream is reachable (and its length from X-Content-Duration), then keeps a clock.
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

public class MediaPlayer {

  public static class Event {
    public static final int Playing = 1;
    public static final int Paused = 2;
    public static final int Stopped = 3;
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

  public MediaPlayer(LibVLC libVLC) {
    if (libVLC == null) throw new IllegalArgumentException("libVLC is null");
  }

  public void attachViews(VLCVideoLayout surfaceFrame, Object displayManager,
      boolean enableSubtitles, boolean useTextureView) {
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
      long length;
      try {
        length = fetch(url);
      } catch (IOException | RuntimeException e) {
        length = -1;
      }
      final long result = length;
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

  /** Nothing is decoded, so there are no audio tracks. */
  public TrackDescription[] getAudioTracks() {
    return null;
  }

  /** Nothing is decoded, so there are no subtitle tracks. */
  public TrackDescription[] getSpuTracks() {
    return null;
  }

  /** There are no audio tracks to select. */
  public boolean setAudioTrack(int index) {
    return false;
  }

  /** Only -1 (subtitles off) can be honoured, since there are no subtitle tracks. */
  public boolean setSpuTrack(int index) {
    return index == -1;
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

  /** Runs on the main thread once the fetch started by play() finishes; length < 0 = failure. */
  private void onFetched(int generation, long length) {
    if (generation != fetchGeneration || state != State.OPENING) return;
    if (length < 0) {
      state = State.ERROR;
      deliver(new Event(Event.EncounteredError));
      return;
    }
    lengthMs = length;
    positionMs = 0;
    clockStartedAt = SystemClock.elapsedRealtime();
    state = State.PLAYING;
    deliver(new Event(Event.Buffering, 100f));
    deliver(new Event(Event.Playing));
    if (lengthMs > 0) deliver(new Event(Event.LengthChanged));
  }

  /**
   * GETs the URL, reads and discards a few bytes, and returns the length in ms taken from
   * X-Content-Duration (seconds), or 0 when the header is absent or unreadable. Throws on a
   * non-2xx answer or any I/O failure.
   */
  private static long fetch(String url) throws IOException {
    URLConnection c = new URL(url).openConnection();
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
      return parseDurationMs(conn.getHeaderField("X-Content-Duration"));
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

  private void post(Event event) {
    main.post(() -> deliver(event));
  }

  private void deliver(Event event) {
    EventListener l = listener;
    if (l != null && state != State.RELEASED) l.onEvent(event);
  }
}
