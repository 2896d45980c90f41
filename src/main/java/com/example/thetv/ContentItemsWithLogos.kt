/*
 * Turns search results into display items by fetching each title's images concurrently on the IO
 * dispatcher and prefixing the returned paths with the activity's base URLs. awaitAll returns the
 * items in the same order as the input list.
 */
package com.example.thetv

import android.util.Log
import com.example.thetv.model.ContentItem
import com.example.thetv.model.MovieResult
import com.example.thetv.network.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/** Convert MovieResult list to ContentItem list by fetching logos in parallel */
suspend fun List<MovieResult>.toContentItemsWithLogos(
    activity: MainActivity
): List<ContentItem> = withContext(Dispatchers.IO) {
    map { movie ->
        async {
            // When a result has no media type, one with a title counts as a movie and any other as
            // tv. This value picks the request path and is also stored on the item.
            val type  = movie.mediaType ?: if (movie.title != null) "movie" else "tv"
            try {
                val images = RetrofitInstance.api .getImages(type, movie.id, activity.apiKey)
                // Uses the first English logo if there is one, then the first logo of any
                // language; an empty logo list leaves the logo URL null.
                val logoPath = images.logos.firstOrNull { it.language == "en" }?.filePath
                    ?: images.logos.firstOrNull()?.filePath

                ContentItem(
                    title   = movie.title ?: movie.name ?: "",
                    description= movie.overview,
                    fanartUrl    = movie.backdropPath?.let { activity.fanartBaseUrl + it },
                    logoUrl      = logoPath?.let      { activity.logoBaseUrl + it },
                    tmdbId    = movie.id,
                    mediaType = type
                )
            } catch (e: Exception) {
                // A failed request is logged, and that result still becomes an item, just without
                // a logo, so the rest of the list completes.
                Log.e("MainActivity", "Error fetching logo for ${movie.id}", e)
                ContentItem(
                    title   = movie.title ?: movie.name ?: "",
                    description= movie.overview,
                    fanartUrl    = movie.backdropPath?.let { activity.fanartBaseUrl + it },
                    logoUrl      = null,
                    tmdbId    = movie.id,
                    mediaType = type
                )
            }
        }
    }.awaitAll()
}
