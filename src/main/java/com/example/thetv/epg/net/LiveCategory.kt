/*
 * Carries one live category's identifier and name, with field names matching the JSON keys.
 */
package com.example.thetv.epg.net

data class LiveCategory(
    val category_id: String,
    val category_name: String
)
