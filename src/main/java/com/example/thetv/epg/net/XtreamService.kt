/*
 * Fetches the live category and stream lists as raw bodies. Both calls use one endpoint, and the
 * fixed action query selects the list.
 */
package com.example.thetv.epg.net

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Xtream Codes player API; bodies are returned raw and parsed by the caller.
 */
interface XtreamService {

    /**
     * Lists the live categories.
     */
    @GET("player_api.php?action=get_live_categories")
    suspend fun liveCategoriesRaw(
        @Query("username") user: String,
        @Query("password") pass: String
    ): ResponseBody

    /**
     * Lists every live stream.
     */
    @GET("player_api.php?action=get_live_streams")
    suspend fun liveStreamsRaw(
        @Query("username") user: String,
        @Query("password") pass: String
    ): ResponseBody
}
