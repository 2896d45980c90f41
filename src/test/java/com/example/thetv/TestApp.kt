/*
 * Shared helpers for the Robolectric tests. start brings up the local services with Stubs.start
 * before building MainActivity. settle and waitFor pump the main looper while background threads
 * finish, because posted main-thread work runs here only when the looper is idled. installApp
 * registers packages with launcher intent filters for the app rows, and items reads a
 * ContentAdapter's private list by reflection.
 */
package com.example.thetv

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.example.thetv.model.ContentItem
import com.example.thetv.stubs.Stubs
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app under Robolectric against the local stubs and lets its loaders finish. */
object TestApp {

    fun start(): ActivityController<MainActivity> {
        Stubs.start()
        // The settle after setup gives the first loaders 1.5 s of looper pumping before the
        // controller is returned.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }
    }

    /** Runs the main looper while background work (network, IO dispatcher) comes back. */
    fun settle(millis: Long = 1500) {
        // Runs for the full time even when nothing is pending. The 20 ms sleeps let background
        // threads make progress between idles.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs callbacks posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds, failing after [millis]. */
    fun waitFor(what: String, millis: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // done is checked before the deadline, so a condition that already holds returns at once
        // without idling. With the default 15000 ms there are at most about 750 rounds of 20 ms.
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Installs a launchable app in Robolectric's package manager (the device's part). */
    fun installApp(pkg: String, label: String, category: Int, leanback: Boolean = true, game: Boolean = false) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = ApplicationInfo().apply {
            packageName = pkg
            nonLocalizedLabel = label
            this.category = category
            // FLAG_IS_GAME is ORed into the existing flags, which installTvApps uses only for
            // Racer.
            if (game) flags = flags or ApplicationInfo.FLAG_IS_GAME
        }
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        // The activity name is the package plus .Main, for example tv.example.video.Main. Every
        // app gets a LAUNCHER filter, and only leanback apps also get a LEANBACK_LAUNCHER one.
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        if (leanback) {
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER) })
        }
    }

    fun installTvApps() {
        // Four cases: leanback apps in the video and audio categories, a game without leanback,
        // and a productivity app without leanback.
        installApp("tv.example.video", "Video Box", ApplicationInfo.CATEGORY_VIDEO)
        installApp("tv.example.music", "Music Hall", ApplicationInfo.CATEGORY_AUDIO)
        installApp("tv.example.racer", "Racer", ApplicationInfo.CATEGORY_UNDEFINED, leanback = false, game = true)
        installApp("phone.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY, leanback = false)
    }

    /** The items a ContentAdapter shows (its cards carry images only). */
    @Suppress("UNCHECKED_CAST")
    fun items(row: RecyclerView): List<ContentItem> =
        ContentAdapter::class.java.getDeclaredField("items").apply { isAccessible = true }
            .get(row.adapter) as List<ContentItem>
}
