package com.example.thetv.network

/**
 * A stream found by a search: the label to show and the URL to play.
 */
data class XtreamSearchResult(
    val name: String,
    val url: String
)
