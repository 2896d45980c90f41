/*
 * Fetches upcoming movies with the activity's API key and replaces the second small card row's
 * data.
 */
package com.example.thetv

import com.example.thetv.network.RetrofitInstance

suspend fun MainActivity.loadSmallCard2() {
    val smallCard2Response = RetrofitInstance.api.getUpcomingMovies(apiKey)
    val smallCard2ContentItems = smallCard2Response.results.toContentItems()
    smallCardAdapter2.updateData(smallCard2ContentItems)
}
