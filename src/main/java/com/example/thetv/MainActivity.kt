/*
 * Runs the main screen of a TV launcher, switching between Home, Movies, Series, Live TV and Apps
 * sections from a top menu and handling D-pad focus, app bar collapse and Back navigation. Home,
 * Movies and Series share one layout: a hero card fed by TMDb through RetrofitInstance, a first
 * row that holds either favorite apps or big cards, and two small-card rows. The Apps section
 * combines recommended apps fetched from a server with installed TV apps grouped by category.
 * Favorites are kept as package names in SharedPreferences and turned back into AppItem objects
 * from the installed-app scan. Selecting a cover or a series episode searches an Xtream server by
 * title and the Premiumize helpers, then opens StreamResultsDialog, whose pick listeners lead to
 * playStream and VlcPlayerActivity. Uninstalled apps can be downloaded and installed, with
 * pendingInstallApp and pendingInstallApk carrying the request across the unknown-sources
 * permission screen.
 */
package com.example.thetv

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.example.thetv.databinding.ActivityMainBinding
import com.example.thetv.databinding.DialogDownloadBinding
import com.example.thetv.epg.ui.EpgGridFragment
import com.example.thetv.epg.ui.login.CustomerLoginDialog
import com.example.thetv.model.AppItem
import com.example.thetv.model.AppListItem
import com.example.thetv.model.ContentItem
import com.example.thetv.model.MovieResult
import com.example.thetv.model.TmdbResponse
import com.example.thetv.network.RetrofitInstance
import com.example.thetv.player.VlcPlayerActivity
import com.example.thetv.ui.SeriesDetailsDialog
import com.example.thetv.ui.StreamResultsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder
import java.util.Locale

/**
 * Also acts as the receiver for the package-level helpers it calls with this@MainActivity, such as
 * the scoped fetchData overload and the logo-enriching toContentItemsWithLogos overload, which is
 * why several members are internal.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any other setup step; every view in this class is reached through it,
     * so nothing may touch it before onCreate runs.
     */
    internal lateinit var binding: ActivityMainBinding

    // Adapters
    internal lateinit var bigCardAdapter: ContentAdapter
    // Favorites row adapter
    private lateinit var favoriteAppsAdapter: AppAdapter
    /**
     * Both small-card adapters are shared by Home, Movies and Series; only their data and
     * nextFocusUp target change when the section changes.
     */
    internal lateinit var smallCardAdapter1: ContentAdapter
    internal lateinit var smallCardAdapter2: ContentAdapter
    /**
     * Feeds the Apps section's vertical list of header and app-row items built in loadAppsData.
     */
    private lateinit var appsAdapter: AppsCategorizedAdapter

    // Navigation
    private var activeMenuItem: View? = null

    // EPG Fragment reference
    private var epgFragment: EpgGridFragment? = null

    // Hero slideshow
    private var heroSlideshowJob: kotlinx.coroutines.Job? = null
    /**
     * Index into heroItems; the slideshow advances it modulo heroItems.size, and loadHomeData
     * resets it to 0 whenever a new list is chosen.
     */
    private var currentHeroIndex = 0
    /**
     * Up to eight trending results picked by loadHomeData; replaced on each Home load and read by
     * the slideshow loop.
     */
    private var heroItems: List<MovieResult> = emptyList()

    // Download
    private var downloadJob: kotlinx.coroutines.Job? = null
    /**
     * Set by installApk when the install permission is missing, so the permission result callback
     * can resume the install of this file.
     */
    private var pendingInstallApk: File? = null
    /**
     * Set when a download is blocked by the missing install permission; the permission callback
     * checks it before pendingInstallApk and restarts the whole download.
     */
    private var pendingInstallApp: AppItem? = null

    /**
     * Passed to every TMDb request made here and handed to SeriesDetailsDialog for its own
     * lookups.
     */
    internal val apiKey = "" // Replace with your TMDb API key

    /**
     * Poster-size image base; toContentItems prepends it to a result's posterPath.
     */
    private val posterBaseUrl = "https://image.tmdb.org/t/p/w500"
    /**
     * Backdrop-size image base; populateHero prepends it to backdropPath for the hero image.
     */
    internal val fanartBaseUrl = "https://image.tmdb.org/t/p/w780"
    /**
     * Prefix for logo file paths; not used in this class's own code but exposed internally.
     */
    internal val logoBaseUrl = "https://image.tmdb.org/t/p/w500"

    // Favorites management
    private val favoriteApps = mutableListOf<AppItem>() // We keep a local cache of the installed app objects
    /**
     * SharedPreferences file holding the favorites set; separate from the xtream_prefs file used
     * for credentials.
     */
    private val PREFS_NAME = "TheTVAppPrefs"
    /**
     * Stored as a string set, so order is not kept and duplicates collapse.
     */
    private val FAVORITES_KEY = "FavoriteApps" // Key for storing the app package names

    /**
     * Returns credentials only when all four stored fields are non-blank after trimming; any
     * missing field gives null, which the cover flow treats as a reason to show the login dialog
     * and the series flow as a reason to skip the Xtream search.
     */
    private fun getXtreamCreds(): XtreamCredsLocal? {
        val p = getSharedPreferences("xtream_prefs", MODE_PRIVATE)
        val dns = p.getString("dns", null)?.trim().orEmpty()
        val u = p.getString("username", null)?.trim().orEmpty()
        val pw = p.getString("password", null)?.trim().orEmpty()
        val customer = p.getString("customer", null)?.trim().orEmpty()
        return if (dns.isNotBlank() && u.isNotBlank() && pw.isNotBlank() && customer.isNotBlank()) {
            XtreamCredsLocal(dns.trimEnd(*charArrayOf()), u, pw, customer)
        } else {
            null
        }
    }

    /**
     * Reads only the customer field from the same prefs file, returning null when it is missing or
     * blank, regardless of whether the other credential fields exist.
     */
    internal fun getCustomerCodeOnly(): String? {
        val p = getSharedPreferences("xtream_prefs", MODE_PRIVATE)
        val c = p.getString("customer", null)?.trim().orEmpty()
        return if (c.isNotBlank()) c else null
    }


    /**
     * The order matters: setupRecyclerViews must run before setupUI, which assigns onFocusAction
     * on the adapters and would hit uninitialized lateinit fields otherwise; loadFavorites also
     * compares against favoriteAppsAdapter, so it must follow adapter creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRecyclerViews()
        loadFavorites()
        setupUI()
        loadHomeData() // Initial load
    }
    /**
     * Cancels the slideshow loop and any running download; both were launched in lifecycleScope,
     * which Android also cancels on destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        heroSlideshowJob?.cancel()
        downloadJob?.cancel()
    }
    /**
     * When focus is inside a content area, Back moves focus up to the active menu item; in every
     * other case the press is consumed with no action, so Back does not leave the activity through
     * this method.
     */
    override fun onBackPressed() {
        val currentFocusedView = currentFocus
        if (currentFocusedView != null && isContentFocused(currentFocusedView)) {
            activeMenuItem?.requestFocus()
        }
    }

    // Adds an app to the favorites row and persists its package name
    fun addToFavorites(appItem: AppItem) {
        // Duplicates are detected by package name, so a second AppItem for the same package only
        // shows the "already in favorites" toast.
        if (favoriteApps.none { it.packageName == appItem.packageName }) {
            favoriteApps.add(appItem)

            // Save the package name to SharedPreferences
            val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            val editor = prefs.edit()
            // The set returned by getStringSet must not be modified in place, so it is copied into
            // a new mutable set before adding and writing back.
            val currentFavorites = prefs.getStringSet(FAVORITES_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
            currentFavorites.add(appItem.packageName)
            editor.putStringSet(FAVORITES_KEY, currentFavorites)
            editor.apply()

            Toast.makeText(this, "${appItem.label} added to favorites", Toast.LENGTH_SHORT).show()
            // If favorites row is currently shown, refresh it
            if (binding.content.recyclerFirstRow.adapter == favoriteAppsAdapter) {
                favoriteAppsAdapter.notifyDataSetChanged()
            }
        } else {
            Toast.makeText(this, "${appItem.label} is already in favorites", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rebuilds favoriteApps from the stored package names by intersecting them with the
     * installed-app scan; a saved package that is uninstalled or not detected as a TV app drops
     * out of the row but stays in SharedPreferences.
     */
    private fun loadFavorites() {
        lifecycleScope.launch {
            // 1. Get the saved package names
            val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            val favoritePackageNames = prefs.getStringSet(FAVORITES_KEY, emptySet()) ?: emptySet()

            // With nothing saved, the costly package scan is skipped and the row stays empty.
            if (favoritePackageNames.isEmpty()) return@launch

            // 2. Get all installed apps (This is expensive, so run in background)
            val installedApps = getInstalledApps()

            // 3. Filter the full list to keep only the favorites
            val loadedFavorites = installedApps.filter {
                // Membership in a set, so the result keeps the installed-app order, which
                // getInstalledApps sorts by label.
                favoritePackageNames.contains(it.packageName)
            }

            // 4. Update the list of favorite app objects
            favoriteApps.clear()
            // Replaces the contents rather than the list, keeping the instance the adapter already
            // holds.
            favoriteApps.addAll(loadedFavorites)

            // 5. If the favorites row is currently visible, refresh it
            if (binding.content.recyclerFirstRow.adapter == favoriteAppsAdapter) {
                favoriteAppsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Walks up the parent chain from the focused view and reports whether it sits under the scroll
     * view, the live container or the apps container; views in the menu bar reach the root without
     * a match and give false.
     */
    private fun isContentFocused(view: View): Boolean {
        var parent: ViewParent? = view.parent
        while (parent != null) {
            if (parent is ViewGroup) {
                when (parent.id) {
                    R.id.nested_scroll_view, R.id.live_content, R.id.apps_content -> return true
                }
            }
            parent = parent.parent
        }
        return false
    }

    /**
     * Sets up RecyclerViews and their adapters.
     */
    private fun setupRecyclerViews() {
        // The click handler routes on mediaType: a null value or one equal, ignoring case, to the
        // same literal that toContentItems assigns to results without a title opens the seasons
        // dialog, and anything else goes to the stream lookup.
        bigCardAdapter = ContentAdapter(
            emptyList(),
            R.layout.item_big_card,
            binding.menuHome.id
        ).also { adapter ->
            adapter.setOnItemClick { item ->
                if ((item.mediaType ?: "").equals("", ignoreCase = true)) {
                    openSeriesSeasonsDialog(item)
                } else {
                    showXtreamMatchesDialogForCover(item)
                }
            }
        }
        // Use AppAdapter for the favorites row so it works like a normal channel row
        favoriteAppsAdapter = AppAdapter(
            items = favoriteApps,
            showAddButton = false,
            onAppClick = { appItem -> if (appItem != null) handleAppClick(appItem) },
            nextFocusUpId = binding.menuHome.id
        )
        // Same routing as the big-card row, but with the small card layout.
        smallCardAdapter1 = ContentAdapter(
            emptyList(),
            R.layout.item_small_card,
            binding.menuHome.id
        ).also { adapter ->
            adapter.setOnItemClick { item ->
                if ((item.mediaType ?: "").equals("", ignoreCase = true)) {
                    openSeriesSeasonsDialog(item)
                } else {
                    showXtreamMatchesDialogForCover(item)
                }
            }
        }
        // Identical setup to smallCardAdapter1; the two rows differ only in the data the loaders
        // put in them.
        smallCardAdapter2 = ContentAdapter(
            emptyList(),
            R.layout.item_small_card,
            binding.menuHome.id
        ).also { adapter ->
            adapter.setOnItemClick { item ->
                if ((item.mediaType ?: "").equals("", ignoreCase = true)) {
                    openSeriesSeasonsDialog(item)
                } else {
                    showXtreamMatchesDialogForCover(item)
                }
            }
        }

        // bigCardAdapter is not attached here; loadMoviesData and loadSeriesData swap it into this
        // row later.
        binding.content.recyclerFirstRow.adapter = favoriteAppsAdapter // Initialize with favorites
        binding.content.recyclerSmallCards1.adapter = smallCardAdapter1
        binding.content.recyclerSmallCards2.adapter = smallCardAdapter2

        // A null app from this adapter stands for the add tile and only shows a toast; real apps
        // go to handleAppClick.
        appsAdapter = AppsCategorizedAdapter(
            onAppClick = { appItem ->
                if (appItem != null) {
                    handleAppClick(appItem)
                } else {
                    Toast.makeText(this, "Add new app clicked", Toast.LENGTH_SHORT).show()
                }
            },
            nextFocusUpId = binding.menuApps.id,
            onFocusAction = { hasFocus ->
                if (hasFocus) {
                    // Collapsing the app bar when an app row gains focus keeps the focused row in
                    // view.
                    binding.appbar.setExpanded(false, true)
                }
            }
        )


        // Setup apps list from main activity
        binding.appsContent.recyclerApps.layoutManager = LinearLayoutManager(this)
        binding.appsContent.recyclerApps.adapter = appsAdapter
    }


    /**
     * Opens the system Settings screen; used by the settings button whenever no EPG fragment is
     * active.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_SETTINGS)
        startActivity(intent)
    }

    /**
     * Wires key, click and focus behaviour for the menu, plus the focus callbacks for the content
     * rows and hero buttons; it depends on the adapters created in setupRecyclerViews.
     */
    private fun setupUI() {
        // Load the logo from URL into the ImageView
        binding.logo.load("https://media.example/theme/logo.png")

        // Includes search and settings buttons, which share the key and click wiring but are not
        // among the items styled by setActiveMenuItem.
        val menuItems = listOf(
            binding.menuHome, binding.menuMovies, binding.menuSeries,
            binding.menuLive, binding.menuApps, binding.searchButton, binding.settingsButton
        )

        // Consistently handle Enter key (DPAD_CENTER) to trigger the click action.
        val menuKeyListener = View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.action == KeyEvent.ACTION_DOWN) {
                v.performClick()
                true
            } else {
                false
            }
        }


        menuItems.forEach { menuItem ->
            // Set the key listener for every menu item.
            menuItem.setOnKeyListener(menuKeyListener)

            // Marks the view active before dispatching on its id, then starts the matching section
            // loader; the loaders also call setActiveMenuItem themselves.
            menuItem.setOnClickListener { view ->
                if (view is TextView) {
                    setActiveMenuItem(view)
                }
                when (view.id) {
                    binding.menuHome.id -> loadHomeData()
                    binding.menuMovies.id -> loadMoviesData()
                    binding.menuSeries.id -> loadSeriesData()
                    binding.menuLive.id -> showLiveTvContent()
                    binding.menuApps.id -> loadAppsData()
                    binding.searchButton.id -> Toast.makeText(
                        this,
                        getString(R.string.coming_soon),
                        Toast.LENGTH_SHORT
                    ).show()
                    // epgFragment is only non-null after showLiveTvContent and is cleared by
                    // showHomeContent and showAppsContent, so the drawer opens only while Live TV
                    // is the last section shown.
                    binding.settingsButton.id -> {
                        // If Live TV is active, open TV Settings drawer; otherwise open Android settings
                        val frag = epgFragment
                        if (frag != null) {
                            frag.openDrawer()
                        } else {
                            openAppSettings()
                        }
                    }
                }
            }
            // Focusing any menu entry expands the app bar again after content rows collapsed it.
            menuItem.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.appbar.setExpanded(true, true)
                }
            }
        }




        // Shared by both small-card rows: gaining focus collapses the app bar, and losing focus
        // changes nothing.
        val onContentFocus: (Boolean) -> Unit = { hasFocus ->
            if (hasFocus) {
                binding.appbar.setExpanded(false, true)
            }
        }

        // Only in Movies or Series, the first row and its title slide up 40 pixels over 200 ms
        // while the big-card row has focus and return to 0 when focus leaves; on Home nothing
        // moves.
        val onBigCardRowFocus: (Boolean) -> Unit = { hasFocus ->
            val isMovies = activeMenuItem?.id == binding.menuMovies.id
            val isSeries = activeMenuItem?.id == binding.menuSeries.id
            if (isMovies || isSeries) {
                val targetY = if (hasFocus) -40f else 0f
                binding.content.firstRowTitle.animate().translationY(targetY).setDuration(200).start()
                binding.content.recyclerFirstRow.animate().translationY(targetY).setDuration(200).start()
            }
        }

        // Adapters notify when certain UI animations are needed
        bigCardAdapter.onFocusAction = onBigCardRowFocus
        // The big-card row shifts instead of collapsing the app bar, while the small rows collapse
        // it.
        smallCardAdapter1.onFocusAction = onContentFocus
        smallCardAdapter2.onFocusAction = onContentFocus

        // Either hero button gaining focus zooms the hero image, and losing focus zooms it back.
        binding.heroCard.watchNowButton.setOnFocusChangeListener { _, hasFocus -> animateHeroImage(hasFocus) }
        binding.heroCard.trailerButton.setOnFocusChangeListener { _, hasFocus -> animateHeroImage(hasFocus) }
    }

    /**
     * Scales the hero image to 1.08 when zooming in and back to 1.0 otherwise, over 300 ms.
     */
    private fun animateHeroImage(zoomIn: Boolean) {
        val scale = if (zoomIn) 1.08f else 1.0f
        binding.heroCard.heroImage.animate().scaleX(scale).scaleY(scale).setDuration(300).start()
    }

    /**
     * Resets all five section entries to the normal style and then applies the active style to
     * one, so only one entry looks selected; activeMenuItem is what the Home response check and
     * the big-row focus callback read.
     */
    private fun setActiveMenuItem(activeItem: TextView) {
        activeMenuItem = activeItem
        val allMenuItems = listOf(
            binding.menuHome, binding.menuMovies, binding.menuSeries,
            binding.menuLive, binding.menuApps
        )
        allMenuItems.forEach { it.setTextAppearance(R.style.MenuItemTextStyle) }
        activeItem.setTextAppearance(R.style.MenuItemTextStyle_Active)
    }

    /**
     * Drops only the EPG fragment reference; no fragment transaction happens here, and the caller
     * hides the fragment container.
     */
    private fun clearSectionState() {
        epgFragment = null
    }

    /**
     * Shared by Home, Movies and Series; it only switches visibility and images, and the caller
     * sets up rows and hero content.
     */
    private fun showHomeContent() {
        clearSectionState()
        binding.fragmentContainer.visibility = View.GONE
        binding.heroCard.root.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.VISIBLE
        binding.liveContent.root.visibility = View.GONE
        binding.appsContent.root.visibility = View.GONE
        binding.appbar.setExpanded(true, true)

        binding.heroCard.overlayImage.load("https://media.example/theme/overlay.png")
        binding.mainBackgroundImage.load("https://media.example/theme/background.png")
        binding.mainBackgroundImage.visibility = View.VISIBLE
        binding.appsBackgroundImage.visibility = View.GONE
    }

    /**
     * Shows only the Apps container and swaps the main background for the apps background.
     */
    private fun showAppsContent() {
        clearSectionState()
        binding.fragmentContainer.visibility = View.GONE
        binding.heroCard.root.visibility = View.GONE
        binding.nestedScrollView.visibility = View.GONE
        binding.liveContent.root.visibility = View.GONE
        binding.appsContent.root.visibility = View.VISIBLE

        binding.mainBackgroundImage.visibility = View.GONE
        binding.appsBackgroundImage.load("https://media.example/theme/appsbackground.png")
        binding.appsBackgroundImage.visibility = View.VISIBLE
    }

    /**
     * Creates a new EPG fragment each time Live TV is selected, with replace swapping out any
     * fragment already in the container, and keeps the reference so the settings button can open
     * its drawer.
     */
    private fun showLiveTvContent() {
        binding.heroCard.root.visibility = View.GONE
        binding.nestedScrollView.visibility = View.GONE
        binding.liveContent.root.visibility = View.GONE
        binding.appsContent.root.visibility = View.GONE
        binding.fragmentContainer.visibility = View.VISIBLE

        binding.mainBackgroundImage.load("https://media.example/theme/background.png")
        binding.mainBackgroundImage.visibility = View.VISIBLE
        binding.appsBackgroundImage.visibility = View.GONE

        // Create and attach the EPG fragment
        val frag = EpgGridFragment.newInstance()
        epgFragment = frag
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, frag)
            .commit()
    }

    /**
     * Sets up the Home layout at once, then fills the hero and small rows when the trending
     * request returns.
     */
    private fun loadHomeData() {
        showHomeContent()
        setActiveMenuItem(binding.menuHome)
        val homeRowFocusId = binding.menuHome.id

        // Stops any earlier slideshow and clears a leftover hero zoom, so the new hero starts
        // unscaled.
        heroSlideshowJob?.cancel()
        binding.heroCard.heroImage.animate().cancel()
        binding.heroCard.heroImage.scaleX = 1f
        binding.heroCard.heroImage.scaleY = 1f

        // Show hero buttons only on home
        binding.heroCard.heroButtonsContainer.visibility = View.VISIBLE

        // Set up the "Favorites" row
        binding.content.firstRowTitle.text = getString(R.string.favorite_apps)
        binding.content.recyclerFirstRow.adapter = favoriteAppsAdapter // Use the favorites adapter
        favoriteAppsAdapter.notifyDataSetChanged() // Ensure the adapter reflects any new favorites

        // Pressing Up from either small row returns focus to the Home menu entry.
        smallCardAdapter1.setNextFocusUpId(homeRowFocusId)
        smallCardAdapter2.setNextFocusUpId(homeRowFocusId)


        // Launched in lifecycleScope, so it runs on the main thread and is cancelled with the
        // activity; any failure, including in populateHero, is only logged.
        lifecycleScope.launch {
            try {
                val response = RetrofitInstance.api.getTrending(apiKey)
                // If the user moved to another section while the request ran, the result is
                // dropped so it cannot overwrite that section's hero or rows.
                if (activeMenuItem?.id != binding.menuHome.id) return@launch
                val trendingResults = response.results

                // Only results of the two listed media types are kept; other types are dropped
                // before the hero pick.
                val movies = trendingResults.filter { it.mediaType == "movie" }
                val tvShows = trendingResults.filter { it.mediaType == "" }

                // Shuffles the kept results and takes at most eight; for example 12 movies and 5
                // shows give 17 candidates and 8 random heroes, while 5 candidates in total give
                // all 5.
                heroItems = (movies + tvShows).shuffled().take(8)

                // With no candidates, the hero keeps what it showed before and no slideshow
                // starts.
                if (heroItems.isNotEmpty()) {
                    currentHeroIndex = 0
                    populateHero(heroItems[currentHeroIndex])
                    startHeroSlideshow()
                }

                // Started as child coroutines so the two small rows load at the same time as each
                // other.
                launch { loadSmallCard1() }
                launch { loadSmallCard2() }

            } catch (e: Exception) {
                Log.e("MainActivity", "Error fetching home data", e)
            }
        }
    }

    /**
     * Every 15 seconds the index moves to the next hero, wrapping around; with 3 items it goes 0,
     * 1, 2, 0. populateHero suspends on a network call, so each step takes 15 seconds plus that
     * request time.
     */
    private fun startHeroSlideshow() {
        heroSlideshowJob?.cancel()
        heroSlideshowJob = lifecycleScope.launch {
            // A single hero item has nothing to rotate to, so the loop is not started.
            if (heroItems.size <= 1) return@launch
            while (true) {
                delay(15000)
                currentHeroIndex = (currentHeroIndex + 1) % heroItems.size
                populateHero(heroItems[currentHeroIndex])
            }
        }
    }

    /**
     * Movies reuse the Home layout with the hero buttons hidden and the big-card adapter in the
     * first row; the four calls feed hero, big row and the two small rows, with upcoming pages 1,
     * 2 and 3 on the last three.
     */
    private fun loadMoviesData() {
        showHomeContent()
        setActiveMenuItem(binding.menuMovies)
        val moviesRowFocusId = binding.menuMovies.id

        heroSlideshowJob?.cancel()
        binding.heroCard.heroButtonsContainer.visibility = View.GONE

        binding.content.firstRowTitle.text = getString(R.string.big_cards_row_title)
        binding.content.recyclerFirstRow.adapter = bigCardAdapter
        bigCardAdapter.setNextFocusUpId(moviesRowFocusId)
        smallCardAdapter1.setNextFocusUpId(moviesRowFocusId)
        smallCardAdapter2.setNextFocusUpId(moviesRowFocusId)

        fetchData(
            { RetrofitInstance.api.getPopularMovies(apiKey) },
            { RetrofitInstance.api.getUpcomingMovies(apiKey, 1) },
            { RetrofitInstance.api.getUpcomingMovies(apiKey, 2) },
            { RetrofitInstance.api.getUpcomingMovies(apiKey, 3) }
        )
    }

    /**
     * Same structure as loadMoviesData, using popular TV shows for the hero and on-the-air pages
     * 1, 2 and 3 for the other rows.
     */
    private fun loadSeriesData() {
        showHomeContent()
        setActiveMenuItem(binding.menuSeries)
        val seriesRowFocusId = binding.menuSeries.id

        heroSlideshowJob?.cancel()
        binding.heroCard.heroButtonsContainer.visibility = View.GONE

        binding.content.firstRowTitle.text = getString(R.string.big_cards_row_title)
        binding.content.recyclerFirstRow.adapter = bigCardAdapter
        bigCardAdapter.setNextFocusUpId(seriesRowFocusId)
        smallCardAdapter1.setNextFocusUpId(seriesRowFocusId)
        smallCardAdapter2.setNextFocusUpId(seriesRowFocusId)

        fetchData(
            { RetrofitInstance.api.getPopularTvShows(apiKey) },
            { RetrofitInstance.api.getOnTheAirTvShows(apiKey, 1) },
            { RetrofitInstance.api.getOnTheAirTvShows(apiKey, 2) },
            { RetrofitInstance.api.getOnTheAirTvShows(apiKey, 3) }
        )
    }


    /**
     * Builds the whole Apps list in one pass and submits it once: a recommended section first,
     * then one header and one row per installed-app category.
     */
    private fun loadAppsData() {
        showAppsContent()
        heroSlideshowJob?.cancel()
        setActiveMenuItem(binding.menuApps)

        lifecycleScope.launch {
            val combinedList = mutableListOf<AppListItem>()

            // A server failure is logged and the list is built without the recommended section;
            // the installed apps still appear.
            try {
                // 1. Fetch and process recommended apps from the server
                val response = RetrofitInstance.api.getRecommendedApps("https://media.example/theme/AppsRow.php")

                // Installation state is checked for each recommended package, which decides in
                // handleAppClick whether a click launches the app or starts a download.
                val recommendedAppItems = response.map { app ->
                    AppItem(
                        label = app.name,
                        packageName = app.packageName,
                        icon = app.pngUrl,
                        category = null,
                        isInstalled = isPackageInstalled(app.packageName),
                        apkUrl = app.apkUrl
                    )
                }

                combinedList.add(AppListItem.Header(getString(R.string.recommended_for_you)))
                // Add all recommended apps in a single row.
                combinedList.add(AppListItem.AppRow(recommendedAppItems, false))

            } catch (e: Exception) {
                Log.e("MainActivity", "Error fetching recommended apps", e)
                // If the server fails, we proceed with an empty list.
            }

            // 2. Fetch and process installed apps from the device
            val installedApps = getInstalledApps()
            // Groups by display name, so categories that map to the same string merge; for example
            // CATEGORY_UNDEFINED and unlisted codes all land under the "other" name, as does every
            // app before Android O, where the category is -1.
            val installedAppsByCategory = installedApps.groupBy { appItem -> getCategoryName(appItem.category!!) }

            // Headers are ordered by plain string comparison of the localized category names.
            installedAppsByCategory.keys.sorted().forEach { categoryName ->
                installedAppsByCategory[categoryName]?.let { appsInCategory ->
                    combinedList.add(AppListItem.Header(categoryName))
                    combinedList.add(AppListItem.AppRow(appsInCategory, false)) // Add all apps in a single row
                }
            }

            // 3. Submit the final combined list to the adapter
            appsAdapter.submitList(combinedList)
        }
    }

    /**
     * Scans installed packages on the IO dispatcher and keeps only launchable TV apps other than
     * this one, returning them sorted by label regardless of case.
     */
    @Suppress("DEPRECATION")
    private suspend fun getInstalledApps(): List<AppItem> {
        return withContext(Dispatchers.IO) {
            val pm = packageManager

            val flags = PackageManager.GET_META_DATA
            val installedApplications: List<ApplicationInfo> = pm.getInstalledApplications(flags)
            val installedApps = mutableListOf<AppItem>()

            for (appInfo in installedApplications) {
                // 1. Check if the app is launchable in general (has a UI)
                val launchIntent = pm.getLaunchIntentForPackage(appInfo.packageName)
                if (launchIntent == null) continue // If not launchable, skip it.

                // 2. Skip our own app.
                if (appInfo.packageName == this@MainActivity.packageName) continue

                // Starts false so an app qualifies only through one of the checks below.
                var isTvApp = false
                // --- TV APP DETECTION ---
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Apps flagged as games are accepted directly
                    if ((appInfo.flags and ApplicationInfo.FLAG_IS_GAME) != 0) {
                        isTvApp = true
                    } else {
                        // Fallback: check if it has a specific "Leanback" launch intent
                        val leanbackIntent = pm.getLeanbackLaunchIntentForPackage(appInfo.packageName)
                        if (leanbackIntent != null) {
                            isTvApp = true
                        }
                    }
                } else { // For pre-Oreo Android TV
                    val leanbackIntent = pm.getLeanbackLaunchIntentForPackage(appInfo.packageName)
                    if (leanbackIntent != null) {
                        isTvApp = true
                    }
                }
                if (!isTvApp) {
                    continue // If it's not a TV app, skip it entirely.
                }
                // --- END OF TV APP DETECTION ---

                val label = appInfo.loadLabel(pm)
                val packageName = appInfo.packageName
                val icon = appInfo.loadIcon(pm)
                // ApplicationInfo.category exists only from Android O; -1 stands in earlier, and
                // getCategoryName maps it to the "other" name.
                val category = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) appInfo.category else -1
                installedApps.add(AppItem(label, packageName, icon, category))
            }

            // Lowercasing makes the sort ignore case, so "apple" and "Banana" keep alphabetical
            // order.
            return@withContext installedApps.sortedBy { it.label.toString().lowercase() }
        }
    }

    /**
     * Maps the known ApplicationInfo category codes to localized names, with every other code and
     * every pre-O device falling back to the "other" string.
     */
    @Suppress("DEPRECATION")
    private fun getCategoryName(category: Int): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            when (category) {
                ApplicationInfo.CATEGORY_AUDIO -> getString(R.string.category_audio)
                ApplicationInfo.CATEGORY_VIDEO -> getString(R.string.category_video)
                ApplicationInfo.CATEGORY_IMAGE -> getString(R.string.category_image)
                ApplicationInfo.CATEGORY_GAME -> getString(R.string.category_game)
                ApplicationInfo.CATEGORY_SOCIAL -> getString(R.string.category_social)
                ApplicationInfo.CATEGORY_NEWS -> getString(R.string.category_news)
                ApplicationInfo.CATEGORY_MAPS -> getString(R.string.category_maps)
                ApplicationInfo.CATEGORY_PRODUCTIVITY -> getString(R.string.category_productivity)
                ApplicationInfo.CATEGORY_UNDEFINED -> getString(R.string.category_other)
                else -> getString(R.string.category_other)
            }
        } else {
            getString(R.string.category_other)
        }
    }
    /**
     * Launches a coroutine and hands its scope and the four request lambdas to the five-argument
     * fetchData overload, which fills the hero and the three rows.
     */
    private fun fetchData(
        heroCall: suspend () -> TmdbResponse,
        bigCardCall: suspend () -> TmdbResponse,
        smallCard1Call: suspend () -> TmdbResponse,
        smallCard2Call: suspend () -> TmdbResponse
    ) {
        lifecycleScope.launch { this@MainActivity.fetchData(this, heroCall, bigCardCall, smallCard1Call, smallCard2Call) }
    }

    /**
     * Puts the backdrop and overview on screen first, then fetches the item's images to choose a
     * logo; if that request fails, the text title is shown instead through updateHeroTitle.
     */
    internal suspend fun populateHero(item: MovieResult) {
        withContext(Dispatchers.Main) {
            val backdropUrl = fanartBaseUrl + item.backdropPath
            binding.heroCard.heroImage.load(backdropUrl) {
                placeholder(R.drawable.card_placeholder)
                error(R.drawable.card_placeholder)
            }
            binding.heroCard.heroDescription.text = item.overview
        }

        // A missing mediaType is inferred from the title: a result with a title is treated as a
        // movie, and any other gets the same literal that the card helpers use.
        val mediaType = item.mediaType ?: if (item.title != null) "movie" else ""
        try {
            val imagesResponse = RetrofitInstance.api.getImages(mediaType, item.id, apiKey)
            // Prefers the logo whose language equals the given literal and otherwise takes the
            // first logo; with no logos at all, null is passed to updateHeroLogo.
            val logoPath = imagesResponse.logos.find { it.language == "" }?.filePath
                ?: imagesResponse.logos.firstOrNull()?.filePath

            withContext(Dispatchers.Main) {
                updateHeroLogo(logoPath, item)
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error fetching hero logo", e)
            withContext(Dispatchers.Main) {
                updateHeroTitle(item)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and calls the overload that takes a context argument, not itself,
     * to build content items that include logos.
     */
    internal suspend fun List<MovieResult>.toContentItemsWithLogos(): List<ContentItem> {
        return withContext(Dispatchers.IO) {
            this@toContentItemsWithLogos.toContentItemsWithLogos(this@MainActivity)
        }
    }

    /**
     * Items without a posterPath are dropped, the title falls back to name and then empty, and the
     * poster URL is stored as fanartUrl; for example a result with no title, name "X" and
     * posterPath "/a.jpg" becomes an item titled "X" with the poster base joined to "/a.jpg".
     */
    internal fun List<MovieResult>.toContentItems(): List<ContentItem> {
        return mapNotNull {
            val posterPath = it.posterPath ?: return@mapNotNull null
            val mediaType = it.mediaType ?: when {
                it.title != null -> "movie"
                else -> ""
            }
            ContentItem(
                title = it.title ?: it.name ?: "",
                description = it.overview,
                fanartUrl = posterBaseUrl + posterPath,
                null,
                tmdbId = it.id,
                mediaType = mediaType
            )
        }
    }

    /**
     * Installed apps launch through their launch intent; uninstalled apps start a download only
     * when an APK URL is known, and otherwise the click does nothing.
     */
    private fun handleAppClick(appItem: AppItem) {
        if (appItem.isInstalled) {
            // App is installed, launch it.
            val launchIntent = packageManager.getLaunchIntentForPackage(appItem.packageName)
            if (launchIntent != null) {
                startActivity(launchIntent)
            } else {
                Toast.makeText(this, "Cannot launch app", Toast.LENGTH_SHORT).show()
            }
        } else {
            // App is not installed, offer to download and install it if URL is present.
            if (appItem.apkUrl != null) {
                downloadAndInstallApp(appItem)
            }
            // If no apkUrl, we do nothing because the app cannot be installed from here
        }
    }


    /**
     * On Android O and later without install permission, the app is saved in pendingInstallApp and
     * the unknown-sources screen for this package opens; the permission callback later calls this
     * method again.
     */
    private fun downloadAndInstallApp(appItem: AppItem) {
        val apkUrl = appItem.apkUrl ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
            Toast.makeText(this, getString(R.string.enable_install_permission), Toast.LENGTH_LONG).show()
            val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:$packageName"))
            pendingInstallApp = appItem
            requestInstallPermissionLauncher.launch(settingsIntent)
            return
        }

        downloadAndInstallWithProgress(appItem, apkUrl)
    }

    /**
     * The dialog cannot be dismissed by Back or an outside touch, so the cancel button is the only
     * way to stop a download; it cancels downloadJob and closes the dialog, while runDownload does
     * the transfer and later steps.
     */
    private fun downloadAndInstallWithProgress(appItem: AppItem, url: String) {
        val dialogBinding = DialogDownloadBinding.inflate(LayoutInflater.from(this))
        val progressDialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()

        // A transparent window background lets the custom dialog layout supply the visible shape.
        progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        dialogBinding.cancelButton.setOnClickListener {
            downloadJob?.cancel()
            progressDialog.dismiss()
            Toast.makeText(this, getString(R.string.download_canceled), Toast.LENGTH_SHORT).show()
        }
        progressDialog.show()

        downloadJob = lifecycleScope.launch {
            runDownload(progressDialog, appItem, url, dialogBinding)
        }
    }


    /**
     * A package counts as installed when getPackageInfo finds it; NameNotFoundException means it
     * is absent.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires. On return, if permission is now granted, a pending app
     * download takes priority over a pending APK file; if not, a toast repeats the request.
     */
    private val requestInstallPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                val app = pendingInstallApp
                pendingInstallApp = null
                if (app != null) downloadAndInstallApp(app) else pendingInstallApk?.let { installApk(it) }
            } else {
                Toast.makeText(this, getString(R.string.enable_install_permission), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Stores the file as pending before checking permission, so a trip through the unknown-sources
     * screen can resume it; the FileProvider authority is the package name plus ".fileprovider",
     * and the read grant lets the installer open the content URI.
     */
    internal fun installApk(apkFile: File) {
        this.pendingInstallApk = apkFile

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:$packageName"))
            requestInstallPermissionLauncher.launch(intent)
            return
        }

        val apkUri = FileProvider.getUriForFile(this, applicationContext.packageName + ".fileprovider", apkFile)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        startActivity(intent)
        // Cleared only after the installer intent has started, so a file held back for permission
        // stays pending.
        pendingInstallApk = null
    }

    // ====== HTTP + URL helpers for Xtream ======

    internal val httpClient = OkHttpClient()

    /**
     * Form encoding as URLEncoder does it, so spaces become '+'; used for query values and for the
     * path segments in stream URLs.
     */
    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    /**
     * Trims surrounding whitespace from the server address before any URL is built on it.
     */
    private fun trimSlash(s: String): String = s.trim().trimEnd(*charArrayOf())

    /**
     * Builds the player_api query URL with encoded username and password; callers append
     * "&action=..." and any further parameters, giving for example
     * <dns>/player_api.php?username=u&password=p&action=get_vod_categories.
     */
    private fun xcBase(creds: XtreamCredsLocal): String {
        val base = trimSlash(creds.dns)
        return "$base/player_api.php?username=${enc(creds.username)}&password=${enc(creds.password)}"
    }

    /**
     * Blocking call, so every caller runs it inside Dispatchers.IO; a non-success status throws
     * with the HTTP code, a missing body gives an empty string, and use closes the response in
     * both cases.
     */
    private fun xcGet(url: String): String {
        val req = Request.Builder().url(url).get().build()
        httpClient.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw Exception("HTTP ${resp.code}")
            return resp.body?.string().orEmpty()
        }
    }

    /**
     * Direct movie stream URL in the form base/movie/user/password/id.ext with the extension
     * lowercased; stream id 42 with extension "MKV" ends in "/42.mkv".
     */
    private fun buildXtreamMovieUrl(creds: XtreamCredsLocal, streamId: Long, ext: String): String {
        val base = trimSlash(creds.dns)
        val e = ext.ifBlank { "" }.lowercase(Locale.US).trimStart(*charArrayOf())
        return "$base/movie/${enc(creds.username)}/${enc(creds.password)}/$streamId.$e"
    }

    /**
     * Same shape as the movie URL but under the series path with an episode id.
     */
    private fun buildXtreamEpisodeUrl(creds: XtreamCredsLocal, episodeId: Long, ext: String): String {
        val base = trimSlash(creds.dns)
        val e = ext.ifBlank { "" }.lowercase(Locale.US).trimStart(*charArrayOf())
        return "$base/series/${enc(creds.username)}/${enc(creds.password)}/$episodeId.$e"
    }

    // ====== XC: Movies (VOD) title match ======
    private data class XcVodMatch(val name: String, val streamId: Long, val containerExt: String)

    /**
     * Lowercase substring search over VOD names, bounded three ways: only the first maxCategories
     * categories with an id, at most maxPerCategory named entries per category, and at most
     * maxResults matches overall. A failed category list gives no results, while a failed or
     * malformed category is skipped.
     */
    private suspend fun searchXtreamVodByTitle(
        creds: XtreamCredsLocal,
        queryTitle: String,
        maxCategories: Int = 12,
        maxPerCategory: Int = 800,
        maxResults: Int = 30
    ): List<XcVodMatch> = withContext(Dispatchers.IO) {
        val base = xcBase(creds)
        val q = queryTitle.trim().lowercase(Locale.US)
        /**
         * A blank title would match every name, so it returns nothing before any request.
         */
        if (q.isBlank()) return@withContext emptyList()

        val catsJson = try {
            xcGet("$base&action=get_vod_categories")
        } catch (e: Exception) {
            return@withContext emptyList()
        }

        /**
         * Malformed category JSON becomes an empty array, which leads to no categories and an
         * empty result.
         */
        val cats = runCatching { JSONArray(catsJson) }.getOrNull() ?: JSONArray()
        val catIds = mutableListOf<String>()
        for (i in 0 until cats.length()) {
            val o = cats.optJSONObject(i) ?: continue
            val id = o.optString("category_id", "")
            if (id.isNotBlank()) catIds.add(id)
            // Checked after adding, so at most maxCategories ids are kept.
            if (catIds.size >= maxCategories) break
        }

        val out = mutableListOf<XcVodMatch>()
        for (catId in catIds) {
            // Stops fetching further categories once enough matches are collected.
            if (out.size >= maxResults) break

            val streamsJson = runCatching { xcGet("$base&action=get_vod_streams&category_id=${enc(catId)}") }
                .getOrNull() ?: continue

            val arr = runCatching { JSONArray(streamsJson) }.getOrNull() ?: continue
            var scanned = 0

            for (i in 0 until arr.length()) {
                if (out.size >= maxResults) break
                val o = arr.optJSONObject(i) ?: continue
                val name = o.optString("name", "")
                if (name.isBlank()) continue

                // Counts only entries with a name, and the loop stops at the first one past the
                // limit; with maxPerCategory 900, names 1 to 900 are compared.
                scanned++
                if (scanned > maxPerCategory) break

                // A substring match after lowercasing both sides, so a query of "matrix" finds
                // "The Matrix Reloaded".
                if (name.lowercase(Locale.US).contains(q)) {
                    val sid = o.optLong("stream_id", 0L)
                    // A missing or non-positive stream_id yields no usable URL, so that entry is
                    // skipped.
                    if (sid > 0L) {
                        val ext = o.optString("container_extension", "")
                        out.add(XcVodMatch(name = name, streamId = sid, containerExt = ext))
                    }
                }
            }
        }

        out
    }

    // ====== SERIES FLOW (XC first, then Premiumize fallbacks) ======

    // XC: Find series by title, then episode by S/E
    private data class XcEpisodeMatch(val name: String, val episodeId: Long, val containerExt: String)

    /**
     * Finds the first series, in category order, whose name contains the show title, then reads
     * its info and picks the entry of the requested season whose episode_num equals the requested
     * episode; the result has zero or one element.
     */
    private suspend fun searchXtreamEpisodeByShowTitle(
        creds: XtreamCredsLocal,
        showTitle: String,
        season: Int,
        episode: Int,
        maxCategories: Int = 12,
        maxPerCategory: Int = 600
    ): List<XcEpisodeMatch> = withContext(Dispatchers.IO) {
        val base = xcBase(creds)
        val q = showTitle.trim().lowercase(Locale.US)
        if (q.isBlank()) return@withContext emptyList()

        /**
         * Any request or parse failure along this chain returns an empty list, which the caller
         * shows as no Xtream rows.
         */
        val catsJson = runCatching { xcGet("$base&action=get_series_categories") }.getOrNull()
            ?: return@withContext emptyList()
        val cats = runCatching { JSONArray(catsJson) }.getOrNull() ?: JSONArray()

        val catIds = mutableListOf<String>()
        for (i in 0 until cats.length()) {
            val o = cats.optJSONObject(i) ?: continue
            val id = o.optString("category_id", "")
            if (id.isNotBlank()) catIds.add(id)
            if (catIds.size >= maxCategories) break
        }

        var foundSeriesId = 0L
        var foundSeriesName = ""

        /**
         * The labelled break leaves both loops at the first matching series with a positive id, so
         * later and possibly closer matches are never examined.
         */
        outer@ for (catId in catIds) {
            val seriesJson = runCatching { xcGet("$base&action=get_series&category_id=${enc(catId)}") }
                .getOrNull() ?: continue
            val arr = runCatching { JSONArray(seriesJson) }.getOrNull() ?: continue

            var scanned = 0
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val name = o.optString("name", "")
                if (name.isBlank()) continue
                scanned++
                if (scanned > maxPerCategory) break

                if (name.lowercase(Locale.US).contains(q)) {
                    val sid = o.optLong("series_id", 0L)
                    if (sid > 0L) {
                        foundSeriesId = sid
                        foundSeriesName = name
                        break@outer
                    }
                }
            }
        }

        /**
         * No series found ends the search before the info request.
         */
        if (foundSeriesId <= 0L) return@withContext emptyList()

        val infoJson = runCatching { xcGet("$base&action=get_series_info&series_id=$foundSeriesId") }.getOrNull()
            ?: return@withContext emptyList()
        val root = runCatching { JSONObject(infoJson) }.getOrNull() ?: return@withContext emptyList()
        val episodes = root.optJSONObject("episodes") ?: return@withContext emptyList()
        /**
         * Episodes are keyed by the season number as a string, so season 2 reads the "2" array; a
         * season that is not present gives an empty result.
         */
        val arr = episodes.optJSONArray(season.toString()) ?: return@withContext emptyList()

        var epId = 0L
        var epName = ""
        var ext = ""
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // A missing episode_num reads as -1.
            val epNum = o.optInt("episode_num", -1)
            if (epNum == episode) {
                epId = o.optLong("", 0L)
                epName = o.optString("title", "")
                ext = o.optString("container_extension", "")
                break
            }
        }

        /**
         * An episode without a positive id gives no row, since no stream URL could be built.
         */
        if (epId <= 0L) return@withContext emptyList()
        /**
         * A blank episode title falls back to a label built from the series name, season and
         * episode numbers.
         */
        val label = epName.ifBlank { foundSeriesName + "" + season + "" + episode }
        listOf(XcEpisodeMatch(name = label, episodeId = epId, containerExt = ext))
    }

    // ====== Cover-click streams (Movies): XC first, then Premiumize ======

    private fun showXtreamMatchesDialogForCover(item: ContentItem) {
        // Without stored credentials the login dialog opens, and its completion callback calls
        // this method again so the search starts after login.
        val creds = getXtreamCreds()
        if (creds == null) {
            CustomerLoginDialog.show(supportFragmentManager) { _ ->
                showXtreamMatchesDialogForCover(item)
            }
            return
        }

        val titleClean = item.title.trim()
        // A blank title would match everything, so nothing happens.
        if (titleClean.isBlank()) return

        // Non-cancelable so the search cannot be left half-shown; it is dismissed both after
        // success and in the error handler.
        val loading = AlertDialog.Builder(this)
            .setTitle("Finding streams for \"$titleClean\"")
            .setMessage("XC first… Premiumize next…")
            .setCancelable(false)
            .create()
        loading.show()

        lifecycleScope.launch {
            try {
                // The Xtream search finishes before the Premiumize lookup starts, so both delays
                // add up before the dialog appears; this call scans up to 12 categories, 900 names
                // each and 30 matches.
                val xcMatches = searchXtreamVodByTitle(creds, titleClean, 12, 900, 30)
                val pmStreams = withContext(Dispatchers.IO) {
                    pmMovieStreams(item, creds)
                }
                loading.dismiss()

                // Each Xtream match becomes a row whose URL points directly at the movie file.
                val xcRows = xcMatches.map { m ->
                    StreamResultsDialog.Row(
                        displayName = m.name,
                        url = buildXtreamMovieUrl(creds, m.streamId, m.containerExt),
                        sourceName = ""
                    )
                }

                val qualityLabels = listOf("", "", "", "")
                // Premiumize streams whose name is one of the quality labels are shown under the
                // movie title, with the label moved into the source name; other streams keep their
                // own name.
                val pmRows = pmStreams.map { s ->
                    val isQualityLabel = s.name in qualityLabels
                    StreamResultsDialog.Row(
                        displayName = if (isQualityLabel) titleClean else s.name,
                        url = s.url,
                        sourceName = if (isQualityLabel) "Premiumize - ${s.name}" else "Premiumize"
                    )
                }

                // The dialog shows both groups, and a pick goes to CoverMatchPickListener with the
                // original item.
                StreamResultsDialog.show(
                    activity = this@MainActivity,
                    title = "Streams for: $titleClean",
                    xtreamItems = xcRows,
                    premiumizeItems = pmRows,
                    onPick = CoverMatchPickListener(this@MainActivity, item)
                )

            } catch (e: Exception) {
                // Failures from either source end up here, close the loading dialog and show the
                // exception message.
                loading.dismiss()
                Toast.makeText(this@MainActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    // ====== Series from Details dialog: click once -> chooser -> play ======

    private fun openSeriesSeasonsDialog(item: ContentItem) {
        // Opens the seasons dialog for the TMDb id; picking an episode starts the stream search
        // for that season and episode.
        SeriesDetailsDialog.show(
            activity = this,
            tvId = item.tmdbId,
            apiKey = apiKey,
            meta = item,
            onEpisodeClick = { season, episode -> playSeriesEpisode(item, season, episode) }
        )
    }

    /**
     * Works with or without Xtream credentials: without them the Xtream search is skipped and only
     * the Premiumize rows, given null credentials, are shown.
     */
    private fun playSeriesEpisode(item: ContentItem, season: Int, episode: Int) {
        val loading = AlertDialog.Builder(this)
            .setTitle("Finding S" + season + "" + episode + " streams…")
            .setMessage("XC first… Premiumize next…")
            .setCancelable(false)
            .create()
        loading.show()

        lifecycleScope.launch {
            try {
                val creds = getXtreamCreds()
                val xcRows = if (creds != null) {
                    val xcMatches = searchXtreamEpisodeByShowTitle(creds, item.title, season, episode)
                    xcMatches.map { m ->
                        StreamResultsDialog.Row(
                            displayName = m.name,
                            url = buildXtreamEpisodeUrl(creds, m.episodeId, m.containerExt),
                            sourceName = ""
                        )
                    }
                } else emptyList()

                // Runs on the IO dispatcher after the Xtream search finishes, so the two lookups
                // happen one after the other.
                val pmRows = withContext(Dispatchers.IO) {
                    pmSeriesRows(item, season, episode, creds)
                }

                loading.dismiss()

                // Picks go to PlaySeriesEpisodeCallback, which gets the item plus season and
                // episode.
                StreamResultsDialog.show(
                    activity = this@MainActivity,
                    title = item.title + "" + season + "" + episode,
                    xtreamItems = xcRows,
                    premiumizeItems = pmRows,
                    onPick = PlaySeriesEpisodeCallback(this@MainActivity, item, season, episode)
                )

            } catch (e: Exception) {
                loading.dismiss()
                Log.e("MainActivity", "Failed to play series episode", e)
                Toast.makeText(this@MainActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Starts the VLC player with the URL and metadata as extras; null plot, logo or fanart values
     * are passed as null extras.
     */
    internal fun playStream(url: String, title: String, plot: String?, logoUrl: String?, fanartUrl: String?) {
        val intent = Intent(this, VlcPlayerActivity::class.java).apply {
            putExtra(VlcPlayerActivity.EXTRA_URL, url)
            putExtra(VlcPlayerActivity.EXTRA_TITLE, title)
            putExtra(VlcPlayerActivity.EXTRA_PLOT, plot)
            putExtra(VlcPlayerActivity.EXTRA_LOGO_URL, logoUrl)
            putExtra(VlcPlayerActivity.EXTRA_FANART_URL, fanartUrl)
        }
        startActivity(intent)
    }

    // ===== Local data holder for Xtream credentials =====
    internal data class XtreamCredsLocal(
        val dns: String,
        val username: String,
        val password: String,
        val customer: String
    )
}
