/*
 * Fetches live categories and channels from the Xtream service using credentials read from Prefs,
 * and parses the raw JSON with Gson on the IO dispatcher. Each result is stored in an instance
 * field after its first successful load. Later calls on the same instance return that stored list
 * without a request, and nothing here clears those fields.
 */
package com.example.thetv.epg.data

import android.content.Context
import com.example.thetv.epg.core.Prefs
import com.example.thetv.epg.net.Api
import com.example.thetv.epg.net.Channel
import com.example.thetv.epg.net.LiveCategory
import com.example.thetv.epg.net.LiveStream
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Live categories and channels, cached in memory after the first load. */
class EpgRepo {
    private var cachedCategories: List<LiveCategory>? = null
    private var cachedChannels: List<Channel>? = null

    suspend fun getLiveCategories(context: Context): List<LiveCategory> = withContext(Dispatchers.IO) {
        // A stored list is returned even when it is empty.
        cachedCategories?.let { return@withContext it }
        // Without stored credentials this throws before any request, leaving the cache unset.
        val xt = Prefs.getXtream(context) ?: throw Exception("Not logged in")
        val svc = Api.xtreamService(xt.host)
        val raw = svc.liveCategoriesRaw(xt.user, xt.pass).string()
        val type = object : TypeToken<List<LiveCategory>>() {}.type
        val parsed: List<LiveCategory> = Gson().fromJson(raw, type)
        cachedCategories = parsed
        parsed
    }

    suspend fun getChannels(context: Context): List<Channel> = withContext(Dispatchers.IO) {
        cachedChannels?.let { return@withContext it }
        val xt = Prefs.getXtream(context) ?: throw Exception("Not logged in")
        val svc = Api.xtreamService(xt.host)
        val raw = svc.liveStreamsRaw(xt.user, xt.pass).string()
        val type = object : TypeToken<List<LiveStream>>() {}.type
        val parsed: List<LiveStream> = Gson().fromJson(raw, type)
        // Each stream becomes a Channel with its stream id as text, e.g. 42 becomes "42".
        val mapped = parsed.map { s ->
            Channel(
                s.streamId.toString(),
                s.name,
                s.streamIcon,
                s.categoryId
            )
        }
        cachedChannels = mapped
        mapped
    }
}
