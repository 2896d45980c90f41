/*
 * Plays one stream URL, taken from the intent, with LibVLC in a full-screen activity driven by a
 * TV remote. onCreate binds views, fills the title and artwork from intent extras, and wires the
 * buttons. It then shows the bottom OSD with a focused button and a hide timer, and starts
 * playback last. The main-thread handler `ui` runs both the OSD hide timer and a 500 ms progress
 * poll that only runs while the activity is resumed. dispatchKeyEvent intercepts Back, D-pad,
 * center/Enter and I/Menu, so a first press on a hidden OSD only reveals it. The wake lock is
 * released in onStop and onDestroy, and the player and LibVLC in onDestroy.
 */
package com.example.thetv.player

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import coil.load
import com.example.thetv.R
import java.util.Locale
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

class VlcPlayerActivity : AppCompatActivity() {
  companion object {
    /**
     * Intent extra keys. A null or blank URL finishes the activity, while the other extras fall
     * back to a default title, an empty plot or skipped artwork.
     */
    const val EXTRA_URL = "url"
    const val EXTRA_TITLE = "title"
    const val EXTRA_PLOT = "plot"
    const val EXTRA_LOGO_URL = "logo_url"
    const val EXTRA_POSTER_URL = "poster_url"
    const val EXTRA_FANART_URL = "fanart_url"
  }

  /**
   * A new lock object is created on every acquire, and releaseWakeLock clears this field.
   */
  private var wakeLock: PowerManager.WakeLock? = null

  private var libVlc: LibVLC? = null
  private var mediaPlayer: MediaPlayer? = null

  private lateinit var videoLayout: VLCVideoLayout

  // Overlay views
  private lateinit var buffering: View
  private lateinit var osdScrim: View      // click/select to reveal OSD
  private lateinit var bottomBar: View
  private lateinit var bottomScrim: View   // shown and hidden together with the OSD
  private lateinit var infoPanel: View
  private lateinit var topScrim: View      // shown together with the info panel

  private lateinit var infoFanart: ImageView
  private lateinit var infoPoster: ImageView
  private lateinit var infoLogo: ImageView
  private lateinit var infoTitle: TextView
  private lateinit var infoPlot: TextView

  private lateinit var osdTitle: TextView
  private lateinit var osdTime: TextView
  private lateinit var osdDur: TextView
  private lateinit var osdProgress: ProgressBar

  private lateinit var btnInfo: View
  private lateinit var btnAudio: View
  private lateinit var btnSubs: View
  private lateinit var btnTracks: View
  private lateinit var btnRew: View
  private lateinit var btnPlayPause: TextView
  private lateinit var btnFf: View

  private val ui = Handler(Looper.getMainLooper())
  /**
   * Mirror the state last set by setOsdVisible and setInfoVisible; key handling branches on these
   * flags instead of reading view visibility.
   */
  private var osdVisible = true
  private var infoVisible = false

  /**
   * Zero means no OSD button has gained focus yet, so focusDefaultOsdButton falls back to
   * Play/Pause.
   */
  private var lastFocusedOsdId: Int = 0

  /**
   * Posted by scheduleAutoHideOsd; setOsdVisible(false) also removes any pending copy.
   */
  private val hideOsdRunnable = Runnable { setOsdVisible(false) }

  /**
   * Reposts itself every 500 ms. onResume starts it with an immediate run and onPause removes it,
   * so the poll stops while the activity is in the background.
   */
  private val progressRunnable = object : Runnable {
    override fun run() {
      updateProgressUi()
      ui.postDelayed(this, 500)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_vlc_player)

    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    acquireWakeLock()

    bindViews()
    applyMetadata()
    setupControls()

    // Views must be bound before metadata and controls touch the lateinit fields. The OSD is made
    // visible before a button is asked to take focus. Playback comes last because a missing URL
    // finishes the activity there.
    setInfoVisible(false)
    setOsdVisible(true)
    focusDefaultOsdButton()
    scheduleAutoHideOsd()

    initVlcAndPlay()
  }

  /**
   * onStop released the lock, so coming back from the background takes it again; onCreate covers
   * the first start.
   */
  override fun onRestart() {
    super.onRestart()
    acquireWakeLock()
  }

  override fun onResume() {
    super.onResume()
    ui.post(progressRunnable)
  }

  override fun onPause() {
    super.onPause()
    ui.removeCallbacks(progressRunnable)
  }

  override fun onStop() {
    super.onStop()
    releaseWakeLock()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clears both the hide timer and the progress poll before the player is released and nulled.
    ui.removeCallbacksAndMessages(null)
    releasePlayer()
    releaseWakeLock()
  }

  private fun acquireWakeLock() {
    try {
      val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
      // ACQUIRE_CAUSES_WAKEUP makes the screen turn on when the lock is acquired.
      @Suppress("DEPRECATION")
      wakeLock = pm.newWakeLock(
        PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
        "TheTV:VlcPlayerWakeLock"
      )
      // With reference counting off, a single release frees the lock regardless of how many
      // acquires ran on it.
      wakeLock?.setReferenceCounted(false)
      // No timeout is given, so the lock is held until releaseWakeLock runs in onStop.
      wakeLock?.acquire()
    } catch (_: Throwable) { }
  }

  private fun releaseWakeLock() {
    // isHeld is checked first because releasing an unheld lock throws; the field is cleared either
    // way.
    try { if (wakeLock?.isHeld == true) wakeLock?.release() } catch (_: Throwable) { }
    wakeLock = null
  }

  private fun bindViews() {
    videoLayout = findViewById(R.id.vlc_video_layout)

    buffering = findViewById(R.id.buffering)
    osdScrim = findViewById(R.id.osd_scrim)
    bottomBar = findViewById(R.id.bottom_bar)
    bottomScrim = findViewById(R.id.bottom_scrim)
    infoPanel = findViewById(R.id.info_panel)
    topScrim = findViewById(R.id.top_scrim)

    infoFanart = findViewById(R.id.info_fanart)
    infoPoster = findViewById(R.id.info_poster)
    infoLogo = findViewById(R.id.info_logo)
    infoTitle = findViewById(R.id.info_title)
    infoPlot = findViewById(R.id.info_plot)

    osdTitle = findViewById(R.id.osd_title)
    osdTime = findViewById(R.id.osd_time)
    osdDur = findViewById(R.id.osd_duration)
    osdProgress = findViewById(R.id.osd_progress)
    // Per-mille resolution; updateProgressUi scales the played fraction into 0..1000.
    osdProgress.max = 1000

    btnInfo = findViewById(R.id.btn_info)
    btnAudio = findViewById(R.id.btn_audio)
    btnSubs = findViewById(R.id.btn_subs)
    btnTracks = findViewById(R.id.btn_tracks)
    btnRew = findViewById(R.id.btn_rew)
    btnPlayPause = findViewById(R.id.btn_play_pause)
    btnFf = findViewById(R.id.btn_ff)
  }

  private fun applyMetadata() {
    val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
    val plot = intent.getStringExtra(EXTRA_PLOT) ?: ""
    val logoUrl = intent.getStringExtra(EXTRA_LOGO_URL) ?: ""
    val posterUrl = intent.getStringExtra(EXTRA_POSTER_URL) ?: ""
    val fanartUrl = intent.getStringExtra(EXTRA_FANART_URL) ?: ""

    // A blank title becomes "Now Playing" on both the OSD and the info panel.
    val finalTitle = title.ifBlank { "Now Playing" }
    osdTitle.text = finalTitle
    infoTitle.text = finalTitle
    infoPlot.text = if (plot.isNotBlank()) plot else ""

    // Artwork is loaded with Coil only for non-blank URLs; otherwise the views keep their layout
    // defaults.
    if (fanartUrl.isNotBlank()) infoFanart.load(fanartUrl)
    if (posterUrl.isNotBlank()) infoPoster.load(posterUrl)

    // The logo is made visible before loading and hidden again by onError, so a failed download
    // leaves no empty slot.
    if (logoUrl.isNotBlank()) {
      infoLogo.visibility = View.VISIBLE
      infoLogo.load(logoUrl) {
        listener(
          onError = { _, _ -> infoLogo.visibility = View.GONE },
          onSuccess = { _, _ -> },
          onStart = { },
          onCancel = { }
        )
      }
    } else {
      infoLogo.visibility = View.GONE
    }
  }

  private fun setupControls() {
    // Clicking center (when OSD hidden) reveals OSD and focuses the last used OSD button
    osdScrim.setOnClickListener {
      setOsdVisible(true)
      focusDefaultOsdButton()
      scheduleAutoHideOsd()
    }

    // Remember which OSD button is currently focused (restored when the OSD is shown again)
    fun trackFocus(v: View) {
      // Records the button's id on gaining focus so focusDefaultOsdButton can return there.
      v.setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus) lastFocusedOsdId = view.id
      }
    }
    listOf(btnRew, btnPlayPause, btnFf, btnInfo, btnAudio, btnSubs, btnTracks).forEach { trackFocus(it) }

    btnInfo.setOnClickListener {
      setInfoVisible(!infoVisible)
      setOsdVisible(true)
      scheduleAutoHideOsd()
    }

    // Steps 10 seconds; seekBy clamps the target to the stream length and does nothing when the
    // length is unknown.
    btnRew.setOnClickListener { seekBy(-10_000) }
    btnFf.setOnClickListener { seekBy(+10_000) }

    btnPlayPause.setOnClickListener {
      togglePlayPause()
      setOsdVisible(true)
      // keep focus on the Play/Pause button we just pressed
      scheduleAutoHideOsd()
    }

    btnAudio.setOnClickListener { showAudioPicker() }
    btnSubs.setOnClickListener { showSubtitlePicker() }

    btnTracks.setOnClickListener {
      // A two-item menu that opens the same pickers as the Audio and Subs buttons.
      AlertDialog.Builder(this)
        .setTitle("Tracks")
        .setItems(arrayOf("Audio", "Subtitles")) { _, which ->
          if (which == 0) showAudioPicker() else showSubtitlePicker()
        }
        .setNegativeButton("Close", null)
        .show()
    }
  }

  private fun initVlcAndPlay() {
    val url = intent.getStringExtra(EXTRA_URL)?.trim().orEmpty()
    if (url.isBlank()) {
      Toast.makeText(this, "Missing stream URL", Toast.LENGTH_SHORT).show()
      finish()
      return
    }

    try {
      // Sets how many milliseconds of network stream data LibVLC buffers before playing.
      val args = arrayListOf(
        "--network-caching=1500"
      )
      val lib = LibVLC(this, args)
      libVlc = lib

      mediaPlayer = MediaPlayer(lib).apply {
        // No display manager, no subtitles surface, and no TextureView.
        attachViews(videoLayout, null, false, false)
      }

      // Each branch updates views through runOnUiThread; any other event type is ignored.
      mediaPlayer?.setEventListener { event ->
        when (event.type) {
          MediaPlayer.Event.Buffering -> runOnUiThread {
            val p = event.buffering
            // A buffering percentage from 0 to 98.9 shows the spinner; for example, 45.0 shows it
            // and 100.0 hides it.
            buffering.visibility = if (p in 0f..98.9f) View.VISIBLE else View.GONE
          }
          MediaPlayer.Event.Playing -> runOnUiThread {
            buffering.visibility = View.GONE
            updateProgressUi()
          }
          MediaPlayer.Event.LengthChanged -> runOnUiThread {
            updateProgressUi()
          }
          // Finishing after end of stream or an error leads to onDestroy, which releases the
          // player.
          MediaPlayer.Event.EndReached -> runOnUiThread {
            finish()
          }
          MediaPlayer.Event.EncounteredError -> runOnUiThread {
            buffering.visibility = View.GONE
            Toast.makeText(this, "Playback error", Toast.LENGTH_SHORT).show()
            finish()
          }
        }
      }

      val media = Media(lib, Uri.parse(url)).apply {
        // Hardware decoding is enabled but not forced.
        setHWDecoderEnabled(true, false)
      }
      mediaPlayer?.media = media
      // Assigning the media to the player gives the player its own reference, so the local
      // reference is released right away.
      media.release()
      mediaPlayer?.play()
    } catch (t: Throwable) {
      Toast.makeText(this, "VLC init failed: ${t.message}", Toast.LENGTH_LONG).show()
      finish()
    }
  }

  private fun releasePlayer() {
    // Each step is wrapped on its own so a throw in stop or detach still lets the later releases
    // run. The player is released before the LibVLC instance it was built from.
    runCatching { mediaPlayer?.stop() }
    runCatching { mediaPlayer?.detachViews() }
    runCatching { mediaPlayer?.release() }
    mediaPlayer = null

    runCatching { libVlc?.release() }
    libVlc = null
  }

  private fun setOsdVisible(show: Boolean) {
    osdVisible = show
    bottomBar.visibility = if (show) View.VISIBLE else View.GONE
    bottomScrim.visibility = if (show) View.VISIBLE else View.GONE
    // While the OSD is shown, the full-screen scrim is gone so clicks and focus reach the bar.
    // Showing does not start the hide timer, so callers do that themselves.
    osdScrim.visibility = if (show) View.GONE else View.VISIBLE
    osdScrim.isClickable = !show
    if (!show) ui.removeCallbacks(hideOsdRunnable)
  }

  private fun setInfoVisible(show: Boolean) {
    infoVisible = show
    infoPanel.visibility = if (show) View.VISIBLE else View.GONE

    // top scrim is only visible while the info panel is visible
    topScrim.visibility = if (show) View.VISIBLE else View.GONE
  }

  private fun scheduleAutoHideOsd() {
    // Removing before posting keeps at most one timer pending, and each interaction restarts the
    // full 4000 ms.
    ui.removeCallbacks(hideOsdRunnable)
    ui.postDelayed(hideOsdRunnable, 4000)
  }

  private fun updateProgressUi() {
    // onResume can run before the player exists or after it was released; in that case the views
    // are left untouched.
    val mp = mediaPlayer ?: return
    val t = safeTime()
    val d = safeDuration()

    osdTime.text = formatTime(t)
    osdDur.text = if (d > 0) formatTime(d) else "--:--"

    if (d > 0) {
      // Example: t=30000 and d=120000 give 0.25, so progress is 250. A zero length, as for a
      // stream whose length is unknown, shows "--:--" and an empty bar.
      val p = (t.toDouble() / d.toDouble()).coerceIn(0.0, 1.0)
      osdProgress.progress = (p * 1000.0).toInt()
    } else {
      osdProgress.progress = 0
    }

    // togglePlayPause does not change this label, so it catches up within one 500 ms poll tick.
    btnPlayPause.text = if (mp.isPlaying) "❚❚" else "▶"
  }

  private fun togglePlayPause() {
    val mp = mediaPlayer ?: return
    try {
      if (mp.isPlaying) mp.pause() else mp.play()
    } catch (_: Throwable) { }
  }

  private fun seekBy(deltaMs: Long) {
    val mp = mediaPlayer ?: return
    val cur = safeTime()
    val dur = safeDuration()
    // With no known length, nothing seeks and the OSD is not revealed. Example: cur 5000 with
    // -10000 clamps to 0.
    if (dur <= 0) return
    val target = (cur + deltaMs).coerceIn(0L, dur)
    try { mp.setTime(target) } catch (_: Throwable) { }

    setOsdVisible(true)
    scheduleAutoHideOsd()
  }

  private fun showAudioPicker() {
    val mp = mediaPlayer ?: return
    // A null track list counts as empty; unnamed tracks are labelled "Audio <id>".
    val tracks = mp.audioTracks ?: emptyArray()

    if (tracks.isEmpty()) {
      Toast.makeText(this, "No audio tracks", Toast.LENGTH_SHORT).show()
      return
    }

    val labels = tracks.map { t ->
      t.name?.takeIf { it.isNotBlank() } ?: "Audio ${t.id}"
    }.toTypedArray()

    // Labels are built in the same order as tracks, so the clicked index selects the matching
    // track id.
    AlertDialog.Builder(this)
      .setTitle("Audio Track")
      .setItems(labels) { _, which ->
        runCatching { mp.setAudioTrack(tracks[which].id) }
        setOsdVisible(true)
        scheduleAutoHideOsd()
      }
      .setNegativeButton("Close", null)
      .show()
  }

  private fun showSubtitlePicker() {
    val mp = mediaPlayer ?: return
    val tracks = mp.spuTracks ?: emptyArray()

    if (tracks.isEmpty()) {
      Toast.makeText(this, "No subtitles", Toast.LENGTH_SHORT).show()
      return
    }

    // Index 0 maps to id -1 for "Off", and each later index maps to its track id. The list is only
    // built when at least one subtitle track exists.
    val all = mutableListOf<Pair<Int, String>>()
    all.add(-1 to "Off")
    for (t in tracks) {
      val name = t.name?.takeIf { it.isNotBlank() } ?: "Sub ${t.id}"
      all.add(t.id to name)
    }

    val labels = all.map { it.second }.toTypedArray()

    AlertDialog.Builder(this)
      .setTitle("Subtitles")
      .setItems(labels) { _, which ->
        runCatching { mp.setSpuTrack(all[which].first) }
        setOsdVisible(true)
        scheduleAutoHideOsd()
      }
      .setNegativeButton("Close", null)
      .show()
  }

  private fun confirmExit() {
    // Closes info, shows the OSD and cancels the hide timer while the dialog is open; "No"
    // restarts the timer.
    setOsdVisible(true)
    setInfoVisible(false)
    ui.removeCallbacks(hideOsdRunnable)

    AlertDialog.Builder(this)
      .setTitle("Exit playback?")
      .setMessage("Do you want to stop playback and exit?")
      .setPositiveButton("Yes") { _, _ -> finish() }
      .setNegativeButton("No") { d, _ -> d.dismiss(); scheduleAutoHideOsd() }
      .show()
  }

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    // Only key-down is handled here; key-up and unlisted keys go straight to super.
    if (event.action == KeyEvent.ACTION_DOWN) {
      when (event.keyCode) {
        KeyEvent.KEYCODE_BACK -> {
          // The first Back closes the info panel, and a Back with the panel closed asks whether to
          // exit.
          if (infoVisible) {
            setInfoVisible(false)
            setOsdVisible(true)
            focusDefaultOsdButton()
            scheduleAutoHideOsd()
            return true
          }
          confirmExit()
          return true
        }

        // This branch does not return, so the event reaches super, which moves focus between the
        // buttons.
        KeyEvent.KEYCODE_DPAD_LEFT,
        KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_DPAD_UP,
        KeyEvent.KEYCODE_DPAD_DOWN -> {
          // show OSD if hidden; do NOT toggle play/pause
          if (!osdVisible) {
            setOsdVisible(true)
            focusDefaultOsdButton()
          }
          scheduleAutoHideOsd()
        }

        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
          // When OSD is hidden, first press ONLY reveals OSD.
          // When OSD is visible, if a specific OSD button is focused -> click it.
          // Else -> play/pause.
          if (!osdVisible) {
            setOsdVisible(true)
            focusDefaultOsdButton()
            scheduleAutoHideOsd()
            return true
          }

          // Clicking here and returning true consumes the key, so super does not also deliver it
          // to the button.
          val focused = currentFocus
          if (focused != null && isOsdButton(focused)) {
            focused.performClick()
            setOsdVisible(true)
            scheduleAutoHideOsd()
            return true
          }

          // Not on a specific OSD button → toggle play/pause
          togglePlayPause()
          setOsdVisible(true)
          // return focus to the last used OSD button (play/pause by default)
          focusDefaultOsdButton()
          scheduleAutoHideOsd()
          return true
        }

        KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_MENU -> {
          // Same toggle as the Info button, plus restoring focus to the last used OSD button.
          setInfoVisible(!infoVisible)
          setOsdVisible(true)
          focusDefaultOsdButton()
          scheduleAutoHideOsd()
          return true
        }
      }
    }
    return super.dispatchKeyEvent(event)
  }

  private fun isOsdButton(v: View): Boolean =
    v.id == R.id.btn_rew ||
      v.id == R.id.btn_play_pause ||
      v.id == R.id.btn_ff ||
      v.id == R.id.btn_info ||
      v.id == R.id.btn_audio ||
      v.id == R.id.btn_subs ||
      v.id == R.id.btn_tracks

  private fun focusDefaultOsdButton() {
    // If the stored id is not found in the layout, focus goes to Play/Pause.
    val target = lastFocusedOsdId.takeIf { it != 0 } ?: R.id.btn_play_pause
    findViewById<View?>(target)?.requestFocus() ?: btnPlayPause.requestFocus()
  }

  /**
   * Player errors give 0, and negative values clamp to 0, so callers treat 0 as an unknown time or
   * length.
   */
  private fun safeTime(): Long = runCatching { (mediaPlayer?.time ?: 0L) }.getOrDefault(0L).coerceAtLeast(0L)
  private fun safeDuration(): Long = runCatching { (mediaPlayer?.length ?: 0L) }.getOrDefault(0L).coerceAtLeast(0L)

  private fun formatTime(ms: Long): String {
    // Example: 3725000 ms is 3725 s, giving h=1, m=2, s=5 and "1:02:05"; 65000 gives "01:05".
    // Hours are not wrapped, and Locale.US keeps the digits ASCII.
    val totalSec = (ms / 1000).toInt()
    val s = totalSec % 60
    val m = (totalSec / 60) % 60
    val h = totalSec / 3600
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
    else String.format(Locale.US, "%02d:%02d", m, s)
  }
}
