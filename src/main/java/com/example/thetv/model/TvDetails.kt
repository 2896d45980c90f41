/*
 * Gson fills these fields through their SerializedName keys. seasons carries only season numbers,
 * which ApiService.getTvSeason can take to fetch each season's episodes.
 */
package com.example.thetv.model

import com.google.gson.annotations.SerializedName

/**
 * TMDb TV details; contentRatings and externalIds are only filled when appended to the response.
 */
data class TvDetails(
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("poster_path") val posterPath: String?,
    val overview: String?,
    @SerializedName("episode_run_time") val episodeRunTime: List<Int>,
    @SerializedName("vote_average") val voteAverage: Double,
    val genres: List<Genre>,
    @SerializedName("content_ratings") val contentRatings: ContentRatingsResponse?,
    val seasons: List<TvSeasonSummary>,
    @SerializedName("external_ids") val externalIds: ExternalIds?
)

/**
 * Only season_number is read from each season entry, and Gson ignores the other keys.
 */
data class TvSeasonSummary(
    @SerializedName("season_number") val seasonNumber: Int
)
