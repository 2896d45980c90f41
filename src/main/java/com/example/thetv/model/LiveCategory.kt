/*
 * A live TV category reduced to its display name alone.
 */
package com.example.thetv.model

data class LiveCategory(
    val name: String
)
