/*
 * Wraps the per-country release lists held in MovieDetails.releaseDates.
 */
package com.example.thetv.model

data class ReleaseDatesResponse(
    val results: List<CountryReleaseDates>
)
