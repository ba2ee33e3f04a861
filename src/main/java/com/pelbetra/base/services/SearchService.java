/*
 * Searches hashtags and users through ApiService. The shorter overloads fill the missing paging
 * bounds with null and delegate down to the four-argument form.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;

import java.util.List;

import rx.Observable;

public class SearchService extends BaseService {
    /**
     * Each constant carries the string value sent to the search endpoint, which is what toString
     * returns.
     */
    public enum UserSearchType {
        /**
         * The wire value of MEMBERS is the singular "member", so use toString and not name() when
         * building requests.
         */
        ALL("all"), MEMBERS("member"), VERIFIED("verified"),
        MENTIONS("mentions");

        private final String str;

        UserSearchType(String str) {
            this.str = str;
        }

        @Override
        public String toString() {
            return this.str;
        }
    }

    /**
     * Constructor
     *
     * @param apiService the api service instance
     */
    public SearchService(ApiService apiService) {
        super(apiService);
    }

    public Observable<List<Hashtag>> tagSearch(String query) {
        return tagSearch(query, null);
    }

    /**
     * For example, tagSearch("cat", "10") calls tagSearch("cat", "10", null).
     */
    public Observable<List<Hashtag>> tagSearch(String query, String maxId) {
        return tagSearch(query, maxId, null);
    }

    public Observable<List<Hashtag>> tagSearch(String query, String maxId, String minId) {
        return getApiService().tagSearch(query, maxId, minId);
    }

    public Observable<List<User>> userSearch(String query, UserSearchType type) {
        return userSearch(query, type, null);
    }

    public Observable<List<User>> userSearch(String query, UserSearchType type, String maxId) {
        return userSearch(query, type, maxId, null);
    }

    public Observable<List<User>> userSearch(String query, UserSearchType type, String maxId, String minId) {
        // The enum is turned into its request string here, so a null type throws a
        // NullPointerException before any request is made.
        return getApiService().userSearch(query, type.toString(), maxId, minId);
    }
}
