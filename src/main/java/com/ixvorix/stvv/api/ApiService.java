/*
 * Declares the Retrofit GET calls for a customer's season tickets and match tickets, with each URL
 * built from the customer id and, in one call, a match id. Every call returns an RxJava Single
 * that emits the raw Response with a Gson JsonObject body, so callers check the HTTP status and
 * read the fields themselves.
 */
package com.ixvorix.stvv.api;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {
    @GET("ticketmaster/user/{customer_id}/season_ticket/all")
    Single<Response< JsonObject>> getAllSeasonTickets(@Path("customer_id") String customer_id);

    @GET("ticketmaster/user/{customer_id}/season_ticket/current")
    Single<Response< JsonObject>> getCurrentSeasonTicket(@Path("customer_id") String customer_id);

    @GET("ticketmaster/user/{customer_id}/match_ticket/future")
    Single<Response< JsonObject>> getFutureMatchTickets(@Path("customer_id") String customer_id);

    @GET("ticketmaster/user/{customer_id}/match_ticket/past")
    Single<Response< JsonObject>> getPastMatchTickets(@Path("customer_id") String customer_id);

    /**
     * The match id fills the last path segment, so the ids "future" and "past" give the same URLs
     * as the two calls above.
     */
    @GET("ticketmaster/user/{customer_id}/match_ticket/{match_id}")
    Single<Response<JsonObject>> getMatchTicketForMatch(@Path("customer_id") String customer_id, @Path("match_id") String match_id);
}
