/*
 * Carries one channel, whose logo and category may be absent (null).
 */
package com.example.thetv.epg.net

data class Channel(
    val id: String,
    val name: String,
    val logo: String?,
    val category_id: String?
)
