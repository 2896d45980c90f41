/*
 * Shows a live-TV program guide as a time-windowed grid of channel rows, with a category drawer
 * and an embedded player. Once the list has been laid out, the minute scale is sized from the grid
 * width. ensureCategoriesThenLoad then checks the stored Xtream credentials, probes the server,
 * fills channelsCache from the repo, and filters that cache into the row adapter for the chosen
 * category. A global focus listener turns each focused program cell into overlay details and a
 * fetched description, and binds Enter/Center on that cell to playChannel. LivePlaybackState
 * carries the last category and channel between loads, and the player is paused, resumed and
 * released with the fragment's lifecycle.
 */
package com.example.thetv.epg.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.example.thetv.R
import com.example.thetv.databinding.FragmentEpgGridBinding
import com.example.thetv.epg.core.Prefs
import com.example.thetv.epg.data.EpgRepo
import com.example.thetv.epg.data.NewEpgRepo
import com.example.thetv.epg.net.Channel
import com.example.thetv.epg.ui.login.CustomerLoginDialog
import com.google.android.material.navigation.NavigationView
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

class EpgGridFragment : Fragment() {

    private var _binding: FragmentEpgGridBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so code that can run after the view is gone
     * reads _binding directly instead.
     */
    private val binding get() = _binding!!

    private lateinit var repo: EpgRepo
    private lateinit var timebarAdapter: EpgTimebarAdapter
    private lateinit var rowAdapter: EpgChannelRowAdapter
    private lateinit var catAdapter: CategoriesAdapter

    /**
     * Together with the grid width this fixes pixels per minute; for example, a 1000 px list minus
     * a 160 px header gives 840 / 180 ≈ 4.67 px per minute.
     */
    private var windowMinutes = 180
    private var minuteWidthPx = 3f         // recomputed on first layout
    /**
     * Subtracted from the grid width for minuteWidthPx and added to the now-line offset, so both
     * line up with the program lanes.
     */
    private val channelHeaderWidthDp = 80f

    /**
     * Epoch millis at the grid's left edge, set to 30 minutes before now by
     * recomputeMinuteWidthAndApply; it stays 0 until that first runs.
     */
    private var windowStartUtc = 0L

    /**
     * Held in a field so onDestroyView can remove the same instance that onViewCreated added.
     */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        handleProgramFocus(newFocus)
    }

    // Cache all channels and filter locally
    private var channelsCache: List<Channel> = emptyList()
    /**
     * Last id passed to onCategorySelected, where null means all; playChannel copies it into
     * LivePlaybackState.
     */
    private var selectedCategoryId: String? = null

    private var player: ExoPlayer? = null
    /**
     * Each handle is cancelled before its replacement starts, so an older load or description
     * lookup cannot overwrite newer results.
     */
    private var loadingJob: Job? = null
    private var programInfoJob: Job? = null

    companion object {
        private const val TAG = "EpgGridFragment"
        fun newInstance() = EpgGridFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEpgGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        repo = EpgRepo()
        initPlayer()

        binding.timebar.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        timebarAdapter = EpgTimebarAdapter()
        rowAdapter = EpgChannelRowAdapter()
        binding.timebar.adapter = timebarAdapter
        binding.recycler.adapter = rowAdapter
        binding.recycler.setHasFixedSize(true)
        (binding.recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.timebar.setHasFixedSize(true)

        // Must run before any load, since ensureCategoriesThenLoad submits into catAdapter, which
        // is created here.
        setupDrawer(binding.nav)
        binding.btnCategory.setOnClickListener { openDrawer() }
        binding.btnCategory.setOnKeyListener { _, keyCode, ev ->
            if (ev.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                openDrawer(); true
            } else false
        }

        // Listens on the whole view tree, so every focus change reaches handleProgramFocus, which
        // filters out views that are not program cells.
        binding.recycler.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)

        // Defer everything that depends on size
        if (ViewCompat.isLaidOut(binding.recycler) && !binding.recycler.isLayoutRequested) {
            recomputeMinuteWidthAndApply()
            // Without stored credentials, the drawer and login dialog open instead, and the
            // dialog's callback starts the load.
            if (Prefs.getXtream(requireContext()) == null) {
                openDrawer(); toast("Please login to load Live TV.")
                CustomerLoginDialog.show(childFragmentManager) { ensureCategoriesThenLoad() }
            } else ensureCategoriesThenLoad()
        } else {
            binding.recycler.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removing itself first makes this setup and load run once rather than on
                    // every later relayout.
                    binding.recycler.removeOnLayoutChangeListener(this)
                    recomputeMinuteWidthAndApply()
                    if (Prefs.getXtream(requireContext()) == null) {
                        openDrawer(); toast("Please login to load Live TV.")
                        CustomerLoginDialog.show(childFragmentManager) { ensureCategoriesThenLoad() }
                    } else ensureCategoriesThenLoad()
                }
            })
        }
    }

    private fun setupDrawer(nav: NavigationView) {
        val header = nav.getHeaderView(0)
        val catRecycler = header.findViewById<RecyclerView>(R.id.recycler_categories_drawer)
        catRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // A null category falls through to onCategorySelected(null), which shows every cached
        // channel; the pick is also stored for the next load.
        catAdapter = CategoriesAdapter { cat ->
            val id = cat?.category_id
            onCategorySelected(id)
            LivePlaybackState.lastCategoryId = id
            binding.drawer.closeDrawer(GravityCompat.START)
        }
        catRecycler.adapter = catAdapter

        nav.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_system_settings -> startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
                R.id.action_customer_login -> CustomerLoginDialog.show(childFragmentManager) { ensureCategoriesThenLoad() }
            }
            binding.drawer.closeDrawer(GravityCompat.START)
            true
        }
    }

    private fun normalizeHost(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isBlank()) return trimmed
        val noSlash = trimmed.trimEnd('/')
        return if (noSlash.startsWith("http://", true) || noSlash.startsWith("https://", true)) noSlash
        else "http://$noSlash"
    }

    /**
     * Makes two blocking GETs on player_api.php, for live categories and live streams, and returns
     * the length of each JSON array. It must be called off the main thread, as
     * ensureCategoriesThenLoad does with Dispatchers.IO.
     */
    private suspend fun probeXtream(host: String, user: String, pass: String): Pair<Int, Int> {
        val client = OkHttpClient()
        val catsUrl = "$host/player_api.php?username=${urlEncode(user)}&password=${urlEncode(pass)}&action=get_live_categories"
        val chUrl   = "$host/player_api.php?username=${urlEncode(user)}&password=${urlEncode(pass)}&action=get_live_streams"
        fun fetchBody(url: String): String {
            val req = Request.Builder().url(url).get().build()
            client.newCall(req).execute().use { resp ->
                // Query string carries the credentials; keep it out of the message
                if (!resp.isSuccessful) throw Exception("HTTP ${resp.code} for ${url.substringBefore('?')}")
                return resp.body?.string().orEmpty()
            }
        }
        val catsBody = fetchBody(catsUrl)
        val chBody   = fetchBody(chUrl)
        // A body that is not a JSON array counts as 0 rather than failing the probe; only a
        // non-2xx status throws.
        val cCount = try { JSONArray(catsBody).length() } catch (_: Exception) { 0 }
        val chCount = try { JSONArray(chBody).length() } catch (_: Exception) { 0 }
        Log.d(TAG, "probe catsBody head=${catsBody.take(120)}")
        Log.d(TAG, "probe chBody head=${chBody.take(120)}")
        return cCount to chCount
    }
    private fun urlEncode(s: String): String = URLEncoder.encode(s, "UTF-8")

    internal fun ensureCategoriesThenLoad() {
        // Cancels a load still in flight so two loads never write channelsCache or the adapters at
        // the same time.
        loadingJob?.cancel()
        binding.progress.visibility = View.VISIBLE

        val creds = Prefs.getXtream(requireContext())
        if (creds == null) { binding.progress.visibility = View.GONE; toast("Please log in first."); openDrawer(); return }

        val fixedHost = normalizeHost(creds.host)
        if (fixedHost != creds.host.trimEnd('/')) {
            Prefs.saveXtream(requireContext(), fixedHost, creds.user, creds.pass, creds.customer)
            toast("Fixed host: $fixedHost")
        }
        rowAdapter.setCredentials(fixedHost, creds.user, creds.pass)

        // Runs on the view's lifecycle scope, so destroying the view cancels the load.
        loadingJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A failed probe is only reported; the repo is still asked for categories and
                // channels afterwards.
                try {
                    val (cCount, chCount) = withContext(Dispatchers.IO) { probeXtream(fixedHost, creds.user, creds.pass) }
                    toast("Xtream OK: cats=$cCount • channels=$chCount")
                    if (cCount == 0 && chCount == 0) {
                        toast("Xtream returned 0. Check host/user/pass.")
                        openDrawer()
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so a newer load or view destruction ends this
                    // coroutine instead of carrying on with the repo calls.
                    if (e is CancellationException) throw e
                    toast("Xtream FAIL: ${e.message}")
                    Log.e(TAG, "Xtream probe failed", e)
                    openDrawer()
                }

                val cats = repo.getLiveCategories(requireContext())
                val all = repo.getChannels(requireContext())
                channelsCache = all
                Log.d(TAG, "Repo loaded categories=${cats.size}, channels=${channelsCache.size}")
                toast("Repo: cats=${cats.size} • channels=${channelsCache.size}")

                // Read before submit(), whose "All" pick through onPick clears the stored category
                val lastCat = LivePlaybackState.lastCategoryId
                val lastChannelId = LivePlaybackState.lastChannelId
                catAdapter.submit(cats)
                if (cats.isEmpty() && channelsCache.isEmpty()) {
                    toast("Repo returned empty. Xtream probe above tells why.")
                    rowAdapter.submitList(emptyList())
                    openDrawer()
                    return@launch
                }

                // Restores the remembered category, or all channels when none was stored; the next
                // check falls back to the first category when that leaves no rows.
                if (!lastCat.isNullOrEmpty()) onCategorySelected(lastCat) else onCategorySelected(null)
                if (rowAdapter.currentList.isEmpty() && channelsCache.isNotEmpty() && cats.isNotEmpty()) {
                    val first = cats.firstOrNull()?.category_id
                    if (!first.isNullOrBlank()) { toast("Auto selecting first category…"); onCategorySelected(first) }
                }
                // Replays the last channel only if its id is still in the freshly loaded cache.
                if (!lastChannelId.isNullOrEmpty()) channelsCache.find { it.id == lastChannelId }?.let { playChannel(it) }
                if (rowAdapter.currentList.isEmpty()) { toast("No visible channels. Pick a category."); openDrawer() }

            } catch (t: Throwable) {
                // Any other failure empties the drawer, the cache and the rows, so nothing from an
                // earlier load stays on screen.
                if (t is CancellationException) throw t
                val msg = t.message ?: "Unknown error"
                Log.e(TAG, "EPG load failed: $msg", t)
                // Caps the toast at the first 160 characters of the message.
                toast("EPG load failed: ${msg.substring(0, minOf(160, msg.length))}")
                catAdapter.submit(emptyList())
                channelsCache = emptyList()
                rowAdapter.submitList(emptyList())
                openDrawer()
            } finally {
                // Reads _binding because this can run after the view has been destroyed.
                _binding?.progress?.visibility = View.GONE
            }
        }
    }

    private fun onCategorySelected(catId: String?) {
        selectedCategoryId = catId
        // Null, blank, "0" or "All" in any case means every cached channel; any other id keeps
        // only exact category_id matches.
        val filtered = if (catId.isNullOrBlank() || catId == "0" || catId.equals("All", true)) {
            channelsCache
        } else {
            channelsCache.filter { it.category_id == catId }
        }
        Log.d(TAG, "onCategorySelected(catId=$catId) -> ${filtered.size} channels (cache=${channelsCache.size})")
        rowAdapter.submitList(filtered)
        // The cache check keeps an empty load from also reporting an empty category.
        if (filtered.isEmpty() && channelsCache.isNotEmpty()) toast("No channels for this category.")
    }

    private fun recomputeMinuteWidthAndApply() {
        val density = resources.displayMetrics
        val hPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, channelHeaderWidthDp, density)
        val available = binding.recycler.width - hPx
        // The floor of 1 px keeps the scale positive when the list is no wider than the channel
        // header.
        minuteWidthPx = max(1f, available / windowMinutes.toFloat())
        rowAdapter.setMinuteWidth(minuteWidthPx)
        timebarAdapter.setMinuteWidth(minuteWidthPx)

        // Starting 30 minutes back puts now one sixth of the way into the default 180-minute
        // window.
        windowStartUtc = System.currentTimeMillis() - 30 * 60_000L
        timebarAdapter.submitWindow(windowStartUtc, windowMinutes)
        syncNowLine()
    }

    private fun syncNowLine() {
        val now = System.currentTimeMillis()
        // With 4.67 px per minute, 30 minutes past the window start lands about 140 px into the
        // lanes, plus the header width.
        val offsetMin = ((now - windowStartUtc).toDouble() / 60_000.0).toFloat()
        val density = resources.displayMetrics
        val hPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, channelHeaderWidthDp, density)
        binding.nowLine.translationX = (offsetMin * minuteWidthPx) + hPx
        val visible = offsetMin in 0f..windowMinutes.toFloat()
        // INVISIBLE rather than GONE hides the line but keeps its layout when now falls outside
        // the window.
        binding.nowLine.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Shows details of the focused program in the overlay panel. */
    private fun handleProgramFocus(newFocus: View?) {
        val b = _binding ?: return
        val focusedView = newFocus ?: return
        // Only react to program cells
        val title = focusedView.findViewById<TextView?>(R.id.programTitle)?.text?.toString().orEmpty()
        // Only views holding a non-blank programTitle count, so channel headers and buttons leave
        // the panel unchanged.
        if (title.isBlank()) return

        // Walk up to the program lane; the lane's direct child is the program cell
        var current: View? = focusedView
        var programLane: RecyclerView? = null
        var programView: View? = null
        // Stops at the first RecyclerView ancestor, which is the program lane and not the outer
        // channel list.
        while (current != null) {
            val parent = current.parent
            if (parent is RecyclerView) {
                programLane = parent
                programView = current
                break
            }
            current = parent as? View
        }
        if (programLane == null || programView == null) return

        // Extract channel from row
        val rowRoot = programLane.parent as? ViewGroup ?: return
        if (rowRoot.childCount == 0) return
        val leftColumn = rowRoot.getChildAt(0) as? ViewGroup ?: return
        val channelLogo = leftColumn.getChildAt(0) as? ImageView
        val channelTitle = leftColumn.getChildAt(1) as? TextView

        // Update overlay panel (panel exists in XML)
        b.infoProgramTitle.text = title
        b.infoChannelTitle.text = channelTitle?.text ?: ""
        b.infoLogo.setImageDrawable(channelLogo?.drawable)
        // Clearing at once keeps the previous program's description from showing while the lookup
        // runs.
        b.infoProgramDescription.text = "" // to be filled by EPG

        // Determine which channel row (position) we’re in
        val pos = binding.recycler.getChildAdapterPosition(rowRoot)
        if (pos == RecyclerView.NO_POSITION) return
        val channel = rowAdapter.currentList.getOrNull(pos) ?: return
        val creds = Prefs.getXtream(requireContext()) ?: return
        val streamId = channel.id.toIntOrNull() ?: return

        // Approx program start based on X position
        val startPx = programView.x
        val minutes = (startPx / minuteWidthPx).toInt()
        val approxStart = windowStartUtc + minutes * 60_000L

        // A newer focus cancels the older lookup, so a late answer cannot show another program.
        programInfoJob?.cancel()
        programInfoJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val programs = NewEpgRepo.load(
                    normalizeHost(creds.host),
                    creds.user, creds.pass,
                    streamId,
                    12
                )
                // Takes the first program whose start <= approxStart < end; when none matches, the
                // description stays empty.
                val item = programs.firstOrNull { p -> approxStart < p.end && p.start <= approxStart }
                val desc = item?.description?.takeIf { it.isNotBlank() } ?: ""
                _binding?.infoProgramDescription?.text = desc
            } catch (_: Exception) {
                // silent
            }
        }

        // Enter/Center to play
        focusedView.setOnKeyListener { _, keyCode, ev ->
            if (ev.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Set on every focus, replacing any earlier listener on that view, so Enter plays
                // the channel of the latest focus.
                playChannel(channel); true
            } else false
        }
    }

    // --- Player ---
    private fun initPlayer() {
        // One player per view; onDestroyView nulls it so the next view builds a fresh one.
        if (player != null) return
        val exo = ExoPlayer.Builder(requireContext()).build()
        binding.livePlayerView.player = exo
        // No on-screen playback controls are shown over the preview.
        binding.livePlayerView.useController = false
        player = exo
    }

    private fun playChannel(channel: Channel) {
        val creds = Prefs.getXtream(requireContext()) ?: run { toast("Please log in first."); openDrawer(); return }
        val streamId = channel.id.toIntOrNull() ?: run { toast("Invalid channel id."); return }
        // Live URL shape is host/live/user/pass/streamId, with the host normalized the same way as
        // for the probe.
        val url = "${normalizeHost(creds.host)}/live/${creds.user}/${creds.pass}/${streamId}"
        val p = player ?: run { toast("Player not ready."); return }
        try {
            p.setMediaItem(MediaItem.fromUri(url))
            p.prepare()
            p.playWhenReady = true
            binding.livePlaceholder.visibility = View.GONE
            // Recorded only after the player calls return without throwing, so a failed start does
            // not become the channel replayed on the next load.
            LivePlaybackState.lastChannelId = channel.id
            LivePlaybackState.lastCategoryId = selectedCategoryId
        } catch (t: Throwable) {
            toast("Playback failed: ${t.message ?: "Unknown error"}")
        }
    }

    private fun toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()

    /**
     * Uses _binding so a call after the view is gone does nothing.
     */
    fun openDrawer() { _binding?.drawer?.openDrawer(GravityCompat.START) }

    override fun onResume() {
        super.onResume()
        // Plays again the channel that onPause stopped
        player?.takeIf { it.mediaItemCount > 0 }?.run { prepare(); playWhenReady = true }
    }

    override fun onPause() {
        super.onPause()
        // stop() keeps the media item, which onResume checks for and prepares again.
        player?.playWhenReady = false
        player?.stop()
    }

    override fun onDestroyView() {
        loadingJob?.cancel()
        // Runs before _binding is cleared, while the recycler and its view tree are still
        // reachable.
        binding.recycler.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        binding.recycler.adapter = null
        try { player?.release() } catch (_: Exception) {}
        // Nulling after release lets initPlayer create a new player for the next view instead of
        // returning early.
        player = null
        _binding = null
        super.onDestroyView()
    }
}
