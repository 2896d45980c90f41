/*
 * Checks that the app starts on its home view: all five menu entries are visible, the first row is
 * titled favorite apps, and the hero card shows a description. It also checks that both small-card
 * rows are filled once their loaders return.
 */
package com.example.thetv

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnHomeWithMenuAndRows() {
        val activity = TestApp.start().get()
        val b = activity.binding
        listOf(b.menuHome, b.menuMovies, b.menuSeries, b.menuLive, b.menuApps).forEach {
            assertEquals(View.VISIBLE, it.visibility)
        }
        assertEquals(activity.getString(R.string.favorite_apps), b.content.firstRowTitle.text.toString())
        // The rows fill after start's settle period, so the adapter counts are polled instead of
        // read once.
        TestApp.waitFor("home rows") {
            activity.smallCardAdapter1.itemCount > 0 && activity.smallCardAdapter2.itemCount > 0
        }
        assertEquals(View.VISIBLE, b.heroCard.root.visibility)
        assertTrue(b.heroCard.heroDescription.text.isNotBlank())
    }
}
