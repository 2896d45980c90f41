package com.example.thetv.model

// Represents a single EPG programme for a channel
data class EpgItem(
    val title: String,
    val startTime: String,
    val endTime: String,
    val description: String
)
