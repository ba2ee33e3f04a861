/*
 * Runs a hashtag search that follows text typed into the host SearchActivity and shows the results
 * in a list, while separately loading featured and trending tags into the same adapter. The live
 * search subscription exists only while the fragment is visible. setUserVisibleHint and
 * onViewCreated start it, and hiding the fragment or destroying it cancels it. Tapping a tag opens
 * that hashtag's screen through the adapter's Listener callback.
 */
package com.pelbetra.base.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.SearchActivity;
import com.pelbetra.base.adapters.TagSearchAdapter;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.presenters.SearchPresenter;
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
import rx.functions.Func2;

public class TagSearchFragment extends BaseFragment<SearchPresenter>
        implements TagSearchAdapter.Listener
{
    /**
     * Filled by the view binding in onViewCreated.
     */
    @BindView(R.id.recycler_view) protected EndlessRecyclerView mListView;

    protected TagSearchAdapter mAdapter;
    /**
     * At most one text-driven search subscription is live; bindSearch replaces it and unbindSearch
     * cancels it.
     */
    protected Subscription mSearchSubscription;
    protected Subscription mFeaturedSubscription;

    public static TagSearchFragment newInstance()
    {
        return new TagSearchFragment();
    }

    @Override
    public SearchPresenter onCreatePresenter()
    {
        return new SearchPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_tag_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        ButterKnife.bind(this, view);

        mAdapter = new TagSearchAdapter(getContext());
        // The community's accent colour string is parsed into a colour int; parseColor throws if
        // the string is not a recognised colour.
        mAdapter.setAccentColor(Color.parseColor(getCurrentCommunity().accentColor));
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);

        // Search only starts when the fragment is already visible; featured tags load whether or
        // not it is.
        if (getUserVisibleHint()) bindSearch(0);
        getFeatured();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unbindSearch();
        RxUtil.unsubscribe(mFeaturedSubscription);
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);

        // The visibility hint can arrive before the fragment is attached; getTextObservable needs
        // the activity, so the call is skipped then.
        if (getActivity() == null) return;

        if (visible)
        {
            // With no items for getItemCount(1), skip is 0. Otherwise the first debounced text is
            // skipped, the current results stay and there is no scroll to the top.
            bindSearch(mAdapter.getItemCount(1) == 0 ? 0 : 1);
        }
        else
        {
            unbindSearch();
        }
    }

    @Override
    public void hashtag(Hashtag tag)
    {
        startActivity(IntentFactory.hashtag(getContext(), tag.id, false));
    }

    private Observable<CharSequence> getTextObservable()
    {
        // Requires the host to be a SearchActivity, or the cast throws.
        SearchActivity activity = (SearchActivity) getActivity();
        return activity.getTextObservable();
    }

    private void bindSearch(final int skip)
    {
        // Prevents a second live subscription when visibility toggles or onViewCreated runs again.
        unbindSearch();
        // Waits until 250ms pass without new text, so a typing burst triggers one search. Results
        // move to the main thread before switchMap because it touches the adapter.
        mSearchSubscription = getTextObservable()
                .debounce(250, TimeUnit.MILLISECONDS)
                .skip(skip)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Func1<CharSequence, Observable<List<Hashtag>>>()
                {
                    @Override
                    public Observable<List<Hashtag>> call(CharSequence charSequence)
                    {
                        // Empty text switches the adapter to showing featured content.
                        mAdapter.setShowFeatured(TextUtils.isEmpty(charSequence));
                        // switchMap drops an older search when new text arrives. The empty
                        // fallback turns a failed request into no result, so one error does not
                        // end the whole text subscription.
                        return getPresenter().tagSearch(charSequence.toString(), null, null)
                                .onErrorResumeNext(Observable.<List<Hashtag>>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Hashtag>>()
                {
                    @Override
                    public void onNext(List<Hashtag> tags)
                    {
                        Map<String, String> props = new HashMap<>();
                        props.put("type", "hashtag");
                        Amplitude.getInstance().logEvent("search_performed", new JSONObject(props));

                        // Each result set replaces the list entirely rather than appending to it.
                        mAdapter.clear();
                        mAdapter.addAll(tags);
                        mAdapter.notifyDataSetChanged();

                        // Only a subscription started with skip 0 scrolls back to the top.
                        if (skip == 0) mListView.smoothScrollToPosition(0);
                    }
                });
    }

    private void unbindSearch()
    {
        RxUtil.unsubscribe(mSearchSubscription);
    }

    private void getFeatured()
    {
        // zip emits once both requests have produced a list, pairing them into one map keyed
        // "featured" and "trending". If either request fails, no pair is emitted.
        mFeaturedSubscription = Observable.zip(getPresenter().featuredTags(), getPresenter().trendingTags(), new Func2<List<Hashtag>, List<Hashtag>, Map<String, List<Hashtag>>>()
        {
            @Override
            public Map<String, List<Hashtag>> call(List<Hashtag> featured, List<Hashtag> trending)
            {
                Map<String, List<Hashtag>> map = new HashMap<>();
                map.put("featured", featured);
                map.put("trending", trending);
                return map;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Map<String, List<Hashtag>>>()
        {
            @Override
            public void onNext(Map<String, List<Hashtag>> objs)
            {
                // Both lists reach the adapter in one step, followed by a single refresh.
                mAdapter.setCategoryTags(objs.get("featured"));
                mAdapter.setTrendingTags(objs.get("trending"));
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
