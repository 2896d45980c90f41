/*
 * Builds the Retrofit services: one for the control endpoint on a fixed host, and two for a base
 * URL the caller gives. One returns raw strings and one parses JSON. Every call creates a new
 * OkHttpClient and Retrofit instance.
 */
package com.example.thetv.epg.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object Api {

    /**
     * Sets 10 s connect and 15 s read/write timeouts, and BASIC logging of the request and
     * response lines.
     */
    private fun okHttp(): OkHttpClient {
        val b = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
        val logger = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
        b.addInterceptor(logger)
        return b.build()
    }

    /**
     * Lenient parsing accepts JSON that is not strictly valid, and serializeNulls writes null
     * fields when serializing.
     */
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .serializeNulls()
        .create()

    fun controlService(): ControlService =
        Retrofit.Builder()
            .baseUrl("https://login.provider.example/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttp())
            .build()
            .create(ControlService::class.java)

    fun xtreamService(baseUrl: String): XtreamService {
        val norm = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return Retrofit.Builder()
            .baseUrl(norm)
            .addConverterFactory(ScalarsConverterFactory.create())  // <-- raw String
            .client(okHttp())
            .build()
            .create(XtreamService::class.java)
    }

    /**
     * Builds a fresh control service, then suspends on the request; HTTP and parse failures are
     * thrown to the caller.
     */
    suspend fun fetchControl(customer: String): ControlResponse =
        controlService().control(customer)

}

/**
 * Uses 30 s timeouts and its own lenient Gson, and drops every occurrence of player_api.php from
 * the slash-ended URL before using it as the base.
 */
fun xtreamEpg(hostUrl: String): XtreamEpg {
    val base = if (hostUrl.endsWith("/")) hostUrl else "$hostUrl/"
    val client = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    val retrofit = Retrofit.Builder()
        .baseUrl(base.replace("player_api.php", ""))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .build()
    return retrofit.create(XtreamEpg::class.java)
}
