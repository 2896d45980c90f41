/*
 * Serves as the pick handler for a stream results dialog, playing the chosen row's URL for one
 * fixed series episode.
 */
package com.example.thetv

import com.example.thetv.model.ContentItem
import com.example.thetv.ui.StreamResultsDialog

internal class PlaySeriesEpisodeCallback(
    private val activity: MainActivity,
    private val item: ContentItem,
    private val season: Int,
    private val episode: Int
) : (StreamResultsDialog.Row) -> Unit {
    override fun invoke(picked: StreamResultsDialog.Row) {
        // The title gains a season/episode suffix without zero padding, so season 2 episode 5
        // gives "Title S2E5".
        activity.playStream(
            picked.url,
            "${item.title} S${season}E${episode}",
            item.description,
            item.logoUrl,
            item.fanartUrl
        )
    }
}
