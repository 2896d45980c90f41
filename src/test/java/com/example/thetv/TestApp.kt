package com.example.thetv

import android.os.Looper
import com.example.thetv.stubs.Stubs
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app under Robolectric against the local stubs and lets its loaders finish. */
object TestApp {

    fun start(): ActivityController<MainActivity> {
        Stubs.start()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }
    }

    /** Runs the main looper while background work (network, IO dispatcher) comes back. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds, failing after [millis]. */
    fun waitFor(what: String, millis: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
