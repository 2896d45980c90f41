/*
 * Holds an episode name and id, with an optional container extension and URL.
 */
package com.example.thetv.network

data class XtreamEpisodeMatch(
    val name: String,
    val episodeId: Int,
    val containerExt: String?,
    val fullUrl: String? = null
)
