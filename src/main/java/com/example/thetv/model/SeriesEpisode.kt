/*
 * Episode keyed by tvId, season and episode numbers, with optional still URL.
 */
package com.example.thetv.model

data class SeriesEpisode(
    val tvId: Int,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val name: String,
    val overview: String,
    val stillUrl: String?
)
