/*
 * Pairs an item id with its logo images, each a TmdbImage.
 */
package com.example.thetv.model

data class TmdbImagesResponse(
    val id: Int,
    val logos: List<TmdbImage>
)
