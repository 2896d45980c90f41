package com.example.thetv.epg.data

import android.util.Base64
import androidx.collection.LruCache
import com.example.thetv.epg.net.XtEpgItem
import com.example.thetv.epg.net.xtreamEpg
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Xtream EPG loader.
 * - Tries the simple EPG first; titles and descriptions may be Base64-encoded.
 * - Falls back to the short EPG if that fails.
 */
object NewEpgRepo {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val cache = LruCache<Int, List<ProgramUi>>(400)
    private val decodeCache = LruCache<String, String>(2048)

    suspend fun load(
        host: String,
        u: String,
        p: String,
        streamId: Int,
        limit: Int = 6
    ): List<ProgramUi> = withContext(Dispatchers.IO) {
        // Cached by stream id alone, so a later call with another limit or host gets the first
        // stored list.
        cache.get(streamId)?.let { return@withContext it }

        val api = xtreamEpg(host)
        // Any simple-EPG failure, network errors included, becomes null and triggers the short-EPG
        // request.
        val dt = runCatching { api.simpleEpg(u, p, streamId = streamId, limit = limit) }.getOrNull()
        // If the short EPG also fails or has no listings, the empty list is not cached, so a later
        // load asks again.
        val list = (dt ?: runCatching { api.shortEpg(u, p, streamId = streamId, limit = limit).epg_listings ?: emptyList() }
            .getOrDefault(emptyList()))
            .mapNotNull { synchronized(sdf) { it.toUiSafe(sdf, ::decodeB64OrSelf) } }

        if (list.isNotEmpty()) cache.put(streamId, list)
        list
    }

    private fun decodeB64OrSelf(raw: String?): String {
        if (raw.isNullOrEmpty()) return ""
        decodeCache.get(raw)?.let { return it }
        val decoded = try {
            // Input that fails to decode, or decodes to blank, is kept as given.
            String(Base64.decode(raw, Base64.DEFAULT), Charsets.UTF_8).ifBlank { raw }
        } catch (_: Exception) { raw }
        decodeCache.put(raw, decoded)
        return decoded
    }
}

/** Maps an EPG item to a [ProgramUi], or null when its times are missing, unparsable or not increasing. */
internal fun XtEpgItem.toUiSafe(sdf: SimpleDateFormat, dec: (String?) -> String): ProgramUi? {
    val startAt = this.start?.let { s -> runCatching { sdf.parse(s)?.time }.getOrNull() }
        ?: return null
    val endAt = this.end?.let { s -> runCatching { sdf.parse(s)?.time }.getOrNull() }
        ?: return null
    // Zero-length or reversed intervals are dropped, e.g. start and end both 20:00:00.
    if (endAt <= startAt) return null
    // Missing or blank titles show as "Program"; descriptions may be empty.
    val t = dec(this.title).takeUnless { it.isBlank() } ?: "Program"
    val d = dec(this.description)
    return ProgramUi(t, startAt, endAt, d)
}
