/*
 * Fills the main screen's hero section and three card rows from four supplied suspending fetches,
 * converting each response's results into content items before they reach the hero view or a row
 * adapter.
 */
package com.example.thetv

import android.util.Log
import android.widget.Toast
import com.example.thetv.model.TmdbResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The calls run one after another, and an exception from any of them skips every later section.
 */
suspend fun MainActivity.fetchData(
    scope: CoroutineScope,
    heroCall: suspend () -> TmdbResponse,
    bigCardCall: (suspend () -> TmdbResponse)?,
    smallCard1Call: suspend () -> TmdbResponse,
    smallCard2Call: suspend () -> TmdbResponse
) {
    try {
        // 1. Fetch Hero
        heroCall().results?.firstOrNull()?.let { item ->
            scope.launch {
                // Only hero population is launched in the scope, so it may finish after later
                // sections have already updated their adapters.
                populateHero(item)
            }
        }
        // 2. Fetch Big Card
        bigCardCall?.let { api ->
            api().results?.let { results ->
                val contentItems = results.toContentItemsWithLogos()
                // The big card row alone uses the logo-aware conversion, and a null bigCardCall
                // leaves its adapter untouched.
                bigCardAdapter.updateData(contentItems)
            }
        }
        // 3. Fetch Small Card 1
        smallCard1Call().results?.let { results ->
            val contentItems = results.toContentItems()
            smallCardAdapter1.updateData(contentItems)
        }
        // 4. Fetch Small Card 2
        smallCard2Call().results?.let { results ->
            val contentItems = results.toContentItems()
            smallCardAdapter2.updateData(contentItems)
        }
    } catch (e: Exception) {
        // Rethrowing cancellation lets coroutine cancellation propagate instead of being reported
        // as a load failure.
        if (e is CancellationException) throw e
        Log.e("MainActivity", "Error fetching data", e)
        // Any other failure ends with one log entry and one short toast, whichever section threw.
        Toast.makeText(this, "Failed to load data", Toast.LENGTH_SHORT).show()
    }
}
