package com.example.thetv.model

/**
 * Holds a title with optional description, image URLs and media type; tmdbId defaults to 0.
 */
data class ContentItem(
    val title: String,
    val description: String? = null,
    val fanartUrl: String? = null,
    val logoUrl: String? = null,
    val tmdbId: Int = 0,
    val mediaType: String? = null
)
