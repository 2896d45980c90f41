/*
 * Wraps the list of guide entries found under the epg_listings key.
 */
package com.example.thetv.epg.net

import com.google.gson.annotations.SerializedName

data class EpgResponse(
    @SerializedName("epg_listings") val epgListings: List<EpgListing>
)
