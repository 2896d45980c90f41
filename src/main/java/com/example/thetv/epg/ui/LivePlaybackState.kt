package com.example.thetv.epg.ui

/**
 * Lightweight in-memory store of the last played category and channel.
 */
object LivePlaybackState {
    // category_id can be any digits (string), null = "All"
    var lastCategoryId: String? = null

    // channel id from list (channel.id)
    var lastChannelId: String? = null
}
