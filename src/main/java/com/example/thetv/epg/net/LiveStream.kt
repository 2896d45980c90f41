package com.example.thetv.epg.net

import com.google.gson.annotations.SerializedName

/**
 * One entry of get_live_streams.
 */
data class LiveStream(
    @SerializedName("stream_id") val streamId: Int,
    val name: String,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("category_id") val categoryId: String?
)
