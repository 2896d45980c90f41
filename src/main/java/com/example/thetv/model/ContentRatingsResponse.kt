package com.example.thetv.model

/**
 * Wraps a list of per-country ratings as one response object.
 */
data class ContentRatingsResponse(
    val results: List<CountryRating>
)
