/*
 * Declares the control request, putting the customer value into the URL path.
 */
package com.example.thetv.epg.net

import retrofit2.http.GET
import retrofit2.http.Path

interface ControlService {
    @GET("config/{customer}/control.php")
    suspend fun control(@Path("customer") customer: String): ControlResponse
}
