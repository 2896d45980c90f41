@file:JvmName("NewEpgRepoKt")

package com.example.thetv.epg.data

import com.example.thetv.epg.net.XtEpgItem
import java.text.SimpleDateFormat

/** Maps an EPG item to a [ProgramUi], or null when its times are missing, unparsable or not increasing. */
internal fun XtEpgItem.toUiSafe(sdf: SimpleDateFormat, dec: (String?) -> String): ProgramUi? {
    val stAt = this.start?.let { s -> runCatching { sdf.parse(s)?.time }.getOrNull() }
        ?: return null
    val enAt = this.end?.let { s -> runCatching { sdf.parse(s)?.time }.getOrNull() }
        ?: return null
    // Zero-length or reversed intervals are dropped, e.g. start and end both 20:00:00.
    if (enAt <= stAt) return null
    // Missing or blank titles show as "Program"; descriptions may be empty.
    val t = dec(this.title).takeUnless { it.isBlank() } ?: "Program"
    val d = dec(this.description)
    return ProgramUi(t, stAt, enAt, d)
}
