/*
 * Holds one release entry's certification, which may be null.
 */
package com.example.thetv.model

data class ReleaseDate(
    val certification: String?
)
