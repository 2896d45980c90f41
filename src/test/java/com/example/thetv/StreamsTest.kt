/*
 * Drives MainActivity, SeriesDetailsDialog and VlcPlayerActivity through their dialogs under
 * Robolectric, then checks stream rules directly. UI tests start the app with TestApp.start and
 * save or enter a login. They then click a card and pump the looper until the dialog they expect
 * is laid out. results() reads the latest dialog's two id-less RecyclerViews as the XC and
 * Premiumize lists. The rule tests reach code by reflection: buildResultList for order and caps,
 * and the Torrentio client's OkHttp pool to count requests. ensurePremiumizeApiKey is checked for
 * its lookup order over premiumize_prefs.
 */
package com.example.thetv

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.epg.core.Prefs
import com.example.thetv.epg.core.XtreamUser
import com.example.thetv.model.ContentItem
import com.example.thetv.network.TorrentioApiClient
import com.example.thetv.network.TorrentioStream
import com.example.thetv.network.XtreamSearchResult
import com.example.thetv.network.ensurePremiumizeApiKey
import com.example.thetv.network.searchTorrentioSeries
import com.example.thetv.player.VlcPlayerActivity
import com.example.thetv.stubs.Stubs
import com.example.thetv.ui.SeriesDetailsDialog
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast

/** Movie and series streams, customer login, the Premiumize key and the player (a TV screen). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class StreamsTest {

    /**
     * Demo account credentials. saveLogin stores its host, user and password with a customer name
     * chosen per test, and pmSeriesRows takes the whole value directly.
     */
    private val demo = MainActivity.XtreamCredsLocal("http://xtream.stub.example:8000", "demo", "demo123", "demo")

    /**
     * Depth-first search: the view itself comes first if it is a cls, then each child's matches in
     * child order. That is why first() in titles gets the topmost TextView of a row.
     */
    private fun <T : View> View.all(cls: Class<T>): List<T> =
        (if (cls.isInstance(this)) listOf(cls.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(cls) } } ?: emptyList())

    /** The first text of each laid-out row. */
    private fun titles(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).all(TextView::class.java).first().text.toString() }

    /**
     * Writing Prefs directly skips the customer login dialog, so a cover click goes straight to
     * the stream lookup.
     */
    private fun saveLogin(a: MainActivity, customer: String) = Prefs.saveXtream(a, demo.dns, demo.username, demo.password, customer)

    /** The results dialog's two lists (XC, Premiumize; few rows, all laid out), once it is the latest dialog. */
    private fun results(): Pair<RecyclerView, RecyclerView> {
        // Views with an id are filtered out, leaving the two unnamed lists; the pair follows their
        // order in the view tree.
        fun lists() = ShadowAlertDialog.getLatestAlertDialog()?.window?.decorView?.all(RecyclerView::class.java)
            ?.filter { it.id == View.NO_ID }.orEmpty()
        // The lists are queried again on each poll, and the wait holds until every row is laid
        // out, so titles() sees all of them.
        TestApp.waitFor("stream results laid out") { lists().size == 2 && lists().all { it.childCount == it.adapter!!.itemCount } }
        return lists()[0] to lists()[1]
    }

    private fun openMovies(a: MainActivity): RecyclerView {
        a.binding.menuMovies.performClick()
        val row = a.binding.content.recyclerFirstRow
        // Checking the adapter avoids reading the home row's old children before Movies swaps in
        // bigCardAdapter.
        TestApp.waitFor("movie covers") { row.adapter == a.bigCardAdapter && row.childCount > 0 }
        return row
    }

    private fun loginDialog(a: MainActivity): DialogFragment {
        // Polled by tag, because the fragment may only be added on a later looper turn.
        TestApp.waitFor("customer login") { a.supportFragmentManager.findFragmentByTag("customerLogin") != null }
        return a.supportFragmentManager.findFragmentByTag("customerLogin") as DialogFragment
    }

    private fun pick(rv: RecyclerView, i: Int, a: MainActivity): Intent {
        // nextStartedActivity consumes the next recorded started intent, here the player launched
        // by the click.
        rv.getChildAt(i).performClick()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun movieCoverAsksLoginThenListsXcAndPremiumizeStreamsAndPlays() {
        val a = TestApp.start().get()
        val row = openMovies(a)
        // With no login saved, the first click opens the customer login dialog, which this test
        // simply closes.
        row.getChildAt(0).performClick()
        loginDialog(a).dismiss()

        saveLogin(a, "demo")
        // The item is read before the click so the player's extras can be compared with it.
        val item = TestApp.items(row)[0]
        row.getChildAt(0).performClick()
        val (xc, pm) = results()
        assertEquals(listOf("Iron Meadow (2025)"), titles(xc))
        assertEquals(2, pm.adapter!!.itemCount) // 1080p and SD from Torrentio
        // Row 0 is the top quality Torrentio offered, so the URL carries the 1080p path and the
        // Premiumize key fetched for demo.
        val play = pick(pm, 0, a)
        assertEquals(VlcPlayerActivity::class.java.name, play.component!!.className)
        assertEquals("https://torrentio.strem.fun/resolve/premiumize/pmdemo0000000001/tt9700104/1080p/Iron.Meadow.2025.1080p.WEB-DL.x265.mkv",
            play.getStringExtra("url"))
        // The player receives the clicked ContentItem's title, description, logo and fanart under
        // these four extra keys.
        assertEquals(listOf(item.title, item.description, item.logoUrl, item.fanartUrl),
            listOf("title", "plot", "logo_url", "fanart_url").map { play.getStringExtra(it) })
        assertEquals("Iron Meadow", item.title)
        // The key came from the key server and is cached for the customer and globally.
        val pmPrefs = a.getSharedPreferences("premiumize_prefs", 0)
        assertEquals(listOf("pmdemo0000000001", "pmdemo0000000001"),
            listOf(pmPrefs.getString("premiumize_api_key_demo", null), pmPrefs.getString("premiumize_api_key", null)))
    }

    @Test
    fun seriesCardOpensDetailsLoadsSeasonsAndPlaysEpisode() {
        val a = TestApp.start().get()
        saveLogin(a, "demo")
        val row = a.binding.content.recyclerSmallCards1 // home: popular series
        TestApp.waitFor("series cards") { row.childCount > 0 }
        assertEquals("The Lighthouse Keepers", TestApp.items(row)[0].title)
        // Clicking a series card opens SeriesDetailsDialog, which loads season 1 first.
        row.getChildAt(0).performClick()
        val v = ShadowAlertDialog.getLatestAlertDialog().window!!.decorView
        val eps = v.findViewById<RecyclerView>(R.id.episodesRecycler)
        val seasons = v.findViewById<RecyclerView>(R.id.seasonsRecycler)
        TestApp.waitFor("season 1 episodes") { eps.childCount > 0 && titles(eps)[0] == "First Light" }
        // Once the logo image loads, the text title is hidden, as the next assertion checks.
        TestApp.waitFor("logo") { v.findViewById<View>(R.id.logo).visibility == View.VISIBLE }
        assertEquals(View.GONE, v.findViewById<View>(R.id.title).visibility)
        // The meta line joins its parts with a bullet between two spaces on each side.
        assertEquals("TV-14  •  48m  •  ★ 8.3  •  Drama, Mystery", v.findViewById<TextView>(R.id.metaLine).text.toString())
        assertEquals(listOf("Season 1", "Season 2"), titles(seasons))
        assertEquals(3, eps.adapter!!.itemCount)

        // Child 1 is the Season 2 pill; the episode list changes in place, so its first title is
        // polled until it switches.
        seasons.getChildAt(1).performClick()
        TestApp.waitFor("season 2 episodes") { titles(eps).firstOrNull() == "Low Tide" }
        assertEquals(listOf("Low Tide", "Storm Lantern"), titles(eps))
        // Child 1 is season 2 episode 2, so the Premiumize URL carries :2:2 and the player title
        // ends in S2E2.
        eps.getChildAt(1).performClick()
        val (xc, pm) = results()
        assertEquals(0, xc.adapter!!.itemCount) // the XC episode id key is a hidden string
        assertEquals(2, pm.adapter!!.itemCount)
        val play = pick(pm, 0, a)
        assertEquals("The Lighthouse Keepers S2E2", play.getStringExtra("title"))
        assertTrue(play.getStringExtra("url")!!.contains("/tt9800101:2:2/1080p/"))
    }

    @Test
    fun customerLoginResolvesHostsRefusesEmptyFieldsAndSaves() {
        val a = TestApp.start().get()
        // No login is saved, so the cover click opens the customer login.
        openMovies(a).getChildAt(0).performClick()
        // Closed while the hosts load: the dialog goes quietly (a device ends the app on a crash).
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Uncaught exceptions on this thread are collected for the check below, and the previous
        // handler is restored before the assertion.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        loginDialog(a).run {
            requireView().findViewById<TextView>(R.id.inputCustomer).text = "demo"
            requireView().findViewById<View>(R.id.btnLoadHosts).performClick()
            dismiss()
        }
        // One second of pumping lets the host lookup finish after the dialog is gone.
        TestApp.settle(1000)
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
        a.binding.content.recyclerFirstRow.getChildAt(0).performClick()
        val v = loginDialog(a).requireView()
        val status = v.findViewById<TextView>(R.id.textDnsStatus)
        fun loadDns(customer: String) {
            v.findViewById<TextView>(R.id.inputCustomer).text = customer
            v.findViewById<View>(R.id.btnLoadHosts).performClick()
            // The wait ends when the Load button is enabled again, which is taken as the end of
            // the lookup.
            TestApp.waitFor("DNS for $customer") { v.findViewById<View>(R.id.btnLoadHosts).isEnabled }
        }
        // An unknown customer has no hosts, so the status reads None and a toast explains why.
        loadDns("nobody")
        assertEquals("DNS: None", status.text.toString())
        assertEquals("No DNS for this customer", ShadowToast.getTextOfLatestToast())
        loadDns("demo")
        assertEquals("DNS: Main", status.text.toString())
        // User and password are still empty, so Save is refused and nothing is stored.
        v.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Complete all fields", ShadowToast.getTextOfLatestToast())
        assertNull(Prefs.getXtream(a))

        v.findViewById<TextView>(R.id.inputUser).text = "family"
        v.findViewById<TextView>(R.id.inputPass).text = "family456"
        // family has two hosts, so a chooser lists each host as its label, a bar and its URL.
        loadDns("family")
        val choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Primary | http://xtream.stub.example:8000", "Backup | http://xtream2.stub.example:8000"),
            choice.items.map { it.toString() })
        // Closed without a pick: demo's host is not saved for family.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        // With no host chosen, Save is refused even though user and password are now filled in.
        v.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Complete all fields", ShadowToast.getTextOfLatestToast())
        assertNull(Prefs.getXtream(a))
        loadDns("family")
        // Item 1 is Backup, whose URL is then saved together with family's user and password.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("DNS: Backup", status.text.toString())
        v.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(XtreamUser("http://xtream2.stub.example:8000", "family", "family456", "family"), Prefs.getXtream(a))
        // onResult goes on with the cover: its streams from the chosen host.
        assertEquals(listOf("Iron Meadow (2025)"), titles(results().first))
    }

    @Test
    fun premiumizeKeyIsAskedWhenServerFailsKeptWhenEnteredAndCancelGivesNoRows() {
        val a = TestApp.start().get()
        saveLogin(a, "acme") // no key on the key server
        val row = openMovies(a)
        var prompt: AlertDialog? = null
        // Two passes: first the key prompt is cancelled, then a key is typed in. The second click
        // prompts again because the cancel stored no key.
        for (entered in listOf(null, "pmdemo0000000001")) {
            row.getChildAt(0).performClick()
            val old = prompt
            TestApp.waitFor("key prompt") {
                // takeIf ignores the previous pass's prompt, so the wait needs a newly shown one
                // with this title.
                ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== old }
                    ?.let { shadowOf(it).title?.toString() } == "Enter Premiumize API Key"
            }
            prompt = ShadowAlertDialog.getLatestAlertDialog()
            if (entered == null) {
                prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            } else {
                prompt.window!!.decorView.all(EditText::class.java).single().setText(entered)
                prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            // XC still lists its one stream; Premiumize gives none without a key and two with one.
            val (xc, pm) = results()
            assertEquals(1, xc.adapter!!.itemCount)
            assertEquals(if (entered == null) 0 else 2, pm.adapter!!.itemCount)
            // The results dialog is closed so the next pass starts from the movie row.
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
        val pmPrefs = a.getSharedPreferences("premiumize_prefs", 0)
        assertEquals("pmdemo0000000001", pmPrefs.getString("premiumize_api_key_acme", null))
        assertEquals("pmdemo0000000001", pmPrefs.getString("premiumize_api_key", null))
    }

    @Test
    fun playerShowsOsdTogglesSeeksShowsInfoAndAsksBeforeLeaving() {
        // The player is built directly from an intent rather than through MainActivity, so the
        // local services are started here.
        Stubs.start()
        val ctx = RuntimeEnvironment.getApplication()
        val intent = Intent(ctx, VlcPlayerActivity::class.java)
            .putExtra("url", "https://torrentio.strem.fun/resolve/premiumize/pmdemo0000000001/tt9800102:1:1/1080p/Quantum.Diner.S01E01.1080p.WEB-DL.x265.mkv")
            .putExtra("title", "Quantum Diner S1E1").putExtra("plot", "Timelines collide.")
            .putExtra("logo_url", "https://image.tmdb.org/t/p/w500/l8002.png")
            .putExtra("fanart_url", "https://image.tmdb.org/t/p/w780/b8002.png")
        val pc = Robolectric.buildActivity(VlcPlayerActivity::class.java, intent).setup()
        val p = pc.get()
        val looper = shadowOf(Looper.getMainLooper())
        fun text(id: Int) = p.findViewById<TextView>(id).text.toString()
        // After each click, a second of looper time runs the OSD updates the click posted.
        fun click(id: Int) { p.findViewById<View>(id).performClick(); looper.idleFor(Duration.ofSeconds(1)) }
        // Only ACTION_DOWN is sent; no ACTION_UP follows.
        fun key(code: Int) = p.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

        // Duration is shown as mm:ss here, and it appears only once playback has started.
        TestApp.waitFor("playing") { text(R.id.osd_duration) == "24:00" }
        assertEquals("Quantum Diner S1E1", text(R.id.osd_title))
        assertEquals("❚❚", text(R.id.btn_play_pause))
        click(R.id.btn_play_pause)
        assertEquals("▶", text(R.id.btn_play_pause))
        // Paused, so the clock moves only by seeking from here on.
        click(R.id.btn_rew) // clamps at the start
        assertEquals("00:00", text(R.id.osd_time))
        // Each fast-forward moves 10 seconds: 00:00, then 00:10, then 00:20.
        click(R.id.btn_ff)
        click(R.id.btn_ff)
        assertEquals("00:20", text(R.id.osd_time))
        click(R.id.btn_play_pause)
        assertEquals("❚❚", text(R.id.btn_play_pause))
        // Playing from 00:20: the click's 1 s idle plus these 29 s make 30 s, so pausing shows
        // 00:50.
        looper.idleFor(Duration.ofSeconds(29))
        click(R.id.btn_play_pause)
        assertEquals("00:50", text(R.id.osd_time))

        // MENU opens the info panel, and BACK then closes the panel instead of leaving the player.
        key(KeyEvent.KEYCODE_MENU)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.info_panel).visibility)
        assertEquals(listOf("Quantum Diner S1E1", "Timelines collide."), listOf(text(R.id.info_title), text(R.id.info_plot)))
        TestApp.waitFor("fanart and logo") { listOf(R.id.info_fanart, R.id.info_logo).all { p.findViewById<ImageView>(it).drawable != null } }
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.info_logo).visibility)
        key(KeyEvent.KEYCODE_BACK)
        assertEquals(View.GONE, p.findViewById<View>(R.id.info_panel).visibility)
        assertFalse(p.isFinishing)

        // Left for the home screen, the player lets the screen sleep; back again, it keeps it on.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        pc.pause().stop()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        pc.restart().resume()
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)

        // This stream reports no tracks, so both buttons only show a toast.
        click(R.id.btn_audio)
        assertEquals("No audio tracks", ShadowToast.getTextOfLatestToast())
        click(R.id.btn_subs)
        assertEquals("No subtitles", ShadowToast.getTextOfLatestToast())

        // With the panel closed, BACK asks for confirmation, and the player finishes only after
        // the positive button.
        key(KeyEvent.KEYCODE_BACK)
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Exit playback?", shadowOf(exit).title.toString())
        assertFalse(p.isFinishing)
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idle runs what the button click posted before isFinishing is checked.
        looper.idle()
        assertTrue(p.isFinishing)

        // Without a url extra the player finishes during setup and shows a toast.
        val noUrl = Robolectric.buildActivity(VlcPlayerActivity::class.java, Intent(ctx, VlcPlayerActivity::class.java)).setup().get()
        assertTrue(noUrl.isFinishing)
        assertEquals("Missing stream URL", ShadowToast.getTextOfLatestToast())

        // Iron Meadow's stream names its tracks: Audio lists them, Subtitles (here through Tracks) "Off" first.
        val tracked = Robolectric.buildActivity(VlcPlayerActivity::class.java, Intent(ctx, VlcPlayerActivity::class.java)
            .putExtra("url", "https://torrentio.strem.fun/resolve/premiumize/pmdemo0000000001/tt9700104/1080p/Iron.Meadow.2025.1080p.WEB-DL.x265.mkv"))
            .setup().get()
        // Durations of an hour or more use h:mm:ss, here two hours eleven minutes.
        TestApp.waitFor("tracked stream playing") { tracked.findViewById<TextView>(R.id.osd_duration).text.toString() == "2:11:00" }
        fun picker(id: Int): Pair<AlertDialog, List<String>> {
            tracked.findViewById<View>(id).performClick()
            val d = ShadowAlertDialog.getLatestAlertDialog()
            return d to shadowOf(d).items.map { it.toString() }
        }
        val (audio, audioNames) = picker(R.id.btn_audio)
        assertEquals(listOf("English", "Deutsch"), audioNames)
        // Picking item 1 (Deutsch) closes the audio dialog.
        shadowOf(audio).clickOnItem(1)
        looper.idle()
        assertFalse(audio.isShowing)
        val (tracks, _) = picker(R.id.btn_tracks)
        // Item 1 of the Tracks menu leads to the subtitle chooser.
        shadowOf(tracks).clickOnItem(1)
        val subs = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Off", "English"), shadowOf(subs).items.map { it.toString() })
        shadowOf(subs).clickOnItem(1)
        looper.idle()
        assertFalse(subs.isShowing)
    }

    // ---- Rules ----

    @Test
    fun torrentioListHasOneRowPerQualityInOrderEachUrlOnceNoNonHttpAndCappedExtras() {
        fun s(name: String, title: String, url: String) = TorrentioStream(name, title, url)
        // Six quality rows hold the edge cases: a non-http link, a 480p row that reuses the 720
        // URL, and a repeated 4k. They are followed by 85 plain Torrentio extras.
        val streams = listOf(
            s("[PM+] Torrentio\n720p", "Show.720p.mkv", "https://t/720"),
            s("[PM+] Torrentio\n4k", "Show.2160p.mkv", "https://t/2160"),
            s("[PM+] Torrentio\n1080p", "Show.1080p.mkv", "magnet:?xt=urn:btih:1080"),
            s("[PM+] Torrentio\n1080p", "Show.1080p.x265.mkv", "https://t/1080"),
            s("[PM+] Torrentio\n480p", "Show.480p.mkv", "https://t/720"),
            s("[PM+] Torrentio\n4k", "Show.2160p.mkv", "https://t/2160"),
        ) + (1..85).map { s("Torrentio", "Bonus $it.mkv", "https://t/b$it") }
        // buildResultList is not accessible from here, so it is looked up and called by reflection
        // with a null receiver.
        val build = Class.forName("com.example.thetv.network.TorrentioPremiumizeCompatKt")
            .getDeclaredMethod("buildResultList", List::class.java).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val list = build.invoke(null, streams) as List<XtreamSearchResult>
        // Order is 4K, 1080p, 720p. The 4k rows show as 4K, and the magnet 1080p row is dropped
        // while its https x265 twin stays. The 480p row and the second 4k are dropped as repeated
        // URLs.
        assertEquals(listOf(XtreamSearchResult("4K", "https://t/2160"), XtreamSearchResult("1080p", "https://t/1080"),
            XtreamSearchResult("720p", "https://t/720")), list.take(3))
        // Of the 85 extras only 80 are kept, giving 83 rows. Extras keep input order, are labelled
        // title • name, and end with Bonus 80.
        assertEquals(3 + 80, list.size)
        assertEquals(list.size, list.map { it.url }.toSet().size)
        assertTrue(list.all { it.url.startsWith("http") })
        assertEquals(XtreamSearchResult("Bonus 80.mkv • Torrentio", "https://t/b80"), list.last())
    }

    @Test
    fun seriesSearchRefusesSeasonOrEpisodeZeroWithoutARequest() = runBlocking {
        Stubs.start()
        // okHttp is a lazy property, so its delegate field is read by reflection to reach the
        // client's dispatcher pool.
        val client = TorrentioApiClient::class.java.getDeclaredField("okHttp\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>
        val pool = (client.value as OkHttpClient).dispatcher.executorService as ThreadPoolExecutor
        // Calls the Torrentio client has run, read once none is still running.
        val sent = { TestApp.waitFor("idle Torrentio client") { pool.activeCount == 0 }; pool.completedTaskCount }
        val before = sent()
        // A valid season and episode sends one request and returns the two streams.
        assertEquals(2, searchTorrentioSeries("pmdemo0000000001", "tt9800101", 1, 1).size)
        assertEquals(before + 1, sent())
        // Season 0 or episode 0 returns empty, and the unchanged count below shows neither call
        // sent a request.
        assertTrue(searchTorrentioSeries("pmdemo0000000001", "tt9800101", 0, 1).isEmpty())
        assertTrue(searchTorrentioSeries("pmdemo0000000001", "tt9800101", 1, 0).isEmpty())
        assertEquals(before + 1, sent())
    }

    @Test
    fun premiumizeKeyComesFromCustomerCacheThenGlobalCacheThenServer() = runBlocking {
        Stubs.start()
        val ctx = RuntimeEnvironment.getApplication()
        val sp = ctx.getSharedPreferences("premiumize_prefs", 0)
        // With both caches set, the per-customer key wins.
        sp.edit().putString("premiumize_api_key_demo", "perCustomer").putString("premiumize_api_key", "global").commit()
        assertEquals("perCustomer", ensurePremiumizeApiKey(ctx, "demo"))
        sp.edit().remove("premiumize_api_key_demo").commit()
        // Without the per-customer entry, the global key is used and copied into that entry.
        assertEquals("global", ensurePremiumizeApiKey(ctx, "demo"))
        assertEquals("global", sp.getString("premiumize_api_key_demo", null))
        sp.edit().clear().commit()
        // With both caches cleared the key server is asked. The customer name is trimmed, so "
        // family " gets family's key, which is cached under premiumize_api_key_family and
        // globally.
        assertEquals("pmfamily00000002", ensurePremiumizeApiKey(ctx, " family "))
        assertEquals(listOf("pmfamily00000002", "pmfamily00000002"),
            listOf(sp.getString("premiumize_api_key_family", null), sp.getString("premiumize_api_key", null)))
    }

    @Test
    fun qualityOnlyNamesShowTheTitleWithEpisodeAndQualityInTheSource() {
        val a = TestApp.start().get()
        // Season 2 episode 1 of tmdbId 8002. Rows come in the order 4K, 1080p, SD, each showing
        // the series title, with the episode and quality in the source name.
        val rows = runBlocking { a.pmSeriesRows(ContentItem("Quantum Diner", tmdbId = 8002), 2, 1, demo) }
        assertEquals(listOf("Premiumize - S2E1 4K", "Premiumize - S2E1 1080p", "Premiumize - S2E1 SD"), rows.map { it.sourceName })
        assertTrue(rows.all { it.displayName == "Quantum Diner" && it.url.contains("/tt9800102:2:1/") })
    }

    @Test
    fun seriesDetailsShowTheirFailures() {
        val a = TestApp.start().get()
        fun open(tvId: Int): View {
            // The result callback does nothing; only the dialog's loading and failure text are
            // checked.
            SeriesDetailsDialog.show(a, tvId, "", ContentItem("Show $tvId", tmdbId = tvId)) { _, _ -> }
            return ShadowAlertDialog.getLatestAlertDialog().window!!.decorView
        }
        // tvId 9999 has no details, so the subtitle shows the failure and the episode list stays
        // empty.
        val missing = open(9999)
        TestApp.waitFor("details failure") { missing.findViewById<TextView>(R.id.subtitle).text.toString() == "Failed to load details" }
        assertEquals(0, missing.findViewById<RecyclerView>(R.id.episodesRecycler).adapter!!.itemCount)

        // Frontier Patrol has season 1 only; a pill for season 7 (not offered by TMDb) fails to load.
        val v = open(8003)
        val seasons = v.findViewById<RecyclerView>(R.id.seasonsRecycler)
        val eps = v.findViewById<RecyclerView>(R.id.episodesRecycler)
        TestApp.waitFor("season 1") { titles(eps).firstOrNull() == "Checkpoint" }
        val pills = seasons.adapter!!
        // submit is called by reflection to offer a season the show lacks, so pill 7 sits beside
        // pill 1.
        pills.javaClass.getDeclaredMethod("submit", List::class.java).apply { isAccessible = true }.invoke(pills, listOf(1, 7))
        TestApp.waitFor("pill 7") { seasons.childCount == 2 }
        seasons.getChildAt(1).performClick()
        TestApp.waitFor("season 7 failure") { titles(eps) == listOf("Episode list unavailable") }
        // The subtitle still reads the name, a bullet and Season 7 even though the episode load
        // failed.
        assertEquals("Show 8003  •  Season 7", v.findViewById<TextView>(R.id.subtitle).text.toString())
    }
}
