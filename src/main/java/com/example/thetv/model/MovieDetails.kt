/*
 * Detail fields parsed by Gson, with SerializedName mapping snake_case JSON keys; runtime, release
 * dates and external IDs may be null.
 */
package com.example.thetv.model

import com.google.gson.annotations.SerializedName

data class MovieDetails(
    val genres: List<Genre>,
    val runtime: Int?,
    @SerializedName("release_dates") val releaseDates: ReleaseDatesResponse?,
    @SerializedName("vote_average") val voteAverage: Double,
    @SerializedName("external_ids") val externalIds: ExternalIds?
)
