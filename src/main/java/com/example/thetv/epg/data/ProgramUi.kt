/*
 * Holds one programme, with its length in whole minutes and never less than one.
 */
package com.example.thetv.epg.data

data class ProgramUi(
    val title: String,
    val start: Long,
    val end: Long,
    val description: String
) {
    /**
     * Start and end are taken as milliseconds and the division truncates, so 90 000 ms gives 1 and
     * 30 000 ms gives 0, which is raised to 1.
     */
    val durationMinutes: Int
        get() = ((end - start) / 60000L).toInt().coerceAtLeast(1)
}
