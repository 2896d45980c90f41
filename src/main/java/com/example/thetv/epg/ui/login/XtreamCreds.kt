/*
 * Holds the host, username, password and customer code passed back after login.
 */
package com.example.thetv.epg.ui.login

data class XtreamCreds(
    val host: String,
    val user: String,
    val pass: String,
    val customer: String
)
