/*
 * Builds stream-dialog rows for one series episode: TMDb TV details give the IMDb id, the passed
 * or saved customer code yields a Premiumize key, and the Torrentio episode results become rows. A
 * missing id, customer code or key returns an empty list.
 */
package com.example.thetv

import android.util.Log
import com.example.thetv.model.ContentItem
import com.example.thetv.network.RetrofitInstance
import com.example.thetv.network.ensurePremiumizeApiKey
import com.example.thetv.network.searchTorrentioSeries
import com.example.thetv.ui.StreamResultsDialog
import kotlinx.coroutines.CancellationException

internal suspend fun MainActivity.pmSeriesRows(
    item: ContentItem,
    season: Int,
    episode: Int,
    credsLocal: MainActivity.XtreamCredsLocal?
): List<StreamResultsDialog.Row> {
    // Any failure in lookup, key fetch or search is logged and turned into an empty list, so
    // callers never see an exception other than their own cancellation.
    return try {
        val details = RetrofitInstance.api.getTvDetails(item.tmdbId, apiKey, "external_ids")
        val imdbId = details.externalIds?.imdb_id
        Log.d("PM_DEBUG", "TV TMDb=${item.tmdbId} imdbId=$imdbId S$season E$episode")
        if (imdbId.isNullOrBlank()) return emptyList()

        // Passed credentials win over the stored code, and a null from both becomes an empty
        // string so the blank check below catches it.
        val customer = (credsLocal?.customer ?: getCustomerCodeOnly())?.trim().orEmpty()
        if (customer.isBlank()) {
            Log.e("PM_DEBUG", "No customer code saved, cannot fetch Premiumize key")
            return emptyList()
        }

        val pmKey = ensurePremiumizeApiKey(this, customer)
        Log.d("PM_DEBUG", "Customer=$customer pmKeyLen=${pmKey?.length ?: 0}")
        if (pmKey.isNullOrBlank()) return emptyList()

        val pmResults = searchTorrentioSeries(pmKey, imdbId, season, episode)
        pmResults.map { result ->
            val isGenericName = result.name in listOf("4K", "1080p", "720p", "SD")
            val displayTitle = if (isGenericName) item.title else result.name
            val source = if (isGenericName) "Premiumize - S${season}E${episode} ${result.name}" else "Premiumize"

            StreamResultsDialog.Row(
                displayTitle,
                result.url,
                source
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e("PM_DEBUG", "Premiumize series search failed", e)
        emptyList()
    }
}
