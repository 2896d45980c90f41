/*
 * The episode list of one season, as getTvSeason returns it.
 */
package com.example.thetv.model

import com.google.gson.annotations.SerializedName

/**
 * One season of a TV show with its episodes.
 */
data class TvSeasonDetails(
    val episodes: List<TvEpisode>
)

/**
 * name, overview and stillPath may be null; episodeNumber is declared non-null.
 */
data class TvEpisode(
    @SerializedName("episode_number") val episodeNumber: Int,
    val name: String?,
    val overview: String?,
    @SerializedName("still_path") val stillPath: String?
)
