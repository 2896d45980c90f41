/*
 * Searches an Xtream-style player_api service for movies and series episodes by title, and builds
 * direct playback URLs from the ids it finds. Every request URL starts from base(), goes through
 * httpGet on the IO dispatcher, and uses one lazily created OkHttpClient shared by all calls.
 * Movie search lists VOD categories, scans each category's streams, and keeps names that contain
 * the query or are contained in it. Episode search first picks the best-scoring series id with
 * overlapScore, then reads that series' info to find the season and episode. The URL builders take
 * the ids and container extensions that the searches return.
 */
package com.example.thetv.network

import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

// ------------------------- HTTP helpers -------------------------

private val client by lazy { OkHttpClient() }

/**
 * Uses form-style UTF-8 encoding (a space becomes "+"), and this is applied to both query
 * parameters and URL path segments.
 */
private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

/**
 * Both the query and each candidate name pass through here, so they are compared in the same form;
 * Locale.US keeps lowercasing independent of the device locale.
 */
private fun cleanTitle(s: String) = s
    .lowercase(Locale.US)
    .replace(Regex(""), " ")
    .replace(Regex(""), " ")
    .replace(Regex(""), " ")
    .replace(Regex(""), " ")
    .replace(Regex(""), " ")
    .trim()

/**
 * Returns null for a non-2xx status, a missing body, or any thrown exception, so callers read null
 * as "skip this request" or "give up"; use() closes the response on every path.
 */
private suspend fun httpGet(url: String): String? = withContext(Dispatchers.IO) {
    try {
        client.newCall(Request.Builder().url(url).get().build())
            .execute()
            .use { resp -> if (!resp.isSuccessful) return@use null; resp.body?.string() }
    } catch (_: Exception) {
        null
    }
}

/**
 * Callers append "&action=..." and any ids to this URL.
 */
private fun base(dns: String, u: String, p: String) =
    dns.trimEnd(*charArrayOf()) + "/player_api.php?username=${enc(u)}&password=${enc(p)}"

// ------------------------- VOD (movies) -------------------------
//
// NOTE: This is a "fuzzy-ish" matcher that scans VOD streams across categories
// and returns partial matches. For very large providers, consider paging or
// a server-side search if available.
suspend fun searchXtreamVodByTitle(
    creds: XtreamCreds,
    queryTitle: String,
    maxCategories: Int = 12,     // limit how many categories to scan
    maxPerCategory: Int = 800,   // safety cap
    maxResults: Int = 30
): List<XtreamVodMatch> {
    // A blank query returns early, before any network call.
    val q = cleanTitle(queryTitle)
    if (q.isBlank()) return emptyList()

    val b = base(creds.dns, creds.username, creds.password)

    // If the category list cannot be fetched, the whole search yields nothing.
    val catsBody = httpGet("$b&action=get_vod_categories") ?: return emptyList()
    val categories: List<Int> = try {
        val arr = JSONArray(catsBody)
        buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optInt("category_id", 0)
                if (id > 0) add(id)
            }
        }
    } catch (_: Exception) {
        return emptyList()
    }

    val results = mutableListOf<XtreamVodMatch>()
    // Only the first maxCategories categories are scanned, in the order the server returns them; a
    // title that exists only in a later category is never found.
    for (catId in categories.take(maxCategories)) {
        val streamsBody = httpGet("$b&action=get_vod_streams&category_id=$catId") ?: continue
        val list = mutableListOf<XtreamVodMatch>()
        try {
            val arr = JSONArray(streamsBody)
            // maxPerCategory limits how many entries of one category are examined, e.g. 800 of a
            // 5000-entry list.
            val take = minOf(arr.length(), maxPerCategory)
            for (i in 0 until take) {
                val o = arr.optJSONObject(i) ?: continue
                val name = o.optString("name", "")
                val streamId = o.optInt("stream_id", 0)
                val ext = o.optString("container_extension", "").ifBlank { null }
                if (streamId <= 0 || name.isBlank()) continue

                val n = cleanTitle(name)
                // Containment is checked both ways: query "the matrix" matches "the matrix
                // reloaded", and query "the matrix 1999" matches a name "the matrix".
                if (n.contains(q) || q.contains(n)) {
                    list.add(XtreamVodMatch(name, streamId, ext))
                }
            }
        } catch (_: Exception) {
            // ignore category parse errors
        }

        // merge without duplicate stream ids
        for (m in list) {
            // Duplicate stream ids seen in several categories are kept once, at their first
            // position.
            if (results.none { it.streamId == m.streamId }) results.add(m)
            // Results are not ranked; they follow category order, then stream order, and the
            // search stops the moment maxResults is reached, even partway through a category.
            if (results.size >= maxResults) return results
        }
    }

    return results
}

/**
 * When ext is null or blank, the URL still ends in a trailing "." with no extension.
 */
fun buildXtreamMovieUrl(creds: XtreamCreds, streamId: Int, ext: String?): String {
    val dns = creds.dns.trimEnd(*charArrayOf())
    val container = ext?.takeIf { it.isNotBlank() } ?: ""
    return "$dns/movie/${enc(creds.username)}/${enc(creds.password)}/$streamId.$container"
}

// ------------------------- SERIES (episodes) -------------------------
//
// This scans a few series categories, finds the best-matching series id,
// then pulls series info and extracts the requested episode.
private suspend fun findSeriesIdByTitle(
    creds: XtreamCreds,
    queryTitle: String,
    maxCategories: Int = 14,
    maxPerCategory: Int = 1200
): Int? {
    val q = cleanTitle(queryTitle)
    if (q.isBlank()) return null

    val b = base(creds.dns, creds.username, creds.password)

    val catsBody = httpGet("$b&action=get_series_categories") ?: return null
    val categories: List<Int> = try {
        val arr = JSONArray(catsBody)
        buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optInt("category_id", 0)
                if (id > 0) add(id)
            }
        }
    } catch (_: Exception) {
        return null
    }

    // Starting at -1 lets the first valid entry become the best even with a score of 0.
    var bestId: Int? = null
    var bestScore = -1

    for (catId in categories.take(maxCategories)) {
        val seriesBody = httpGet("$b&action=get_series&category_id=$catId") ?: continue
        try {
            val arr = JSONArray(seriesBody)
            val take = minOf(arr.length(), maxPerCategory)
            for (i in 0 until take) {
                val o = arr.optJSONObject(i) ?: continue
                val name = o.optString("name", "")
                val sid = o.optInt("series_id", 0)
                if (sid <= 0 || name.isBlank()) continue

                val n = cleanTitle(name)
                val score = overlapScore(q, n)
                // A strict comparison keeps the earliest series among equal scores.
                if (score > bestScore) {
                    bestScore = score
                    bestId = sid
                    // A score of 90 or more stops the scan without fetching any remaining
                    // categories.
                    if (bestScore >= 90) return bestId
                }
            }
        } catch (_: Exception) {
            // ignore parse errors
        }
    }

    // Example: query "breaking bad" against "breaking bad us" shares 2 of 3 tokens, which scores
    // 66 and clears the 45 threshold; a 1-of-3 overlap scores 33 and yields null.
    return bestId.takeIf { bestScore >= 45 }
}

// very small token overlap score (0..100)
private fun overlapScore(a: String, b: String): Int {
    val ta = a.split(" ").filter { it.isNotBlank() }.toSet()
    val tb = b.split(" ").filter { it.isNotBlank() }.toSet()
    if (ta.isEmpty() || tb.isEmpty()) return 0
    val inter = ta.intersect(tb).size
    val union = ta.union(tb).size
    return ((inter.toDouble() / union.toDouble()) * 100.0).toInt()
}

suspend fun searchXtreamEpisodeByShowTitle(
    creds: XtreamCreds,
    showTitle: String,
    season: Int,
    episode: Int
): List<XtreamEpisodeMatch> {
    // If no series clears the score threshold, no episode lookup is made.
    val seriesId = findSeriesIdByTitle(creds, showTitle) ?: return emptyList()
    val b = base(creds.dns, creds.username, creds.password)

    val infoBody = httpGet("$b&action=get_series_info&series_id=$seriesId") ?: return emptyList()

    try {
        val root = JSONObject(infoBody)
        val episodesObj = root.optJSONObject("episodes") ?: return emptyList()
        // Seasons are keyed by their number as a string, so season 2 is looked up under "2".
        val seasonArr = episodesObj.optJSONArray(season.toString()) ?: return emptyList()

        for (i in 0 until seasonArr.length()) {
            val e = seasonArr.optJSONObject(i) ?: continue
            val epNum = e.optInt("episode_num", -1)
            if (epNum != episode) continue

            val epId = e.optInt("", 0)
            val epTitle = e.optString("title", "").ifBlank { "$season$episode" }
            val ext = e.optString("container_extension", "").ifBlank { null }

            // An entry with the right episode number but no positive id is passed over, and the
            // loop keeps looking; the result holds at most one match.
            if (epId > 0) {
                return listOf(
                    XtreamEpisodeMatch(
                        name = epTitle,
                        episodeId = epId,
                        containerExt = ext
                    )
                )
            }
        }
    } catch (_: Exception) {
        return emptyList()
    }

    return emptyList()
}

/**
 * This has the same shape as the movie URL but uses the /series/ path and an episode id.
 */
fun buildXtreamEpisodeUrl(creds: XtreamCreds, episodeId: Int, ext: String?): String {
    val dns = creds.dns.trimEnd(*charArrayOf())
    val container = ext?.takeIf { it.isNotBlank() } ?: ""
    return "$dns/series/${enc(creds.username)}/${enc(creds.password)}/$episodeId.$container"
}
