/*
 * Declares the backend's REST endpoints for Retrofit. RetrofitClient builds the implementation,
 * and each method returns an Observable that sends its request when subscribed. The token and
 * registration calls pass an explicit basic Authorization header. Other calls carry no header of
 * their own and rely on PotatoInterceptor to add the stored bearer token. List endpoints page with
 * max_id and min_id, and some also take count. Paths that begin with a slash resolve from the host
 * root rather than below the base URL's path.
 */
package com.pelbetra.base.network;

import android.support.annotation.Nullable;

import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.ActivityGroup;
import com.pelbetra.base.models.ActivityUnreadCount;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Flag;
import com.pelbetra.base.models.Follow;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.PrivacyPolicy;
import com.pelbetra.base.models.ProviderAccount;
import com.pelbetra.base.models.PushToken;
import com.pelbetra.base.models.Registration;
import com.pelbetra.base.models.Success;
import com.pelbetra.base.models.TermsOfService;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserSubscription;
import com.pelbetra.base.network.response.ActivityArrayResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {
    /**
     * The grant type is fixed in the URL and the Credentials body is sent as JSON. Because
     * Authorization is set here and is non-empty, the interceptor does not replace it with a
     * bearer token.
     */
    @POST("oauth/token?grant_type=password")
    Observable<AccessToken> authenticate(@Header("Authorization") String basicAuthorization,
                                         @Body Credentials credentials);

    /**
     * Username and password are sent empty in the query; the user is identified by the Facebook
     * token header instead.
     */
    @POST("oauth/token?grant_type=password&username=&password=")
    Observable<AccessToken> authenticateFacebook(@Header("Authorization") String basicAuthorization,
                                                 @Header("X-Honeycommb-Facebook-Token") String accessToken);

    /**
     * The provider and verify-credentials headers are passed through unchanged, so the server
     * checks the Twitter credentials itself.
     */
    @POST("oauth/token?grant_type=password&username=&password=")
    Observable<AccessToken> authenticateTwitter(@Header("Authorization") String basicAuthorization,
                                                @Header("X-Auth-Service-Provider") String serviceProvider,
                                                @Header("X-Verify-Credentials-Authorization") String authorization);

    /**
     * Sends only the basic Authorization header to obtain a token that is not tied to a user.
     */
    @POST("oauth/token?grant_type=client_credentials")
    Observable<AccessToken> clientCredentials(@Header("Authorization") String basicAuthorization);

    /**
     * Sends no header of its own, so it works only once a user token is stored for the interceptor
     * to attach.
     */
    @GET("api/v1/users/me")
    Observable<User> me();

    /*
        Start Activity Feed
    */
    @PUT("api/v1/activity_groups/batch_action")
    Observable<List<ActivityGroup>> activityBatchAction(@Query("read[]") List<String> readQuery,
                                                        @Query("hide[]") List<String> hideQuery,
                                                        @Query("unread[]") List<String> unreadQuery);

    /**
     * A null maxId or minId leaves that parameter out of the query, so passing both as null
     * requests the first page.
     */
    @GET("api/v1/activity_groups")
    Observable<List<ActivityGroup>> getActivity(@Query("max_id") String maxId,
                                                @Query("min_id") String minId);

    /*
        End Activity Feed
    */

    @GET("api/v1/community")
    Observable<Community> community(@Header("Authorization") String basicAuthorization);

    /**
     * Registration is sent as a JSON body under the basic header, and the created User is
     * returned.
     */
    @POST("api/v1/community/email_join")
    Observable<User> registerEmail(@Header("Authorization") String basicAuthorization,
                                   @Body Registration registration);

    /**
     * Same as registerEmail but hits the Facebook join path; any provider data must already be
     * inside the Registration body.
     */
    @POST("api/v1/community/facebook_join")
    Observable<User> registerFacebook(@Header("Authorization") String basicAuthorization,
                                      @Body Registration registration);

    /**
     * Combines the Twitter verification headers with a Registration body.
     */
    @POST("api/v1/community/twitter_join")
    Observable<User> registerTwitter(@Header("Authorization") String basicAuthorization,
                                     @Header("X-Auth-Service-Provider") String serviceProvider,
                                     @Header("X-Verify-Credentials-Authorization") String authorization,
                                     @Body Registration registration);

    /**
     * The leading slash means this path ignores any path segment in the base URL.
     */
    @GET("/api/v1/feed_banners")
    Observable<List<FeedBanner>> feedBanners();

    /**
     * Needs only the basic header, so it can be called before the user signs in.
     */
    @GET("api/v1/privacy_policy")
    Observable<PrivacyPolicy> privacyPolicy(@Header("Authorization") String basicAuthorization);

    @GET("api/v1/terms_of_service")
    Observable<TermsOfService> termsOfService(@Header("Authorization") String basicAuthorization);

    /**
     * The email is sent as a form field rather than as JSON.
     */
    @FormUrlEncoded
    @POST("api/v1/community/reset_password")
    Observable<Success> resetPassword(@Header("Authorization") String basicAuthorization,
                                      @Field("email") String email);

    /*
        Start Posts
    */
    @Multipart
    @POST("api/v1/posts")
    Observable<Post> createPost(@PartMap Map<String, String> parameters,
                                @Part MultipartBody.Part image);

    /**
     * Each map entry becomes one query parameter, so callers choose the filters and paging keys
     * themselves.
     */
    @GET("api/v1/posts")
    Observable<List<Post>> posts(@QueryMap Map<String, String> options);

    /**
     * Pages like getActivity: a null id is omitted from the query.
     */
    @GET("api/v1/posts/all_time")
    Observable<List<Post>> postsAllTime(@Query("max_id") String maxId,
                                        @Query("min_id") String minId);

    /**
     * This overload sends no paging parameters. The overload below adds max_id and min_id.
     */
    @GET("api/v1/posts/featured")
    Observable<List<Post>> postsFeatured();

    @GET("api/v1/posts/featured")
    Observable<List<Post>> postsFeatured(@Query("max_id") String maxId,
                                         @Query("min_id") String minId);

    /**
     * Same paging contract as postsAllTime.
     */
    @GET("api/v1/posts/new")
    Observable<List<Post>> postsNew(@Query("max_id") String maxId,
                                    @Query("min_id") String minId);

    /**
     * Same paging contract as postsAllTime.
     */
    @GET("api/v1/posts/trending")
    Observable<List<Post>> postsTrending(@Query("max_id") String maxId,
                                         @Query("min_id") String minId);

    /**
     * Same paging contract as postsAllTime.
     */
    @GET("api/v1/posts/verified")
    Observable<List<Post>> postsVerified(@Query("max_id") String maxId,
                                         @Query("min_id") String minId);

    /**
     * The id is inserted into the path; the server's response is parsed as the deleted Post.
     */
    @DELETE("api/v1/posts/{id}")
    Observable<Post> deletePost(@Path("id") String id);

    /**
     * The whole Post is sent as the JSON body of the PUT.
     */
    @PUT("api/v1/posts/{postId}")
    Observable<Post> updatePost(@Path("postId") String postId,
                                @Body Post post);

    /**
     * Fetches a single post by id.
     */
    @GET("api/v1/posts/{id}")
    Observable<Post> post(@Path("id") String id);
    /*
        End Posts
    */

    /*
        Start Tags
    */
    @GET("api/v1/hashtags")
    Observable<List<Hashtag>> tagSearch(@Query("q") String query,
                                        @Query("max_id") String maxId,
                                        @Query("min_id") String minId);

    /**
     * count is a primitive int, so it is always present in the query, unlike the paging ids.
     */
    @GET("api/v1/hashtags/all_time")
    Observable<List<Hashtag>> tagsAllTime(@Query("max_id") String maxId,
                                          @Query("min_id") String minId,
                                          @Query("count") int count);

    /**
     * Takes no paging or count parameters.
     */
    @GET("api/v1/hashtags/featured")
    Observable<List<Hashtag>> tagsFeatured();

    /**
     * Same paging and count contract as tagsAllTime.
     */
    @GET("api/v1/hashtags/new")
    Observable<List<Hashtag>> tagsNew(@Query("max_id") String maxId,
                                      @Query("min_id") String minId,
                                      @Query("count") int count);

    /**
     * Overloaded: this version sends no count, and the next one adds it.
     */
    @GET("api/v1/hashtags/trending")
    Observable<List<Hashtag>> tagsTrending(@Query("max_id") String maxId,
                                           @Query("min_id") String minId);

    @GET("api/v1/hashtags/trending")
    Observable<List<Hashtag>> tagsTrending(@Query("max_id") String maxId,
                                           @Query("min_id") String minId,
                                           @Query("count") int count);

    /**
     * Fetches one hashtag by id.
     */
    @GET("api/v1/hashtags/{id}")
    Observable<Hashtag> hashtag(@Path("id") String id);
    /*
        End Tags
    */

    /*
        Start Users
    */
    @GET("api/v1/users")
    Observable<List<User>> userSearch(@Query("q") String query,
                                      @Query("filter") String filter,
                                      @Query("max_id") String maxId,
                                      @Query("min_id") String minId);

    /**
     * Same paging and count contract as tagsAllTime, applied to users.
     */
    @GET("api/v1/users/all_time")
    Observable<List<User>> usersAllTime(@Query("max_id") String maxId,
                                        @Query("min_id") String minId,
                                        @Query("count") int count);

    /**
     * Takes no paging or count parameters.
     */
    @GET("api/v1/users/featured")
    Observable<List<User>> usersFeatured();

    /**
     * Same contract as usersAllTime.
     */
    @GET("api/v1/users/new")
    Observable<List<User>> usersNew(@Query("max_id") String maxId,
                                    @Query("min_id") String minId,
                                    @Query("count") int count);

    /**
     * Same contract as usersAllTime.
     */
    @GET("api/v1/users/trending")
    Observable<List<User>> usersTrending(@Query("max_id") String maxId,
                                         @Query("min_id") String minId,
                                         @Query("count") int count);

    /**
     * Same contract as usersAllTime.
     */
    @GET("api/v1/users/verified")
    Observable<List<User>> usersVerified(@Query("max_id") String maxId,
                                         @Query("min_id") String minId,
                                         @Query("count") int count);

    /**
     * A multipart PUT to the same path that me() reads. Each map entry becomes a text part, and
     * the avatar and banner images are sent as separate parts.
     */
    @Multipart
    @PUT("api/v1/users/me")
    Observable<User> updateUser(@PartMap Map<String, String> parameters,
                                @Part MultipartBody.Part avatar,
                                @Part MultipartBody.Part banner);

    /**
     * Fetches another user's profile by id.
     */
    @GET("api/v1/users/{id}")
    Observable<User> user(@Path("id") String id);
    /*
        End Users
    */

    /*
        Start Provider Account
    */
    @FormUrlEncoded
    @POST("api/v1/provider_accounts")
    Observable<ProviderAccount> createProviderAccount(@Field("provider_account[provider]") String provider,
                                                      @Field("provider_account[provider_id]") String providerId,
                                                      @Field("provider_account[auth_token]") String token,
                                                      @Field("provider_account[auth_token_secret]") String secret);

    /**
     * The new token goes in the query string even though the request is a PUT.
     */
    @PUT("api/v1/provider_accounts/{id}")
    Observable<ProviderAccount> updateProviderAccount(@Path("id") String id,
                                                      @Query("auth_token") String authToken);

    /**
     * Removes the linked account with the given id.
     */
    @DELETE("api/v1/provider_accounts/{id}")
    Observable<ProviderAccount> deleteProviderAccount(@Path("id") String id);

    /*
        End Provider Account
    */

    /*
        Start Activities
    */

    @GET("/api/v1/users/{userId}/activities")
    Observable<ActivityArrayResponse> getActivityForUser(@Path("userId") String userId, @Query("last_activity_id") @Nullable String lastActivityId);

    /**
     * The leading slash resolves this path from the host root.
     */
    @GET("/api/v1/activity_groups/unread/count")
    Observable<ActivityUnreadCount> getActivityUnreadCount();

    /*
        End Activities
    */

    @FormUrlEncoded
    @POST("api/v1/push_tokens")
    Observable<PushToken> createPushToken(@Field("token") String token);

    /**
     * Follows are paged with max_id and min_id for the given user.
     */
    @GET("api/v1/users/{user_id}/followers")
    Observable<List<Follow>> followers(@Path("user_id") String userId,
                                       @Query("max_id") String maxId,
                                       @Query("min_id") String minId);

    /**
     * Same paging contract as followers.
     */
    @GET("api/v1/users/{user_id}/follows")
    Observable<List<Follow>> following(@Path("user_id") String userId,
                                       @Query("max_id") String maxId,
                                       @Query("min_id") String minId);

    /**
     * Sends no body; the target user comes only from the path.
     */
    @POST("api/v1/users/{user_id}/follows")
    Observable<Follow> follow(@Path("user_id") String userId);

    /**
     * Needs both the user id and the id of the Follow record to remove.
     */
    @DELETE("api/v1/users/{user_id}/follows/{id}")
    Observable<Follow> unfollow(@Path("user_id") String userId,
                                @Path("id") String id);

    /**
     * Sends no body, so no reason or details go with the flag.
     */
    @POST("api/v1/posts/{post_id}/flags")
    Observable<Flag> flag(@Path("post_id") String postId);

    /**
     * The {id} placeholder is filled from the postId argument.
     */
    @POST("api/v1/posts/{id}/likes")
    Observable<Like> like(@Path("id") String postId);

    /**
     * Likes on the post are paged with max_id and min_id.
     */
    @GET("api/v1/posts/{post_id}/likes")
    Observable<List<Like>> likes(@Path("post_id") String postId,
                                 @Query("max_id") String maxId,
                                 @Query("min_id") String minId);

    /**
     * Identifies the like by post alone, with no like id.
     */
    @DELETE("api/v1/posts/{post_id}/likes")
    Observable<Like> unlike(@Path("post_id") String postId);

    /**
     * POST creates and DELETE removes the subscription at the same path.
     */
    @POST("api/v1/users/{user_id}/subscriptions")
    Observable<UserSubscription> notificationOptIn(@Path("user_id") String userId);

    @DELETE("api/v1/users/{user_id}/subscriptions")
    Observable<UserSubscription> notificationOptOut(@Path("user_id") String userId);

    /**
     * The user id travels as a query parameter on a POST, and the result is parsed as a Follow.
     */
    @POST("api/v1/blocks")
    Observable<Follow> block(@Query("user_id") String userId);

    /**
     * Takes the id of the Follow returned by block, not a user id.
     */
    @DELETE("api/v1/blocks/{follow_id}")
    Observable<Follow> unblock(@Path("follow_id") String followId);

    /**
     * Lists the groups of the given user.
     */
    @GET("api/v1/users/{user_id}/groups")
    Observable<List<Group>> userGroups(@Path("user_id") String userId);
}
