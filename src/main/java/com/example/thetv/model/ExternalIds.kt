package com.example.thetv.model

/**
 * Holds one nullable imdb_id value, with no SerializedName renaming applied.
 */
data class ExternalIds(
    val imdb_id: String?
)
