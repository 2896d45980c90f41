/*
 * Finds Premiumize streams for a movie by chaining three lookups: TMDb details with external IDs
 * give the IMDb id, the trimmed customer code yields a Premiumize key, and Torrentio is searched
 * with both. A blank id or key stops early with an empty list.
 */
package com.example.thetv

import android.util.Log
import com.example.thetv.model.ContentItem
import com.example.thetv.network.RetrofitInstance
import com.example.thetv.network.XtreamSearchResult
import com.example.thetv.network.ensurePremiumizeApiKey
import com.example.thetv.network.searchTorrentioMovie
import kotlinx.coroutines.CancellationException

internal suspend fun MainActivity.pmMovieStreams(item: ContentItem, credsLocal: MainActivity.XtreamCredsLocal): List<XtreamSearchResult> {
    // Any failure but cancellation is logged and turned into an empty list.
    return try {
        val details = RetrofitInstance.api.getMovieDetails(item.tmdbId, apiKey, "external_ids")
        val imdbId = details.externalIds?.imdb_id
        Log.d("PM_DEBUG", "Movie TMDb=${item.tmdbId} imdbId=$imdbId")
        if (imdbId.isNullOrBlank()) return emptyList()
        // There is no blank check on the customer code here, unlike the series lookup.
        val customer = credsLocal.customer.trim()
        val pmKey = ensurePremiumizeApiKey(this, customer)
        Log.d("PM_DEBUG", "Customer=$customer pmKeyLen=${pmKey?.length ?: 0}")
        if (pmKey.isNullOrBlank()) return emptyList()
        searchTorrentioMovie(pmKey, imdbId)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e("PM_DEBUG", "Premiumize movie search failed", e)
        emptyList()
    }
}
