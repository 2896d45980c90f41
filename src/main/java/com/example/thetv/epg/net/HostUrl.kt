package com.example.thetv.epg.net

/**
 * One provider host handed out by the control server.
 */
data class HostUrl(
    val name: String,
    val url: String
)
