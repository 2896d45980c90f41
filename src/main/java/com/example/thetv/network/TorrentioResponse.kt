/*
 * Holds the list of streams parsed from a Torrentio lookup.
 */
package com.example.thetv.network

data class TorrentioResponse(
    val streams: List<TorrentioStream> = emptyList()
)
