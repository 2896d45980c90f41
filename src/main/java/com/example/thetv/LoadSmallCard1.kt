/*
 * Fetches popular TV shows with the activity's API key and replaces the first small card row's
 * data.
 */
package com.example.thetv

import com.example.thetv.network.RetrofitInstance

suspend fun MainActivity.loadSmallCard1() {
    val smallCard1Response = RetrofitInstance.api.getPopularTvShows(apiKey)
    val smallCard1ContentItems = smallCard1Response.results.toContentItems()
    smallCardAdapter1.updateData(smallCard1ContentItems)
}
