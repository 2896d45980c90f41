/*
 * Season keyed by tvId and number, with name and optional poster URL.
 */
package com.example.thetv.model

data class SeriesSeason(
    val tvId: Int,
    val seasonNumber: Int,
    val name: String,
    val posterUrl: String?
)
