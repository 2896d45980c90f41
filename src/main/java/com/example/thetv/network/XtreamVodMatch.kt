/*
 * Holds a VOD name and stream id, with an optional container extension and URL.
 */
package com.example.thetv.network

data class XtreamVodMatch(
    val name: String,
    val streamId: Int,
    val containerExt: String?,
    val fullUrl: String? = null
)
