/*
 * Keeps up to 256 program lists in an LRU cache, under string keys built by key.
 */
package com.example.thetv.epg.data

import android.util.LruCache
import com.example.thetv.epg.net.Program

object ProgramCache {
    private val lru = LruCache<String, List<Program>>(256)

    /**
     * Channel "5", start 1000 and 30 minutes give "5@1000+30".
     */
    fun key(ch: String, start: Long, mins: Int) = "$ch@$start+$mins"
    fun get(k: String): List<Program>? = lru.get(k)
    fun put(k: String, v: List<Program>) { lru.put(k, v) }
}
