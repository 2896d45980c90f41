/*
 * One guide programme: a title with its start and end as Long values.
 */
package com.example.thetv.epg.net

data class Program(
    val title: String,
    val start: Long,
    val end: Long
)
