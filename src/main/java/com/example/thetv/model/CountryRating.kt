package com.example.thetv.model

import com.google.gson.annotations.SerializedName

/**
 * Pairs a country code, read from JSON key iso_3166_1, with a nullable rating.
 */
data class CountryRating(
    @SerializedName("iso_3166_1") val iso31661: String,
    val rating: String?
)
