/*
 * Exercises the Live TV guide under Robolectric: the login prompt, loading channels and categories
 * from an Xtream host, filtering by category and playing a channel. It also checks that the last
 * category and channel are remembered on return. Other tests cover the EPG loader's fallback and
 * decoding rules, host repair, probing without holding the main thread, a focus and click case in
 * ChannelAdapter, and EpgSyncBus delivery. Guide tests save credentials through Prefs and then
 * click the Live menu, which places an EpgGridFragment in the container. Two tests run a
 * MockWebServer to control answers and timing and always shut it down in finally.
 */
package com.example.thetv

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.epg.core.Prefs
import com.example.thetv.epg.data.EpgRepo
import com.example.thetv.epg.data.NewEpgRepo
import com.example.thetv.epg.ui.EpgChannelRowAdapter
import com.example.thetv.epg.ui.EpgGridFragment
import com.example.thetv.epg.ui.EpgSyncBus
import com.example.thetv.epg.ui.LivePlaybackState
import com.example.thetv.epg.ui.login.CustomerLoginDialog
import com.example.thetv.model.Channel
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    /**
     * The stub host's playback URLs take the form host/live/user/password/streamId, as the asserts
     * below show.
     */
    private val host = "http://xtream.stub.example:8000"

    // LivePlaybackState is process-wide and outlives a test
    @Before fun forgetLastVisit() {
        // Null means no earlier visit, so each test opens the guide as if for the first time.
        LivePlaybackState.lastCategoryId = null
        LivePlaybackState.lastChannelId = null
    }

    private fun MainActivity.openLive(): EpgGridFragment {
        // The Live click swaps the container's fragment. Idling commits the transaction before the
        // fragment is looked up, and the cast fails if another fragment is there.
        binding.menuLive.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(R.id.fragment_container) as EpgGridFragment
    }

    private fun <T : View> EpgGridFragment.view(id: Int): T = requireView().findViewById(id)
    /**
     * Names come from the adapter's current list, so rows not yet laid out still count.
     */
    private fun EpgGridFragment.channels() =
        (view<RecyclerView>(R.id.recycler).adapter as EpgChannelRowAdapter).currentList.map { it.name }
    /**
     * The category pills live in a RecyclerView inside the navigation drawer's header.
     */
    private fun EpgGridFragment.pills() = view<NavigationView>(R.id.nav).getHeaderView(0)
        .findViewById<RecyclerView>(R.id.recycler_categories_drawer)
    /**
     * Only laid-out children are read, so the list must already be drawn.
     */
    private fun RecyclerView.texts(id: Int) =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    /**
     * This is null when no player is attached or nothing is loaded.
     */
    private fun EpgGridFragment.playing() =
        view<PlayerView>(R.id.livePlayerView).player?.currentMediaItem?.localConfiguration?.uri?.toString()

    /** Runs the drawer's slide to its end (it moves on computeScroll as frames come). */
    private fun DrawerLayout.settle(): DrawerLayout = apply {
        // Sixty frames of 16 ms give the slide about a second of looper time to finish.
        repeat(60) { computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    @Test
    fun liveTvGuideFiltersPlaysAndRemembersTheLastChannel() {
        val a = TestApp.start().get()
        var frag = a.openLive()
        // Without saved credentials, the guide asks for a login instead of loading.
        TestApp.waitFor("login dialog") { frag.childFragmentManager.findFragmentByTag("customerLogin") is CustomerLoginDialog }
        assertTrue(frag.view<DrawerLayout>(R.id.drawer).isDrawerOpen(GravityCompat.START))
        assertTrue(ShadowToast.showedToast("Please login to load Live TV."))
        (frag.childFragmentManager.findFragmentByTag("customerLogin") as CustomerLoginDialog).dismiss()

        Prefs.saveXtream(a, host, "demo", "demo123", "demo")
        // Opening Live again after saving credentials makes the guide load from the stub host.
        frag = a.openLive()
        TestApp.waitFor("channels") { frag.channels().size == 6 }
        // The toast reports five categories and six channels, and the pills show All before those
        // five, six in total.
        assertTrue(ShadowToast.showedToast("Xtream OK: cats=5 • channels=6"))
        assertEquals(listOf("Stub News 24", "Global Report HD", "Arena Sports 1", "Arena Sports 2", "Cinema Classics", "Toon Town"), frag.channels())
        assertEquals(listOf("All", "News", "Sports", "Movies", "Kids", "Radio"), frag.pills().texts(R.id.pillText))
        val rows = frag.view<RecyclerView>(R.id.recycler)
        // Each laid-out row carries its own programme lane.
        val lanes = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<RecyclerView>(R.id.programLane) }
        TestApp.waitFor("programme lanes and logos") {
            // Every lane must hold six programmes and every channel logo must be drawn; the time
            // bar also has six slots.
            lanes.all { it.adapter!!.itemCount == 6 } &&
                (0 until rows.childCount).all { rows.getChildAt(it).findViewById<ImageView>(R.id.channelLogo).drawable != null }
        }
        val newsTitles = setOf("Morning Briefing", "World Report", "Market Watch", "Evening Edition")
        // The first row's lane may only show titles from the news schedule.
        assertTrue(lanes[0].texts(R.id.programTitle).let { it.isNotEmpty() && newsTitles.containsAll(it) })
        assertEquals(6, frag.view<RecyclerView>(R.id.timebar).adapter!!.itemCount)
        assertEquals(View.VISIBLE, frag.view<View>(R.id.nowLine).visibility)

        // Pill index 2 is Sports, after All and News.
        frag.pills().getChildAt(2).performClick()
        TestApp.waitFor("Sports rows") { frag.channels() == listOf("Arena Sports 1", "Arena Sports 2") && rows.childCount == 2 }
        // The second filtered row is Arena Sports 2.
        val lane = rows.getChildAt(1).findViewById<RecyclerView>(R.id.programLane)
        TestApp.waitFor("Arena Sports 2 lane") { lane.childCount > 0 }
        val programme = lane.getChildAt(0)
        // Focusing a programme fills the info panel with its title, its description and its
        // channel.
        programme.requestFocus()
        val sportsDescriptions = setOf("A mountain stage, from start to finish.", "News from the paddock.", "Boxing from the capital's arena.")
        TestApp.waitFor("description") { frag.view<TextView>(R.id.infoProgramDescription).text.toString() in sportsDescriptions }
        assertEquals(programme.findViewById<TextView>(R.id.programTitle).text, frag.view<TextView>(R.id.infoProgramTitle).text)
        assertEquals("Arena Sports 2", frag.view<TextView>(R.id.infoChannelTitle).text.toString())
        // DPAD centre plays the focused row's channel; the URL ends in that channel's stream id.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals("$host/live/demo/demo123/202", frag.playing())

        val drawer = frag.view<DrawerLayout>(R.id.drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Inside the guide, the settings button opens the drawer instead of the system settings.
        a.binding.settingsButton.performClick()
        assertTrue(drawer.settle().isDrawerOpen(GravityCompat.START))
        val menu = frag.view<NavigationView>(R.id.nav).menu
        menu.performIdentifierAction(R.id.action_system_settings, 0)
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).nextStartedActivity.action)
        menu.performIdentifierAction(R.id.action_customer_login, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(frag.childFragmentManager.findFragmentByTag("customerLogin"))

        // Leaving for Home and reopening Live restores the Sports filter and the same stream from
        // LivePlaybackState.
        a.binding.menuHome.performClick()
        frag = a.openLive()
        TestApp.waitFor("last category and channel") {
            frag.channels() == listOf("Arena Sports 1", "Arena Sports 2") && frag.playing() == "$host/live/demo/demo123/202"
        }
    }

    /**
     * Times are given as hours and minutes and expanded to the full yyyy-MM-dd HH:mm:ss form. A
     * null start or title leaves that key out of the JSON object.
     */
    private fun item(start: String?, end: String, title: String?, desc: String = "") = JSONObject()
        .put("start", start?.let { "2026-01-01 $it:00" }).put("end", "2026-01-01 $end:00")
        .put("title", title).put("description", desc)

    /**
     * NO_WRAP keeps the Base64 text on one line.
     */
    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    @Test
    fun epgLoaderPrefersSimpleFallsBackToShortDecodesAndDropsBadItems() {
        // Records each request as action/stream_id, in arrival order.
        val asked = mutableListOf<String>()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val action = url.queryParameter("action")
                val id = url.queryParameter("stream_id")
                // The dispatcher runs on the server's threads, so the list is guarded.
                synchronized(asked) { asked += "$action/$id" }
                val body = when {
                    // The simple table fails for 901, so that load must fall back to the short
                    // EPG.
                    action == "get_simple_data_table" && id == "901" -> return MockResponse().setResponseCode(500)
                    // The request is logged before this check, so for 903 the first two requests
                    // (simple, then short) see counts 1 and 2 and fail, and the third sees 3 and
                    // succeeds.
                    id == "903" && asked.count { it.endsWith("/903") } <= 2 -> return MockResponse().setResponseCode(500)
                    action == "get_short_epg" -> JSONObject().put("epg_listings", JSONArray().put(item("10:00", "11:00", b64("Short Show"), b64("From the short EPG"))))
                    else -> JSONArray(listOf(
                        item("10:00", "10:30", b64("Simple Show"), b64("Decoded")),
                        item("10:30", "11:00", "Quiz Night"),  // not Base64: kept as sent
                        item("11:00", "11:30", ""),
                        item("11:30", "12:00", null),
                        item(null, "12:00", b64("No start")),
                        item("12:30", "12:00", b64("Reversed")),
                        item("13:00", "13:00", b64("Zero length"))))
                }
                return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
            }
        }
        server.start()
        try {
            val base = server.url("/").toString()
            // 901 ends up with the short EPG's items and 902 with the simple table's.
            val (shortOnes, simpleOnes) = runBlocking {
                NewEpgRepo.load(base, "u", "p", 901) to NewEpgRepo.load(base, "u", "p", 902)
            }
            // Both EPGs fail once: nothing is kept, so the next load gets the programmes
            assertEquals(listOf(0, 4), runBlocking { listOf(NewEpgRepo.load(base, "u", "p", 903), NewEpgRepo.load(base, "u", "p", 903)) }.map { it.size })
            assertEquals(listOf("Short Show" to "From the short EPG"), shortOnes.map { it.title to it.description })
            // Of the seven simple items, four are kept. Base64 text is decoded and plain text is
            // kept as sent, while empty and missing titles become "Program". Items with no start,
            // an end before the start or zero length are dropped.
            assertEquals(listOf("Simple Show" to "Decoded", "Quiz Night" to "", "Program" to "", "Program" to ""),
                simpleOnes.map { it.title to it.description })
            // 902 never asks for the short EPG because its simple table answers. Each load of 903
            // begins again with the simple table.
            assertEquals(listOf("get_simple_data_table/901", "get_short_epg/901", "get_simple_data_table/902",
                "get_simple_data_table/903", "get_short_epg/903", "get_simple_data_table/903"), asked)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun channelAndCategoryLoadsNeedALoginAndFailToEmptyRows() {
        val a = TestApp.start().get()
        // Before any credentials are saved, both the category and the channel loads fail with "Not
        // logged in".
        val repo = EpgRepo()
        listOf<suspend (Context) -> Any>({ repo.getLiveCategories(it) }, { repo.getChannels(it) }).forEach { load ->
            assertEquals("Not logged in", runCatching { runBlocking { load(a) } }.exceptionOrNull()?.message)
        }
        // The provider turns the password down with {"user_info":{"auth":0}} instead of lists
        Prefs.saveXtream(a, host, "demo", "wrong", "demo")
        val frag = a.openLive()
        // A refused login shows the failure toast and leaves no channels, with only the All pill.
        TestApp.waitFor("failure message") { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("EPG load failed: ") }
        assertEquals(emptyList<String>(), frag.channels())
        assertEquals(listOf("All"), frag.pills().texts(R.id.pillText))
    }

    @Test
    fun hostWithoutSchemeOrWithTrailingSlashIsFixedAndSavedBack() {
        val a = TestApp.start().get()
        Prefs.saveXtream(a, host, "demo", "demo123", "demo")
        // This writes the stored host directly, without a scheme and with a trailing slash.
        a.getSharedPreferences("xtream_prefs", Context.MODE_PRIVATE).edit().putString("dns", "xtream.stub.example:8000/").commit()
        val frag = a.openLive()
        TestApp.waitFor("channels") { frag.channels().size == 6 }
        assertTrue(ShadowToast.showedToast("Fixed host: $host"))
        assertEquals(host, Prefs.getXtream(a)!!.host)
    }

    @Test
    fun providerProbeLeavesTheMainThreadFree() {
        // The server holds its first answer until the test counts down. If opening the guide
        // blocked the main thread on the probe, openLive would not return, the count would not
        // drop, and the 5-second wait would time out.
        val release = CountDownLatch(1)
        var mainThreadWasHeld = false
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The test lets the first answer go once the guide has opened
                if (!release.await(5, TimeUnit.SECONDS)) mainThreadWasHeld = true
                // Empty JSON arrays give zero categories and zero channels.
                return MockResponse().setHeader("Content-Type", "application/json").setBody("[]")
            }
        }
        server.start()
        try {
            val a = TestApp.start().get()
            // The slash is trimmed so the stored host has none.
            Prefs.saveXtream(a, server.url("/").toString().trimEnd('/'), "demo", "demo123", "demo")
            a.openLive()
            release.countDown()
            TestApp.waitFor("probe") { ShadowToast.showedToast("Xtream OK: cats=0 • channels=0") }
            assertFalse(mainThreadWasHeld)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun focusedChannelIsClickedOnceThoughItsRedrawTakesTheFocus() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        val list = RecyclerView(a).apply {
            layoutManager = LinearLayoutManager(a)
            // Clicks are recorded by channel name.
            adapter = ChannelAdapter(listOf("One", "Two").map { Channel(it, "", emptyList()) }, { clicked += it.name })
        }
        a.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        // Focusing the second row is done with no click at all.
        list.getChildAt(1).requestFocus()
        // Thirty 16 ms frames let the row redraw after taking focus.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        // Exactly one entry shows that focus reported Two once, even though the redraw takes the
        // focus again.
        assertEquals(listOf("Two"), clicked)
    }

    @Test
    fun scrollBusHandsAPostToAListener() = runBlocking {
        val bus = EpgSyncBus()
        // UNDISPATCHED runs the body at once up to its first suspension, so the listener is
        // already collecting when post is called.
        val heard = async(start = CoroutineStart.UNDISPATCHED) { bus.listen().first() }
        bus.post(24, "lane")
        // The timeout fails the test instead of hanging if nothing arrives.
        assertEquals(24, withTimeout(2000) { heard.await() }.dx)
    }
}
