package com.example.thetv.model

// Represents a single TV channel with its EPG data
data class Channel(
    val name: String,
    val logoUrl: String,
    val epg: List<EpgItem>
)
