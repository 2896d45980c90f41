/*
 * Drives MainActivity under Robolectric through the home screen, the Movies, Series and Apps
 * menus, and the search and settings buttons, then checks what each screen shows or starts. Each
 * test starts a fresh activity through TestApp, often after installing stub TV apps or seeding the
 * saved favourites set. It then clicks menus and tiles and waits for the asynchronous loads before
 * asserting. Tile lookups force a measure and layout pass first, because RecyclerView creates
 * child views only when laid out. The install permission switch is reset after each test, so tests
 * that download must turn it on themselves.
 */
package com.example.thetv

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.metadata
import com.example.thetv.model.AppListItem
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeMenusAppsTest {

    /**
     * This is a getter rather than a stored value, so each access asks Robolectric for the current
     * test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * These are the overviews of the two hero items, keyed by id. The same ids appear in the
     * backdrop and logo file names that the hero test matches.
     */
    private val overviews = mapOf(
        7001 to "A harbor pilot finds a ship that left port forty years ago.",
        7002 to "A courier races an AI through a city that never sleeps."
    )

    /** Robolectric keeps this switch between tests, so it is put back after each. */
    @After
    fun noInstallPermission() = shadowOf(context.packageManager).setCanRequestPackageInstalls(false)

    private fun titles(rv: RecyclerView) = TestApp.items(rv).map { it.title }

    /**
     * commit writes synchronously, so the set is stored before the activity starts and reads it.
     */
    private fun favourites(vararg pkgs: String) = context.getSharedPreferences("TheTVAppPrefs", Context.MODE_PRIVATE)
        .edit().putStringSet("FavoriteApps", pkgs.toSet()).commit()

    /**
     * An empty set is the default, so a missing key compares as empty rather than null.
     */
    private fun savedFavourites() = context.getSharedPreferences("TheTVAppPrefs", Context.MODE_PRIVATE)
        .getStringSet("FavoriteApps", emptySet())

    /** Lays out a list so its children exist, then returns the child showing [label]. */
    private fun tile(rv: RecyclerView, label: String): View {
        // The width is exactly 1920 and the height at most 1080, so the list sizes itself to its
        // content. It is then laid out at that measured height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1920, rv.measuredHeight)
        // Idling the main looper runs the posted binds before the children are read.
        shadowOf(Looper.getMainLooper()).idle()
        // first throws if no child shows the label, which fails the test; that is how a missing
        // tile is caught.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.app_name)?.text == label }
    }

    /** Opens Apps and waits for its list (recommended row, then the installed apps). */
    private fun openApps(activity: MainActivity): AppsCategorizedAdapter {
        activity.binding.menuApps.performClick()
        val adapter = activity.binding.appsContent.recyclerApps.adapter as AppsCategorizedAdapter
        // The list fills asynchronously, so this waits until currentList has items.
        TestApp.waitFor("apps list") { adapter.currentList.isNotEmpty() }
        return adapter
    }

    /** The inner row that follows the header titled [header], laid out. */
    private fun row(activity: MainActivity, header: String): RecyclerView {
        val outer = activity.binding.appsContent.recyclerApps
        // A fixed height of 4000 lets every header and row lay out at once, not just the first
        // screen.
        outer.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        outer.layout(0, 0, 1920, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        val children = (0 until outer.childCount).map { outer.getChildAt(it) }
        // Headers are plain TextViews in the outer list, and each header's apps follow in the next
        // child, an inner RecyclerView.
        val i = children.indexOfFirst { (it as? TextView)?.text == header }
        return children[i + 1] as RecyclerView
    }

    @Test
    fun homeShowsHeroSlideshowFavouritesAndRows() {
        TestApp.installTvApps()
        // Seeding one favourite before start makes the home first row hold exactly that app.
        favourites("tv.example.video")
        val activity = TestApp.start().get()
        val b = activity.binding
        val hero = b.heroCard
        TestApp.waitFor("home") {
            // The wait covers the hero text and logo, the single favourite and both small-card
            // rows being filled.
            hero.heroDescription.text.isNotBlank() && hero.heroLogo.visibility == View.VISIBLE &&
                b.content.recyclerFirstRow.adapter!!.itemCount == 1 &&
                activity.smallCardAdapter1.itemCount > 0 && activity.smallCardAdapter2.itemCount > 0
        }
        // The test does not assume which item comes first; it finds the id by matching the shown
        // text.
        val first = overviews.entries.first { it.value == hero.heroDescription.text.toString() }.key
        // Coil records the request in the view's metadata. A cache key containing the id's file
        // name shows that this item's backdrop and logo were loaded.
        TestApp.waitFor("backdrop") { hero.heroImage.metadata?.memoryCacheKey.toString().contains("/b$first.png") }
        TestApp.waitFor("logo") { hero.heroLogo.metadata?.memoryCacheKey.toString().contains("/l$first") }
        // With a logo shown, the text title stays hidden.
        assertEquals(View.GONE, hero.heroTitle.visibility)

        // After 14 seconds of looper time the first item is still shown. One more second is then
        // given, and the next item must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertEquals(overviews[first], hero.heroDescription.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With only two entries, the next one is whichever id is not first.
        val next = overviews.keys.first { it != first }
        TestApp.waitFor("next hero") { hero.heroDescription.text.toString() == overviews[next] }

        // tile throws if Video Box is absent, so this checks that the favourite is on the first
        // row.
        tile(b.content.recyclerFirstRow, "Video Box")
        assertEquals(listOf("The Lighthouse Keepers", "Quantum Diner", "Frontier Patrol"), titles(b.content.recyclerSmallCards1))
        assertEquals(listOf("Iron Meadow", "The Last Cartographer", "Cold Orbit"), titles(b.content.recyclerSmallCards2))
    }

    /**
     * Starts the activity, clicks a menu and checks the first row's heading. It then waits until
     * all three rows show exactly the given titles in order, and returns the activity for further
     * checks.
     */
    private fun menuRows(menu: (MainActivity) -> View, big: List<String>, small1: List<String>, small2: List<String>): MainActivity {
        val activity = TestApp.start().get()
        menu(activity).performClick()
        val b = activity.binding
        assertEquals(activity.getString(R.string.big_cards_row_title), b.content.firstRowTitle.text.toString())
        TestApp.waitFor("rows") {
            titles(b.content.recyclerFirstRow) == big && titles(b.content.recyclerSmallCards1) == small1 &&
                titles(b.content.recyclerSmallCards2) == small2
        }
        return activity
    }

    @Test
    fun moviesMenuFillsRowsFromUpcomingPages() {
        val a = menuRows({ it.binding.menuMovies }, listOf("Iron Meadow", "The Last Cartographer", "Cold Orbit"),
            listOf("Velvet Alibi", "Northern Static", "Glass Tide"), listOf("Ember Road", "The Quiet Engine", "Saltwater Kings"))
        // Logo URLs use the w500 image base; the third item has no logo, so its entry is null.
        assertEquals(listOf("https://image.tmdb.org/t/p/w500/l7004en.png", "https://image.tmdb.org/t/p/w500/l7005de.png", null),
            TestApp.items(a.binding.content.recyclerFirstRow).map { it.logoUrl })
    }

    @Test
    fun seriesMenuFillsRowsFromOnTheAirPages() {
        val a = menuRows({ it.binding.menuSeries }, listOf("Copper Valley", "Night Shift at Orion Station", "The Baker's Dozen"),
            listOf("Deep Current", "Hollow Pines", "Second Verdict"), listOf("Skyward Academy", "Tidewater", "The Clockmakers"))
        // Here it is the second item that lacks a logo.
        assertEquals(listOf("https://image.tmdb.org/t/p/w500/l8004en.png", null, "https://image.tmdb.org/t/p/w500/l8006en.png"),
            TestApp.items(a.binding.content.recyclerFirstRow).map { it.logoUrl })
    }

    @Test
    fun appsMenuListsLaunchesDownloadsAndFavourites() {
        TestApp.installTvApps()
        // With install permission on, a recommended tile downloads instead of sending the user to
        // settings.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        val activity = TestApp.start().get()
        val list = openApps(activity).currentList
        // The list opens with the Recommended header, followed by the recommended apps as one row.
        assertEquals(AppListItem.Header(activity.getString(R.string.recommended_for_you)), list[0])
        assertEquals(listOf("Stub Player", "Stub Radio", "Stub Weather"), (list[1] as AppListItem.AppRow).apps.map { it.label })

        // A click on an installed app's tile starts that app, checked by the launch intent's
        // package.
        tile(row(activity, "Video"), "Video Box").performClick()
        val launch = shadowOf(activity).nextStartedActivity
        assertEquals("tv.example.video", launch.component?.packageName)

        // A recommended tile opens the download dialog, titled through R.string.downloading.
        tile(row(activity, activity.getString(R.string.recommended_for_you)), "Stub Player").performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Downloading Stub Player…", dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        var install: Intent? = null
        // The polling stores the first started activity it sees, which is the installer intent
        // once the download finishes.
        TestApp.waitFor("installer") { shadowOf(activity).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is shared through the FileProvider authority under downloads, named after the
        // app's package.
        assertEquals("content://com.example.thetv.fileprovider/downloads/com.example.stubplayer.apk", install!!.data.toString())
        // The file stays in the cache after installing begins; more than 1000 bytes shows a real
        // body was written.
        assertTrue(File(activity.cacheDir, "downloads/com.example.stubplayer.apk").length() > 1000)
        // The dialog is dismissed, but its label keeps the last value set, which is 100%.
        assertFalse(dialog.isShowing)
        assertEquals("100%", dialog.findViewById<TextView>(R.id.download_percent_label).text.toString())

        // A long click adds the app to the saved favourites, and Home then shows it on the first
        // row.
        tile(row(activity, "Video"), "Video Box").performLongClick()
        assertEquals(setOf("tv.example.video"), savedFavourites())
        activity.binding.menuHome.performClick()
        tile(activity.binding.content.recyclerFirstRow, "Video Box")
    }

    @Test
    fun searchSaysComingSoonAndSettingsOpensAndroidSettings() {
        val activity = TestApp.start().get()
        activity.binding.searchButton.performClick()
        assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast())
        // The settings button is pressed through a DPAD centre key event, as on a remote, and
        // opens the system settings.
        activity.binding.settingsButton.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun installedAppsKeepOnlyOtherLaunchableTvAppsUnderCategoryHeaders() {
        TestApp.installTvApps()
        val activity = TestApp.start().get()
        // drop(2) skips the Recommended header and its row, leaving the category headers and their
        // rows.
        val shown = openApps(activity).currentList.drop(2).map {
            when (it) {
                is AppListItem.Header -> it.title
                is AppListItem.AppRow -> it.apps.joinToString { a -> a.packageName }
            }
        }
        // Notes (phone only) and TheTV itself are left out; Racer (a game without leanback) is kept.
        assertEquals(listOf("Music & audio", "tv.example.music", "Other", "tv.example.racer", "Video", "tv.example.video"), shown)
    }

    @Test
    fun downloadFailsCancelsOrAsksForInstallPermission() {
        val activity = TestApp.start().get()
        val adapter = openApps(activity)
        val recommended = activity.getString(R.string.recommended_for_you)

        // No install permission: Android's "install unknown apps" screen instead of a download.
        tile(row(activity, recommended), "Stub Player").performClick()
        // Idling lets the click's work finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.example.thetv", settings.dataString)
        assertEquals(activity.getString(R.string.enable_install_permission), ShadowToast.getTextOfLatestToast())
        // No dialog is ever shown, because no download starts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Cancel: the job stops, the dialog goes, no installer.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        tile(row(activity, recommended), "Stub Weather").performClick()
        val canceled = ShadowAlertDialog.getLatestAlertDialog()
        // Cancelling closes the dialog and ends the download job.
        canceled.findViewById<View>(R.id.cancel_button).performClick()
        assertFalse(canceled.isShowing)
        // This gives the cancelled job time to finish before its toast is read.
        TestApp.settle(1000)
        assertEquals(activity.getString(R.string.download_canceled), ShadowToast.getTextOfLatestToast())
        // null means no installer was started.
        assertNull(shadowOf(activity).nextStartedActivity)

        // HTTP 404: the failure toast, the dialog gone, no installer.
        val broken = adapter.currentList.mapIndexed { i, item ->
            if (i == 1) (item as AppListItem.AppRow).copy(apps = item.apps.map { it.copy(apkUrl = it.apkUrl + ".missing") }) else item
        }
        // The rebuilt list points every recommended apkUrl at a missing path, so the server
        // answers 404 and the failure branch runs. The wait covers the adapter's background diff.
        adapter.submitList(broken)
        TestApp.waitFor("new list") { adapter.currentList == broken }
        tile(row(activity, recommended), "Stub Radio").performClick()
        val failed = ShadowAlertDialog.getLatestAlertDialog()
        // The failure toast is the signal that the job ended, after which the dialog is checked.
        TestApp.waitFor("failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.download_failed) }
        assertFalse(failed.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun favouriteAlreadySavedIsNotAddedTwice() {
        TestApp.installTvApps()
        favourites("tv.example.video")
        val activity = TestApp.start().get()
        TestApp.waitFor("favourites") { activity.binding.content.recyclerFirstRow.adapter!!.itemCount == 1 }
        openApps(activity)
        // The app is already saved, so the long click only shows a toast.
        tile(row(activity, "Video"), "Video Box").performLongClick()
        assertEquals("Video Box is already in favorites", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("tv.example.video"), savedFavourites())
        activity.binding.menuHome.performClick()
        // The home row still holds one tile, so no duplicate was added.
        assertEquals(1, activity.binding.content.recyclerFirstRow.adapter!!.itemCount)
    }
}
