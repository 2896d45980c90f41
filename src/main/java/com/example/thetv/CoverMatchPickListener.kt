/*
 * Turns a picked stream-results row into playback, taking only the URL from the row and the title,
 * description, logo and fanart from the bound item.
 */
package com.example.thetv

import com.example.thetv.model.ContentItem
import com.example.thetv.ui.StreamResultsDialog

internal class CoverMatchPickListener(
    private val activity: MainActivity,
    private val item: ContentItem
) : (StreamResultsDialog.Row) -> Unit {
    override fun invoke(row: StreamResultsDialog.Row) {
        activity.playStream(
            row.url,
            item.title,
            item.description,
            item.logoUrl,
            item.fanartUrl
        )
    }
}
