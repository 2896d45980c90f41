/*
 * Retrofit calls for two EPG actions on player_api.php. Each takes the account credentials, a
 * stream_id and a limit on how many items to return.
 */
package com.example.thetv.epg.net

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Xtream EPG actions; start and end are "yyyy-MM-dd HH:mm:ss", title and description may be
 * Base64.
 */
interface XtreamEpg {

    /**
     * The answer is a bare JSON array of items.
     */
    @GET("player_api.php?action=get_simple_data_table")
    suspend fun simpleEpg(
        @Query("username") u: String,
        @Query("password") p: String,
        @Query("stream_id") streamId: Int,
        @Query("limit") limit: Int
    ): List<XtEpgItem>

    /**
     * The answer is an object whose epg_listings field holds the items.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun shortEpg(
        @Query("username") u: String,
        @Query("password") p: String,
        @Query("stream_id") streamId: Int,
        @Query("limit") limit: Int
    ): XtShortEpg
}

data class XtEpgItem(
    val start: String?,
    val end: String?,
    val title: String?,
    val description: String?
)

/**
 * The field keeps the JSON key name because no SerializedName is given. It is null when the key is
 * absent.
 */
data class XtShortEpg(
    val epg_listings: List<XtEpgItem>?
)
