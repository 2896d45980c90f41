/*
 * Carries one programme guide entry as parsed from JSON. SerializedName maps the snake_case keys
 * onto camelCase properties, and the other fields match their keys by name.
 */
package com.example.thetv.epg.net

import com.google.gson.annotations.SerializedName

data class EpgListing(
    val id: String,
    @SerializedName("epg_id") val epgId: String,
    val title: String,
    val lang: String?,
    val start: String,
    val end: String,
    val description: String,
    @SerializedName("channel_id") val channelId: String,
    @SerializedName("start_timestamp") val startTimestamp: Long,
    @SerializedName("stop_timestamp") val stopTimestamp: Long
)
