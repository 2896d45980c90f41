/*
 * Retrofit interface for TMDb reads. Every TMDb call passes the key as the api_key query
 * parameter. List endpoints return one TmdbResponse page. Detail endpoints take a path id, and
 * some take an append_to_response list that adds sub-resources to the same reply.
 * getRecommendedApps bypasses the base URL.
 */
package com.example.thetv.network

import com.example.thetv.model.MovieDetails
import com.example.thetv.model.RecommendedApp
import com.example.thetv.model.TmdbImagesResponse
import com.example.thetv.model.TmdbResponse
import com.example.thetv.model.TvDetails
import com.example.thetv.model.TvSeasonDetails
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * TMDb API v3, relative to RetrofitInstance's base URL.
 */
interface ApiService {

    @GET("trending/all/week")
    suspend fun getTrending(@Query("api_key") apiKey: String): TmdbResponse

    @GET("movie/popular")
    suspend fun getPopularMovies(@Query("api_key") apiKey: String): TmdbResponse

    /**
     * page defaults to 1, so callers may omit it.
     */
    @GET("movie/upcoming")
    suspend fun getUpcomingMovies(
        @Query("api_key") apiKey: String,
        @Query("page") page: Int = 1
    ): TmdbResponse

    @GET("tv/popular")
    suspend fun getPopularTvShows(@Query("api_key") apiKey: String): TmdbResponse

    /**
     * Unlike upcoming movies, page has no default here and must be given.
     */
    @GET("tv/on_the_air")
    suspend fun getOnTheAirTvShows(
        @Query("api_key") apiKey: String,
        @Query("page") page: Int
    ): TmdbResponse

    /**
     * mediaType fills the first path part; for example, "movie" and id 42 give movie/42/images.
     */
    @GET("{media_type}/{id}/images")
    suspend fun getImages(
        @Path("media_type") mediaType: String,
        @Path("id") id: Int,
        @Query("api_key") apiKey: String
    ): TmdbImagesResponse

    /**
     * appendToResponse names extra TMDb sub-resources to add to the reply in one request.
     */
    @GET("movie/{id}")
    suspend fun getMovieDetails(
        @Path("id") id: Int,
        @Query("api_key") apiKey: String,
        @Query("append_to_response") appendToResponse: String
    ): MovieDetails

    /**
     * TvDetails.contentRatings and externalIds are filled only when appendToResponse names them.
     */
    @GET("tv/{tv_id}")
    suspend fun getTvDetails(
        @Path("tv_id") tvId: Int,
        @Query("api_key") apiKey: String,
        @Query("append_to_response") appendToResponse: String
    ): TvDetails

    /**
     * Both path values are required; the reply holds only that season's episodes.
     */
    @GET("tv/{tv_id}/season/{season_number}")
    suspend fun getTvSeason(
        @Path("tv_id") tvId: Int,
        @Path("season_number") seasonNumber: Int,
        @Query("api_key") apiKey: String
    ): TvSeasonDetails

    /** The theme host's list of recommended apps, from a full URL. */
    @GET
    suspend fun getRecommendedApps(@Url url: String): List<RecommendedApp>
}
