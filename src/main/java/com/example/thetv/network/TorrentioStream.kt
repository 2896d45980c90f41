/*
 * One Torrentio stream entry whose fields are all nullable and default to null.
 */
package com.example.thetv.network

data class TorrentioStream(
    val name: String? = null,
    val title: String? = null,
    val url: String? = null
)
