/*
 * Holds one Xtream login as it is saved to and read from preferences.
 */
package com.example.thetv.epg.core

data class XtreamUser(
    val host: String,
    val user: String,
    val pass: String,
    val customer: String
)
