/*
 * A genre kept as its bare name, listed under TMDb details.
 */
package com.example.thetv.model

data class Genre(
    val name: String
)
