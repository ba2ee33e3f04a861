/*
 * Searches users of one kind as the text in the hosting SearchActivity changes, and lists the
 * results with paging. While the page is visible, a subscription to the activity's text stream
 * debounces it and runs one search per settled query. Each result replaces the list and logs an
 * analytics event, and the subscription is dropped when the page is hidden. Scrolling to the end
 * fetches the next page with the current text and the adapter's lowest id. The host must be a
 * SearchActivity, since the text is read through a cast.
 */
package com.pelbetra.base.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.SearchActivity;
import com.pelbetra.base.adapters.UserSearchAdapter;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.SearchPresenter;
import com.pelbetra.base.services.SearchService;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.EndlessRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserSearchFragment extends BaseFragment<SearchPresenter> implements EndlessRecyclerView.OnLoadMoreListener, UserSearchAdapter.Listener {

    /**
     * Argument key whose value, SEARCH_TYPE_MEMBERS or SEARCH_TYPE_VERIFIEDS, getSearchType maps
     * to a search service type.
     */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";

    public static final int SEARCH_TYPE_MEMBERS = 0;
    public static final int SEARCH_TYPE_VERIFIEDS = 1;

    @BindView(R.id.recycler_view)
    protected EndlessRecyclerView listView;

    protected UserSearchAdapter adapter;

    /**
     * subscription holds the latest load-more request and searchSubscription holds the live text
     * search; both are ended in onDestroy.
     */
    protected Subscription subscription;
    protected Subscription searchSubscription;

    public static UserSearchFragment newInstance(int type) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SEARCH_TYPE, type);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public SearchPresenter onCreatePresenter() {
        return new SearchPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        adapter = new UserSearchAdapter(getContext(), getCurrentUser());
        adapter.setAccentColor(Color.parseColor(getCurrentCommunity().accentColor));
        adapter.setListener(this);
        adapter.subscribe();

        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);

        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Starts the search right away only when the page is already visible; otherwise
        // setUserVisibleHint starts it later.
        if (getUserVisibleHint()) {
            bindSearch(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        adapter.unsubscribe();
        RxUtil.unsubscribe(subscription, searchSubscription);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the fragment is attached, and with no activity there is no
        // text stream to bind to.
        if (getActivity() != null) {
            if (isVisibleToUser) {
                // With results already listed, skip 1 ignores the first debounced text after
                // rebinding, so the existing list is not replaced at once. An empty list searches
                // that first text straight away.
                bindSearch(adapter.getItemCount() == 0 ? 0 : 1);
            } else {
                unbindSearch();
            }
        }
    }

    @Override
    public void onLoadMore() {
        listView.setLoadingMore(true);
        // Passes adapter.getMinId() together with the current text, and the results are appended,
        // not swapped in.
        subscription = getPresenter().userSearch(getText().toString(), getSearchType(), null, adapter.getMinId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<User>>() {
                    @Override
                    public void onNext(List<User> users) {
                        listView.setLoadingMore(false);
                        adapter.addAll(users);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void user(User user) {
        startActivity(IntentFactory.user(getContext(), user.id));
    }

    @Override
    public void follow(User user) {
        // Chooses the call by the user's current follow state; the result is subscribed to only so
        // that the request runs.
        if (user.isFollowing()) {
            getPresenter().unfollow(user).subscribe(new BaseObserver());
        } else {
            getPresenter().follow(user).subscribe(new BaseObserver());
        }
    }

    private Observable<CharSequence> getTextObservable() {
        return ((SearchActivity) getActivity()).getTextObservable();
    }

    private CharSequence getText() {
        return ((SearchActivity) getActivity()).getText();
    }

    private void bindSearch(final int skip) {
        unbindSearch();
        // Debounce waits until 250 ms pass without new text, so typing "abc" quickly sends one
        // search. switchMap drops the reply of any earlier query still in flight. An error yields
        // no results for that query instead of ending the stream.
        searchSubscription = getTextObservable()
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(skip)
                .switchMap(new Func1<CharSequence, Observable<List<User>>>() {
                    @Override
                    public Observable<List<User>> call(CharSequence query) {
                        return getPresenter().userSearch(query.toString(), getSearchType(), null, null)
                                .onErrorResumeNext(Observable.<List<User>>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<User>>() {
                    @Override
                    public void onNext(List<User> users) {
                        // Debounce delivers on a background scheduler, so this runs on the main
                        // thread only because of the observeOn above, which the adapter changes
                        // need.
                        Map<String, String> intProperties = new HashMap<>();
                        // The event carries type member or verified, or no type when the argument
                        // matched neither constant.
                        if (getSearchType() == SearchService.UserSearchType.MEMBERS) {
                            intProperties.put("type", "member");
                        } else if (getSearchType() == SearchService.UserSearchType.VERIFIED) {
                            intProperties.put("type", "verified");
                        }

                        Amplitude.getInstance().logEvent("search_performed", new JSONObject(intProperties));

                        adapter.clear();
                        adapter.addAll(users);
                        adapter.notifyDataSetChanged();
                        // Only a fresh binding scrolls back to the top; a rebinding with skip 1
                        // keeps the scroll position.
                        if (skip == 0) {
                            listView.smoothScrollToPosition(0);
                        }
                    }
                });
    }

    private void unbindSearch() {
        RxUtil.unsubscribe(searchSubscription);
    }

    /**
     * Returns null for any argument other than the two constants.
     */
    private SearchService.UserSearchType getSearchType(){
        SearchService.UserSearchType blobModifier = null;
        switch (getArguments().getInt(EXTRA_SEARCH_TYPE)){
            case SEARCH_TYPE_MEMBERS: blobModifier = SearchService.UserSearchType.MEMBERS; break;
            case SEARCH_TYPE_VERIFIEDS: blobModifier = SearchService.UserSearchType.VERIFIED; break;
        }
        return blobModifier;
    }
}
