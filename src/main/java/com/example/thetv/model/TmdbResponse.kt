package com.example.thetv.model

/**
 * One page of a TMDb list (trending, popular, upcoming, on the air).
 */
data class TmdbResponse(
    val results: List<MovieResult>
)
