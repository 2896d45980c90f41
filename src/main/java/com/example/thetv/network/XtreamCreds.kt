/*
 * Bundles the three strings dns, username and password as one value.
 */
package com.example.thetv.network

data class XtreamCreds(
    val dns: String,
    val username: String,
    val password: String
)
