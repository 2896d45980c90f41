package com.example.thetv.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps iso_3166_1 and release_dates to a country code and its release-date list.
 */
data class CountryReleaseDates(
    @SerializedName("iso_3166_1") val iso31661: String,
    @SerializedName("release_dates") val releaseDates: List<ReleaseDate>
)
