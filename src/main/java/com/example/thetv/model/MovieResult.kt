/*
 * One list entry parsed by Gson; a title or a name may be missing, so both are nullable, and
 * mediaType is null when omitted.
 */
package com.example.thetv.model

import com.google.gson.annotations.SerializedName

data class MovieResult(
    val id: Int,
    val overview: String,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    val title: String?,
    val name: String?,
    @SerializedName("media_type") val mediaType: String? = null
)
