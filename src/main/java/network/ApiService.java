/*
 * Declares the server's endpoints as Retrofit calls. AppBootstrap supplies the base URL and
 * headers, and the paged list endpoints take the page number as a query parameter.
 */
package network;

import okhttp3.ResponseBody;
import params.VideoAction;
import requests.LoginRequest;
import requests.NotesRequest;
import requests.RatingRequest;
import responses.LoginResponse;
import responses.NotesResponse;
import responses.RatingResponse;
import responses.VideosResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server API. Pages count from 1.
 */
public interface ApiService {

    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest request);

    /**
     * sortOrder is the Paging value, one of random, recent, note or popular.
     */
    @GET("modeles")
    Call<NotesResponse> getModeles(@Query("page") int page, @Query("sort") String sortOrder);

    @POST("notes")
    Call<NotesResponse> fetchNotes(@Body NotesRequest request);

    @POST("rating")
    Call<RatingResponse> sendRating(@Body RatingRequest request);

    @POST("action")
    Call<Void> sendAction(@Body VideoAction action);

    @GET("videos")
    Call<VideosResponse> getVideos(@Query("page") int page);

    @GET("videos/{id}/file")
    Call<ResponseBody> downloadVideo(@Path("id") String id);

    /**
     * A full URL here replaces the base URL; a relative one resolves against it.
     */
    @GET
    Call<ResponseBody> fetchFile(@Url String url);
}
