/*
 * Shows a full-screen dialog for one TV series. It fills the header at once from the passed
 * ContentItem, then fetches details, logos and per-season episodes through RetrofitInstance.api
 * and swaps in the richer data. The companion show() builds an instance and calls show(), which
 * binds views, wires two RecyclerView adapters and starts loadShowAndSeasons(). That method picks
 * the first season and calls loadSeason(). Season pills feed selectedSeason back into
 * loadSeason(), while episode rows and the Play button report season and episode numbers through
 * onEpisodeClick. Requests run on the IO dispatcher inside one Main-bound scope, which is
 * cancelled when the dialog closes.
 */
package com.example.thetv.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import com.example.thetv.R
import com.example.thetv.model.ContentItem
import com.example.thetv.network.RetrofitInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * Full-screen series details dialog:
 * - Backdrop, poster and logo/title
 * - Dotted metadata line (rating • year • runtime • genre)
 * - Season pills + episode rows with still
 * - D-Pad friendly focus + gentle scaling
 */
class SeriesDetailsDialog private constructor(
    private val activity: Activity,
    private val tvId: Int,
    private val apiKey: String,
    private val meta: ContentItem,
    private val onEpisodeClick: (season: Int, episode: Int) -> Unit
) {

    /**
     * Main dispatcher so coroutines can touch views after each withContext(IO) returns. Closing
     * the dialog cancels this scope, so the instance cannot load again after it closes.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Each base is put in front of a relative path from the API response; episode stills reuse the
     * backdrop base as well.
     */
    private val fanartBaseUrl = "https://image.tmdb.org/t/p/w780"
    private val posterBaseUrl = "https://image.tmdb.org/t/p/w500"
    private val logoBaseUrl = "https://image.tmdb.org/t/p/w500"

    /**
     * Held so dismiss() can close the dialog; dismiss() sets it to null after closing.
     */
    private var dialog: AlertDialog? = null

    // Views
    private lateinit var backdrop: ImageView
    private lateinit var poster: ImageView
    private lateinit var logo: ImageView

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var metaLine: TextView
    private lateinit var overview: TextView

    private lateinit var seasonsRecycler: RecyclerView
    private lateinit var episodesRecycler: RecyclerView

    private lateinit var btnPlay: TextView
    private lateinit var btnClose: TextView

    // Adapters
    private lateinit var seasonAdapter: SeasonPillAdapter
    private lateinit var episodeAdapter: EpisodeRowAdapter

    /**
     * The season whose episodes the list should show; loadSeason() drops any reply for another
     * season, so only the latest pick updates the list.
     */
    private var selectedSeason = 1
    /**
     * Empty until the details request succeeds; loadSeason() falls back to the meta title until
     * then.
     */
    private var lastLoadedShowName: String = ""

    companion object {

        /**
         * Each call builds a new instance and shows it at once; the caller keeps no reference to
         * it.
         */
        fun show(
            activity: Activity,
            tvId: Int,
            apiKey: String,
            meta: ContentItem,
            onEpisodeClick: (season: Int, episode: Int) -> Unit
        ) {
            SeriesDetailsDialog(activity, tvId, apiKey, meta, onEpisodeClick).show()
        }
    }

    fun show() {
        val inflater = LayoutInflater.from(activity)
        val v = inflater.inflate(R.layout.dialog_series_details, null, false)

        // Bind views
        backdrop = v.findViewById(R.id.backdrop)
        poster = v.findViewById(R.id.poster)
        logo = v.findViewById(R.id.logo)

        title = v.findViewById(R.id.title)
        subtitle = v.findViewById(R.id.subtitle)
        metaLine = v.findViewById(R.id.metaLine)
        overview = v.findViewById(R.id.overview)

        seasonsRecycler = v.findViewById(R.id.seasonsRecycler)
        episodesRecycler = v.findViewById(R.id.episodesRecycler)

        btnPlay = v.findViewById(R.id.btnPlay)
        btnClose = v.findViewById(R.id.btnClose)

        // The fullscreen no-action-bar theme lets the layout fill the screen; the transparent
        // window background set below keeps the theme's own background from showing behind it.
        val builder = AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
            .setView(v)

        // Cancelable, so Back closes the dialog as well as the Close button.
        dialog = builder.setCancelable(true).create()
        // Back and an outside touch close the dialog without dismiss(); the scope ends either way.
        dialog?.setOnDismissListener { scope.cancel() }
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        // Seasons recycler (horizontal pills)
        seasonAdapter = SeasonPillAdapter { season ->
            selectedSeason = season
            // The pill adapter already marks its own selection on click; this repeats it so the
            // adapter and selectedSeason agree before loadSeason() uses selectedSeason for its
            // stale-reply check.
            seasonAdapter.setSelected(season)
            loadSeason(season)
        }
        seasonsRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        seasonsRecycler.adapter = seasonAdapter

        // Episodes recycler (vertical rows)
        episodeAdapter = EpisodeRowAdapter { season, episode ->
            onEpisodeClick(season, episode)
        }
        episodesRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        episodesRecycler.adapter = episodeAdapter

        // Close
        btnClose.setOnClickListener { dismiss() }

        // Play first available episode
        btnPlay.setOnClickListener {
            // Takes whatever row is first in the list, so it follows the season currently shown;
            // an empty list does nothing.
            val first = episodeAdapter.currentItems.firstOrNull()
            if (first != null) {
                onEpisodeClick(first.seasonNumber, first.episodeNumber)
            }
        }

        // D-Pad friendly click activation
        val keyListener = View.OnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Only ACTION_DOWN of the center key is consumed, so each press fires one click;
                // other keys fall through to normal focus navigation.
                view.performClick()
                true
            } else false
        }
        btnPlay.setOnKeyListener(keyListener)
        btnClose.setOnKeyListener(keyListener)

        // Immediate placeholders from meta
        title.text = meta.title.ifBlank { "TV Show" }
        subtitle.text = "Seasons & Episodes"
        overview.text = meta.description?.takeIf { it.isNotBlank() } ?: "Select a season and episode."

        // The meta fanart fills both backdrop and poster until the details reply supplies separate
        // art.
        val fallbackImg = meta.fanartUrl
        Coil.imageLoader(backdrop.context).enqueue(
            ImageRequest.Builder(backdrop.context)
                .data(fallbackImg)
                .target(backdrop)
                .placeholder(R.drawable.card_placeholder)
                .error(R.drawable.card_placeholder)
                .scale(Scale.FILL)
                .build()
        )
        Coil.imageLoader(poster.context).enqueue(
            ImageRequest.Builder(poster.context)
                .data(fallbackImg)
                .target(poster)
                .placeholder(R.drawable.card_placeholder)
                .error(R.drawable.card_placeholder)
                .build()
        )

        // Logo from meta, if any
        val logoUrl = meta.logoUrl
        // A logo hides the text title; the later images request can still replace the logo or
        // bring the title back.
        if (!logoUrl.isNullOrBlank()) {
            logo.visibility = View.VISIBLE
            title.visibility = View.GONE
            Coil.imageLoader(logo.context).enqueue(
                ImageRequest.Builder(logo.context)
                    .data(logoUrl)
                    .target(logo)
                    .placeholder(R.drawable.card_placeholder)
                    .error(R.drawable.card_placeholder)
                    .build()
            )
        } else {
            logo.visibility = View.GONE
            title.visibility = View.VISIBLE
        }

        // Load show details
        loadShowAndSeasons()

        // Registered before show() so it fires on this first display. Focus goes to Play for D-pad
        // users, and the card fades in while growing from 97% to full size over 180 ms. A layout
        // without dialogCard skips the animation.
        dialog?.setOnShowListener {
            btnPlay.requestFocus()
            val dialogCard = v.findViewById<View?>(R.id.dialogCard)
            dialogCard?.apply {
                scaleX = 0.97f
                scaleY = 0.97f
                alpha = 0f
                animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(180L).start()
            }
        }

        dialog?.show()
    }

    private fun dismiss() {
        // Closing also fires the dismiss listener, so the scope is cancelled twice; cancelling an
        // already cancelled Job has no further effect.
        dialog?.dismiss()
        dialog = null
        scope.cancel()
    }

    /**
     * Returns the first four-digit run that starts with 19 or 20, or an empty string. There are no
     * word boundaries, so "My Show (2017)" gives "2017" and "Ep 20251" gives "2025".
     */
    private fun extractYearFromTitle(t: String?): String {
        if (t.isNullOrBlank()) return ""
        val regex = Regex("(19\\d{2}|20\\d{2})")
        return regex.find(t)?.value ?: ""
    }

    /**
     * Loads show details and seasons; a failing logo lookup does not fail the whole load.
     */
    private fun loadShowAndSeasons() {
        // The coroutine runs on Main and only the request moves to IO, so every view write below
        // happens on the UI thread. Any exception skips the rest and only changes the subtitle.
        // The placeholders then stay, and the season and episode lists stay empty.
        scope.launch {
            try {
                val details = withContext(Dispatchers.IO) {
                    // Include content ratings for US certification
                    RetrofitInstance.api.getTvDetails(
                        tvId = tvId,
                        apiKey = apiKey,
                        appendToResponse = "content_ratings"
                    )
                }

                // The dialog title keeps the meta title; the details reply is used only for art,
                // overview and metadata.
                val safeTitle = meta.title.ifBlank { "TV Show" }
                lastLoadedShowName = safeTitle

                // Backdrop and poster art
                val bd = details.backdropPath?.let { fanartBaseUrl + it }
                // A null path gives a null URL, so the meta fanart already loaded stays in place.
                if (!bd.isNullOrBlank()) {
                    Coil.imageLoader(backdrop.context).enqueue(
                        ImageRequest.Builder(backdrop.context)
                            .data(bd)
                            .target(backdrop)
                            .placeholder(R.drawable.card_placeholder)
                            .error(R.drawable.card_placeholder)
                            .scale(Scale.FILL)
                            .build()
                    )
                }

                val pp = details.posterPath?.let { posterBaseUrl + it }
                if (!pp.isNullOrBlank()) {
                    Coil.imageLoader(poster.context).enqueue(
                        ImageRequest.Builder(poster.context)
                            .data(pp)
                            .target(poster)
                            .placeholder(R.drawable.card_placeholder)
                            .error(R.drawable.card_placeholder)
                            .build()
                    )
                }

                // Overview
                overview.text = details.overview?.takeIf { it.isNotBlank() }
                    ?: meta.description?.takeIf { it.isNotBlank() }
                    ?: "Select a season and episode."

                // Title (dialog)
                title.text = safeTitle

                // Dotted metadata line: PG-13 • 2023 • 45m • ★ 8.6 • Drama
                val year = extractYearFromTitle(meta.title).ifBlank { "" }
                // Only the first listed runtime counts, and zero or negative values are dropped.
                val runtimeMin = details.episodeRunTime.firstOrNull()?.takeIf { it > 0 }
                val runtime = runtimeMin?.let { "${it}m" } ?: ""
                // A zero average is treated as unrated and left out; 8.64 is shown as 8.6.
                val rating = if (details.voteAverage > 0.0) "%.1f".format(details.voteAverage) else ""
                val genres = details.genres.joinToString(", ") { it.name }.ifBlank { "" }

                // The certification comes from the appended content_ratings block. Only the US
                // entry is used, and a missing block or entry leaves it empty.
                val usRating = details.contentRatings?.results
                    ?.firstOrNull { it.iso31661 == "US" }
                    ?.rating
                    ?: ""

                // Empty pieces are filtered out before joining, so no separator doubles up. With
                // no certification, year 2017, no runtime, rating 8.6 and Drama, the line reads
                // "2017  •  ★ 8.6  •  Drama".
                val pieces = listOf(
                    usRating,
                    year,
                    runtime,
                    if (rating.isNotBlank()) "★ $rating" else "",
                    genres
                ).filter { it.isNotBlank() }

                metaLine.text = pieces.joinToString("  •  ")
                // With every piece empty the joined text is empty, and the line is hidden.
                metaLine.visibility = if (metaLine.text.isNotBlank()) View.VISIBLE else View.GONE

                // Logo override from TMDB images (optional)
                scope.launch {
                    // Launched separately on scope rather than awaited, so season loading does not
                    // wait for logos. Its failure is caught here and never reaches the outer
                    // catch.
                    try {
                        val images = withContext(Dispatchers.IO) {
                            RetrofitInstance.api.getImages("tv", tvId, apiKey)
                        }
                        // Prefers the first English logo, then any logo; with no logos logoPath
                        // stays null.
                        val logoPath = images.logos.firstOrNull { it.language == "en" }?.filePath
                            ?: images.logos.firstOrNull()?.filePath

                        if (!logoPath.isNullOrBlank()) {
                            logo.visibility = View.VISIBLE
                            title.visibility = View.GONE
                            Coil.imageLoader(logo.context).enqueue(
                                ImageRequest.Builder(logo.context)
                                    .data(logoBaseUrl + logoPath)
                                    .target(logo)
                                    .placeholder(R.drawable.card_placeholder)
                                    .error(R.drawable.card_placeholder)
                                    .build()
                            )
                        } else {
                            // No logo found: the text title shows, even if a meta logo was
                            // displayed earlier.
                            logo.visibility = View.GONE
                            title.visibility = View.VISIBLE
                        }
                    } catch (_: Exception) {
                        logo.visibility = View.GONE
                        title.visibility = View.VISIBLE
                    }
                }

                // Season pills
                val seasonNums = details.seasons
                    .map { it.seasonNumber }
                    .filter { it > 0 }
                    .distinct()
                    .sorted()

                // Seasons become positive, unique and ascending: [0, 2, 1, 2] becomes [1, 2], and
                // season 1 is selected and loaded.
                if (seasonNums.isNotEmpty()) {
                    seasonAdapter.submit(seasonNums)
                    selectedSeason = seasonNums.first()
                    seasonAdapter.setSelected(selectedSeason)
                    loadSeason(selectedSeason)
                } else {
                    // With no usable seasons, season 1 is still offered and requested; if that
                    // request fails, loadSeason() shows its error row.
                    val fallback = listOf(1)
                    seasonAdapter.submit(fallback)
                    selectedSeason = 1
                    seasonAdapter.setSelected(1)
                    loadSeason(1)
                }

            } catch (e: Exception) {
                subtitle.text = "Failed to load details"
            }
        }
    }

    private fun loadSeason(seasonNumber: Int) {
        // Fallback order: the name stored by the details load, then the meta title, then a fixed
        // label.
        val showName = lastLoadedShowName.ifBlank { meta.title.ifBlank { "TV Show" } }
        subtitle.text = "$showName  •  Season $seasonNumber"

        // Three loading rows show right away and stay until this season's reply or error replaces
        // them.
        episodeAdapter.submitLoading(seasonNumber)

        scope.launch {
            try {
                val season = withContext(Dispatchers.IO) {
                    RetrofitInstance.api.getTvSeason(tvId, seasonNumber, apiKey)
                }
                // A reply for a season the user has since left is dropped, so a slow earlier
                // request cannot overwrite the current pick's list.
                if (seasonNumber != selectedSeason) return@launch

                // Negative episode numbers are clamped to 0, and every 0 is then filtered out, so
                // only episodes numbered 1 and up become rows. A missing name becomes "Episode N"
                // from the raw number.
                val eps = season.episodes.map { ep ->
                    EpisodeRowAdapter.EpisodeUi(
                        seasonNumber = seasonNumber,
                        episodeNumber = max(ep.episodeNumber, 0),
                        name = ep.name ?: "Episode ${ep.episodeNumber}",
                        overview = ep.overview ?: "",
                        stillUrl = ep.stillPath?.let { fanartBaseUrl + it }
                    )
                }.filter { it.episodeNumber > 0 }

                episodeAdapter.submit(eps)
                // Posted so the scroll runs after the list has taken the new items, returning a
                // reused list to its top.
                episodesRecycler.post {
                    if (eps.isNotEmpty()) episodesRecycler.scrollToPosition(0)
                }

            } catch (e: Exception) {
                // The same guard keeps a failed stale request from replacing the current season's
                // rows.
                if (seasonNumber != selectedSeason) return@launch
                // A single informational row replaces the loading rows.
                episodeAdapter.submit(
                    listOf(
                        EpisodeRowAdapter.EpisodeUi(
                            seasonNumber = seasonNumber,
                            episodeNumber = 1,
                            name = "Episode list unavailable",
                            overview = "TMDb returned no episodes for this season (or network error).",
                            stillUrl = null
                        )
                    )
                )
            }
        }
    }

    // -------------------------
    // Adapters
    // -------------------------

    private class SeasonPillAdapter(
        private val onSelect: (Int) -> Unit
    ) : RecyclerView.Adapter<SeasonPillAdapter.VH>() {

        /**
         * Season numbers in display order and the number drawn as selected; selected is matched by
         * value, not by position.
         */
        private var items: List<Int> = emptyList()
        private var selected: Int = 1

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val pill: View = v.findViewById(R.id.pillRoot)
            val text: TextView = v.findViewById(R.id.pillText)
        }

        /**
         * Rebinds every pill, which also refreshes each pill's selection look.
         */
        fun submit(newItems: List<Int>) {
            items = newItems
            notifyDataSetChanged()
        }

        fun setSelected(s: Int) {
            selected = s
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_season_pill, parent, false)
            // Focusable so the D-pad can move between pills and trigger them.
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            return VH(v)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val s = items[position]
            holder.text.text = "Season $s"

            val isSel = s == selected
            applySelected(holder, isSel)

            // A click marks the pill locally first, then reports the season; the dialog's handler
            // sets the selection again and starts loading.
            holder.itemView.setOnClickListener {
                selected = s
                notifyDataSetChanged()
                onSelect(s)
            }

            // Focus grows the pill by 8%, and losing focus restores it.
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                val scale = if (hasFocus) 1.08f else 1.0f
                v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
            }
        }

        /**
         * Selection shows through the selected state plus full opacity; unselected pills dim to
         * 85% and their text to 92%.
         */
        private fun applySelected(holder: VH, isSelected: Boolean) {
            holder.pill.isSelected = isSelected
            holder.pill.alpha = if (isSelected) 1f else 0.85f
            holder.text.alpha = if (isSelected) 1f else 0.92f
        }
    }

    private class EpisodeRowAdapter(
        private val onEpisodeClick: (Int, Int) -> Unit
    ) : RecyclerView.Adapter<EpisodeRowAdapter.VH>() {

        /**
         * One list row; loading and error rows use it too, with fixed numbers starting at 1.
         */
        data class EpisodeUi(
            val seasonNumber: Int,
            val episodeNumber: Int,
            val name: String,
            val overview: String,
            val stillUrl: String?
        )

        private var items: List<EpisodeUi> = emptyList()
        /**
         * Read-only view for the Play button, which takes the first row.
         */
        val currentItems: List<EpisodeUi> get() = items

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val root: View = v.findViewById(R.id.epRoot)
            val still: ImageView = v.findViewById(R.id.epStill)
            val title: TextView = v.findViewById(R.id.epTitle)
            val subtitle: TextView = v.findViewById(R.id.epSubtitle)
            val plot: TextView = v.findViewById(R.id.epPlot)
        }

        fun submit(newItems: List<EpisodeUi>) {
            items = newItems
            notifyDataSetChanged()
        }

        /**
         * Three rows numbered 1 to 3 under the given season stand in while the request runs.
         */
        fun submitLoading(seasonNumber: Int) {
            submit(
                listOf(
                    EpisodeUi(seasonNumber, 1, "Loading episodes…", "", null),
                    EpisodeUi(seasonNumber, 2, "Loading episodes…", "", null),
                    EpisodeUi(seasonNumber, 3, "Loading episodes…", "", null),
                )
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_row, parent, false)
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            return VH(v)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val ep = items[position]

            holder.title.text = ep.name
            // For example, season 2, episode 5 shows as "S2 • E5".
            holder.subtitle.text = "S${ep.seasonNumber} • E${ep.episodeNumber}"
            holder.plot.text = ep.overview.ifBlank { "No overview available." }

            // Each bind issues a request into the recycled view, so a reused row gets this
            // episode's still instead of keeping the previous one.
            Coil.imageLoader(holder.still.context).enqueue(
                ImageRequest.Builder(holder.still.context)
                    .data(ep.stillUrl)
                    .target(holder.still)
                    .placeholder(R.drawable.card_placeholder)
                    .error(R.drawable.card_placeholder)
                    .build()
            )

            holder.itemView.setOnClickListener {
                onEpisodeClick(ep.seasonNumber, ep.episodeNumber)
            }

            // Focus marks the row selected for its state drawables and scales the row to 103% and
            // the still to 106%; losing focus restores both.
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                v.isSelected = hasFocus
                val scale = if (hasFocus) 1.03f else 1.0f
                v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()

                holder.still.animate()
                    .scaleX(if (hasFocus) 1.06f else 1.0f)
                    .scaleY(if (hasFocus) 1.06f else 1.0f)
                    .setDuration(150L)
                    .start()
            }
        }
    }
}
