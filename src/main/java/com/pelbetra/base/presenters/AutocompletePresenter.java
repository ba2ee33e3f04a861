/*
 * Supplies hashtag and user suggestions by passing the query to a SearchService built on the given
 * ApiService, and returns its Observable unsubscribed.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.SearchService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;

public class AutocompletePresenter extends BasePresenter {
  private SearchService mSearchService;

  public AutocompletePresenter(ApiService api, Preferences preferences, Config config, UploadManager uploadManager) {
    super(api, preferences, config, uploadManager);
    mSearchService = new SearchService(api);
  }

  public Observable<List<Hashtag>> tagSearch(String query) {
    return mSearchService.tagSearch(query);
  }

  /**
   * User suggestions always use the MENTIONS search type.
   */
  public Observable<List<User>> userSearch(String query) {
    return mSearchService.userSearch(query, SearchService.UserSearchType.MENTIONS);
  }
}
