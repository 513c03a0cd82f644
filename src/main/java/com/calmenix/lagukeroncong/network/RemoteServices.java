/*
 * Retrofit 1 interface describing four form-encoded POST calls to the configured endpoint. Each
 * call delivers its result asynchronously through a Callback instead of a return value. Every call
 * sends the same key field and the package name, and takes a caller-given path that is placed into
 * the URL.
 */
package com.calmenix.lagukeroncong.network;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RemoteServices
{
    /**
     * With encode = false the path value goes into the URL without escaping, so it can hold
     * slashes; page and limit select a slice of the list.
     */
    @FormUrlEncoded
    @POST("/{path}")
    void getData(
            @Path(value = "path", encode = false) String path,
            @Field("fake_key_crurze") String fakeKey,
            @Field("type") String type,
            @Field("page") int page,
            @Field("limit") int limit,
            @Field("package_name") String packageName,
            Callback<Object> cb
    );

    /**
     * Reports an action on a single item, identified by item_id and described by action_type.
     */
    @FormUrlEncoded
    @POST("/{path}")
    void getSubmitCount(
            @Path(value = "path", encode = false) String path,
            @Field("fake_key_crurze") String fakeKey,
            @Field("action_type") String action_type,
            @Field("type") String type,
            @Field("package_name") String packageName,
            @Field("item_id") String item_id,
            Callback<Object> cb
    );

    @FormUrlEncoded
    @POST("/{path}")
    void getSubmitCountPlaylist(
            @Path(value = "path", encode = false) String path,
            @Field("fake_key_crurze") String fakeKey,
            @Field("type") String type,
            @Field("package_name") String packageName,
            @Field("play_list_id") String play_list_id,
            Callback<Object> cb
    );

    /**
     * Takes limit before page, the reverse of getData, so swapping the two int arguments compiles
     * but requests a different slice.
     */
    @FormUrlEncoded
    @POST("/{path}")
    void getSongs(
            @Path(value = "path", encode = false) String path,
            @Field("fake_key_crurze") String fakeKey,
            @Field("type") String type,
            @Field("play_list_id") String play_list_id,
            @Field("limit") int limit,
            @Field("page") int page,
            @Field("package_name") String packageName,
            Callback<Object> cb
    );
}
