/*
 * Resolves a Premiumize API key, then turns Torrentio stream lists into labelled playable results.
 * Key lookup checks two shared-preference caches, then a per-customer JSON file on a server, and
 * only then asks the user in a dialog. Any key found below the per-customer cache is written back
 * into the caches. The search functions take that key and an IMDb id, fetch streams through
 * TorrentioApiClient, and pass them to buildResultList. That list puts one pick per quality first,
 * then further unique URLs.
 */
package com.example.thetv.network

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.EditText
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

private const val TAG = "TorrentioPM"

private const val PREF_XTREAM = "xtream_prefs"
private const val KEY_CUSTOMER = "customer"

private const val PREF_PM = "premiumize_prefs"
private const val KEY_PM_API = "premiumize_api_key"

private const val PM_SERVER_BASE = "https://login.streambox.example/user_files"
/**
 * Built lazily on first server fetch and reused by every later call from this file.
 */
private val pmHttp by lazy { OkHttpClient.Builder().build() }

/**
 * Returns a Premiumize API key.
 * - Priority:
 *    1) cached(per-customer)
 *    2) cached(global)
 *    3) fetch from server using xtream_prefs.customer
 *    4) prompt user ONLY if server fails
 *
 * Reads the customer from xtream_prefs and stores keys in premiumize_prefs.
 */
@JvmOverloads
suspend fun ensurePremiumizeApiKey(
    context: Context,
    customerCode: String? = null
): String? = withContext(Dispatchers.IO) {

    // A blank or all-space argument counts as absent, so the customer saved in xtream_prefs is
    // used instead.
    val customerFromArg = customerCode?.trim().orEmpty().takeIf { it.isNotBlank() }
    val customer = customerFromArg ?: getCustomerFromXtreamPrefs(context)

    // namespace cache per customer
    val ns = customer?.trim().orEmpty().ifBlank { "default" }
    // For customer " abc " the namespace is "abc" and the key is "premiumize_api_key_abc". With no
    // customer it becomes "premiumize_api_key_default".
    val keyPerCustomer = "$KEY_PM_API" + "_" + ns

    val sp = context.getSharedPreferences(PREF_PM, Context.MODE_PRIVATE)

    // 1) cached per customer
    val cachedPerCustomer = sp.getString(keyPerCustomer, null)?.trim().orEmpty()
    // A per-customer value wins even when the global slot holds a different key.
    if (cachedPerCustomer.isNotBlank()) {
        Log.d(TAG, "PM KEY ✅ using cached(per-customer) ns=$ns len=${cachedPerCustomer.length}")
        return@withContext cachedPerCustomer
    }

    // 2) cached global
    val cachedGlobal = sp.getString(KEY_PM_API, null)?.trim().orEmpty()
    if (cachedGlobal.isNotBlank()) {
        Log.d(TAG, "PM KEY ✅ using cached(global) len=${cachedGlobal.length} ns=$ns")
        // Copies the global key into this customer's slot so the next call stops at step 1.
        sp.edit().putString(keyPerCustomer, cachedGlobal).apply()
        return@withContext cachedGlobal
    }

    // 3) fetch from server (ONLY if customer exists)
    if (!customer.isNullOrBlank()) {
        Log.d(TAG, "PM KEY ➜ attempting server fetch customer=$customer")
        // Blocking network call; it is fine here because the whole body runs on Dispatchers.IO.
        val fromServer = fetchPremiumizeKeyFromServer(customer)
        if (!fromServer.isNullOrBlank()) {
            Log.d(TAG, "PM KEY ✅ fetched from server len=${fromServer.length} customer=$customer")
            // Stored under both keys, so other customers without their own entry fall back to this
            // one through step 2.
            sp.edit().putString(keyPerCustomer, fromServer.trim()).apply()
            sp.edit().putString(KEY_PM_API, fromServer.trim()).apply()
            return@withContext fromServer.trim()
        }
        Log.e(TAG, "PM KEY ❌ server fetch returned empty/null customer=$customer")
    } else {
        Log.e(TAG, "PM KEY ❌ no customer available (xtream_prefs missing), cannot fetch from server")
    }

    // 4) ONLY if server fails -> prompt user
    Log.d(TAG, "PM KEY ➜ prompting user (last resort)")
    // The dialog builds Android views, so it must run on the main thread. This call suspends until
    // the user answers or the coroutine is cancelled.
    val entered = withContext(Dispatchers.Main) { promptForApiKey(context) }

    // Save with an empty field yields "", which lands here just like Cancel.
    if (entered.isNullOrBlank()) {
        Log.e(TAG, "PM KEY ❌ user did not enter a key")
        return@withContext null
    }

    Log.d(TAG, "PM KEY ✅ user entered key len=${entered.length}")
    sp.edit().putString(keyPerCustomer, entered.trim()).apply()
    sp.edit().putString(KEY_PM_API, entered.trim()).apply()
    entered.trim()
}

/**
 * Returns null for a missing, blank or unreadable value. Callers then skip the server step.
 */
private fun getCustomerFromXtreamPrefs(context: Context): String? {
    return try {
        val sp = context.getSharedPreferences(PREF_XTREAM, Context.MODE_PRIVATE)
        val cust = sp.getString(KEY_CUSTOMER, null)?.trim().orEmpty()
        cust.ifBlank { null }
    } catch (e: Exception) {
        Log.e(TAG, "PM KEY ❌ failed reading xtream_prefs customer: ${e.message}", e)
        null
    }
}

/**
 * Server format:
 * <PM_SERVER_BASE>/<customer>/updater/myapi.json
 * body contains: "api":"..."
 */
private fun fetchPremiumizeKeyFromServer(customer: String): String? {
    val cust = customer.trim()
    // A blank customer would produce a URL with an empty path segment, so it returns early.
    if (cust.isBlank()) return null

    val url = "$PM_SERVER_BASE/$cust/updater/myapi.json"
    Log.d(TAG, "PM KEY ➜ GET $url")

    return try {
        val req = Request.Builder()
            .url(url)
            .get()
            .header(
                "User-Agent",
                "Mozilla/5.0 (Android TV; TheTV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120 Safari/537.36"
            )
            .header("Accept", "application/json")
            .build()

        // `use` closes the response on every path, including the early null return.
        pmHttp.newCall(req).execute().use { resp ->
            val code = resp.code
            val ok = resp.isSuccessful
            val body = resp.body?.string()?.trim().orEmpty()
            Log.d(TAG, "PM KEY ⇦ HTTP $code ok=$ok bodyLen=${body.length}")

            // Non-2xx codes and empty bodies both count as "no key" and are not treated as errors.
            if (!ok || body.isBlank()) return@use null

            // Expected JSON contains "api"
            val obj = JSONObject(body)
            // Body that is not valid JSON makes JSONObject throw, and the catch below turns that
            // into null. A missing "api" field gives "" and then null.
            val api = obj.optString("api", "").trim()
            api.ifBlank { null }
        }
    } catch (e: Exception) {
        Log.e(TAG, "PM KEY ❌ server fetch exception: ${e.message}", e)
        null
    }
}

/**
 * Prompt ONLY when server fetch fails.
 */
private suspend fun promptForApiKey(context: Context): String? =
    suspendCancellableCoroutine { cont ->
        val input = EditText(context).apply { hint = "Premiumize API Key" }

        val dlg = AlertDialog.Builder(context)
            .setTitle("Enter Premiumize API Key")
            .setMessage("Needed to load Premiumize/Torrentio streams.")
            .setView(input)
            .setCancelable(true)
            .setPositiveButton("Save") { _, _ ->
                if (!cont.isCompleted) cont.resume(input.text?.toString()?.trim())
            }
            .setNegativeButton("Cancel") { _, _ ->
                if (!cont.isCompleted) cont.resume(null)
            }
            .setOnCancelListener {
                if (!cont.isCompleted) cont.resume(null)
            }
            .create()

        dlg.show()
        // Coroutine cancellation closes the dialog, so it does not stay on screen after the caller
        // has gone.
        cont.invokeOnCancellation {
            try {
                dlg.dismiss()
            } catch (e: Exception) {
            }
        }
    }

// ------------------------
// Parsing + result building
// ------------------------

private fun pickQuality(streams: List<TorrentioStream>, quality: String): TorrentioStream? {
    // Matching is case-insensitive plain substring search over title and name. A title "Film 2160p
    // HDR" matches "4k", and "720p" matches any text with "720". An unknown quality string never
    // matches.
    val q = quality.lowercase()

    fun isMatch(stream: TorrentioStream): Boolean {
        val t = (stream.title ?: "").lowercase()
        val n = (stream.name ?: "").lowercase()
        val blob = "$t $n"

        return when (q) {
            "4k" -> blob.contains("4k") || blob.contains("2160")
            "1080p" -> blob.contains("1080")
            "720p" -> blob.contains("720")
            "sd" -> blob.contains("480") || blob.contains("sd")
            else -> false
        }
    }

    // Returns the first match in list order that has an http(s) URL, so upstream ordering decides
    // which stream represents each quality.
    return streams.firstOrNull {
        isMatch(it) && it.url?.startsWith("http") == true
    }
}

private const val MAX_OTHER_RESULTS = 80

private fun displayLabelForStream(stream: TorrentioStream): String {
    val title = stream.title?.trim().orEmpty()
    val name = stream.name?.trim().orEmpty()
    val base = listOf(title, name).filter { it.isNotBlank() }.joinToString(" • ")
    // Falls back to a fixed label when both title and name are blank.
    return if (base.isNotBlank()) base else "Premiumize Stream"
}

/**
 * Returns at most 4 + MAX_OTHER_RESULTS entries, each with a distinct trimmed URL starting with
 * "http".
 */
private fun buildResultList(streams: List<TorrentioStream>): List<XtreamSearchResult> {
    val results = mutableListOf<XtreamSearchResult>()
    val seenUrls = mutableSetOf<String>()

    // Quality headers: one pick per quality, skipping URLs already added
    val group = listOf("4K" to "4k", "1080p" to "1080p", "720p" to "720p", "SD" to "sd")
    for ((label, quality) in group) {
        val url = pickQuality(streams, quality)?.url?.trim().orEmpty()
        // One stream can match several qualities; a stream tagged "2160p 1080p" would be picked
        // for both. The URL set keeps it only under the first header, "4K".
        if (url.startsWith("http") && !seenUrls.contains(url)) {
            results.add(XtreamSearchResult(label, url))
            seenUrls.add(url)
        }
    }

    // Remaining streams, up to MAX_OTHER_RESULTS
    var extras = 0
    for (s in streams) {
        // Only newly added extras count toward the limit; skipped duplicates and non-http URLs do
        // not.
        if (extras >= MAX_OTHER_RESULTS) break
        val url = s.url?.trim().orEmpty()
        if (url.startsWith("http") && !seenUrls.contains(url)) {
            results.add(XtreamSearchResult(displayLabelForStream(s), url))
            seenUrls.add(url)
            extras++
        }
    }

    return results
}

suspend fun searchTorrentioMovie(
    premiumizeApiKey: String,
    imdbId: String
): List<XtreamSearchResult> = withContext(Dispatchers.IO) {
    try {
        val key = premiumizeApiKey.trim()
        val imdb = imdbId.trim()
        Log.d(TAG, "MOVIE imdb=$imdb keyLen=${key.length}")
        // Blank inputs skip the network call and give an empty list.
        if (key.isBlank() || imdb.isBlank()) return@withContext emptyList()

        val res = TorrentioApiClient.apiService.getMovieStreams(key, imdb)
        Log.d(TAG, "MOVIE torrentio raw streams=${res.streams.size} first='${res.streams.firstOrNull()?.title ?: res.streams.firstOrNull()?.name ?: ""}'")

        val list = buildResultList(res.streams)
        Log.d(TAG, "Movie streams picked: ${list.size} for $imdb")
        list
    } catch (e: Exception) {
        Log.e(TAG, "searchTorrentioMovie failed: ${e.message}", e)
        emptyList()
    }
}

suspend fun searchTorrentioSeries(
    premiumizeApiKey: String,
    imdbId: String,
    season: Int,
    episode: Int
): List<XtreamSearchResult> = withContext(Dispatchers.IO) {
    try {
        val key = premiumizeApiKey.trim()
        val imdb = imdbId.trim()
        Log.d(TAG, "SERIES imdb=$imdb S$season E$episode keyLen=${key.length}")
        // Season and episode must be 1 or higher; 0 or negative values give an empty list without
        // a request.
        if (key.isBlank() || imdb.isBlank() || season <= 0 || episode <= 0) return@withContext emptyList()

        val res = TorrentioApiClient.apiService.getSeriesStreams(key, imdb, season, episode)
        Log.d(TAG, "SERIES torrentio raw streams=${res.streams.size} first='${res.streams.firstOrNull()?.title ?: res.streams.firstOrNull()?.name ?: ""}'")

        val list = buildResultList(res.streams)
        Log.d(TAG, "Series streams picked: ${list.size} for $imdb S${season} E${episode}")
        list
    } catch (e: Exception) {
        Log.e(TAG, "searchTorrentioSeries failed: ${e.message}", e)
        emptyList()
    }
}
