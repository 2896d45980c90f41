/*
 * Declares the Torrentio stream lookups for movies and series episodes, each path carrying the
 * quality filter and the Premiumize key.
 */
package com.example.thetv.network

import retrofit2.http.GET
import retrofit2.http.Path

interface TorrentioApiService {

    @GET("/qualityfilter=threed,scr,cam|premiumize={pm_api}/stream/movie/{imdb_id}.json")
    suspend fun getMovieStreams(
        @Path("pm_api") pmApiKey: String,
        @Path("imdb_id") imdbId: String
    ): TorrentioResponse

    /**
     * Episode ids take the form imdb_id:season:episode, for example tt0000001:2:5.
     */
    @GET("/qualityfilter=threed,scr,cam|premiumize={pm_api}/stream/series/{imdb_id}:{season}:{episode}.json")
    suspend fun getSeriesStreams(
        @Path("pm_api") pmApiKey: String,
        @Path("imdb_id") imdbId: String,
        @Path("season") season: Int,
        @Path("episode") episode: Int
    ): TorrentioResponse
}
