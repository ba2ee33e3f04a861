/*
 * Shows tag and mention suggestions while the user types. Each text change is reduced to its last
 * space-separated word. That word shows or hides the attached RecyclerView, and a word that starts
 * with # or @ is sent, after a 250 ms pause, to the presenter's tag or user search. The results
 * fill the shared AutocompleteAdapter, and a pick from the adapter comes back through
 * onAutocomplete, which replaces that word. Presenter, adapter and list are set from outside and
 * may be null. The Rx subscriptions live only while the view is attached to a window.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelbetra.base.adapters.AutocompleteAdapter;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.AutocompletePresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AutocompleteEditText extends AppCompatEditText implements View.OnAttachStateChangeListener,
        AutocompleteAdapter.OnAutocompleteListener, TextWatcher {

    /**
     * Both patterns are used with find(), so the ^ anchor tests only the start of a token. "#tag!"
     * passes on its "#tag" prefix, while a bare "#" or "@" fails because at least one letter,
     * digit, underscore or hyphen must follow.
     */
    private static final Pattern REGEX_HASHTAG = Pattern.compile("^#[a-z0-9_-]+", Pattern.CASE_INSENSITIVE);
    private static final Pattern REGEX_MENTION = Pattern.compile("^@[a-z0-9_-]+", Pattern.CASE_INSENSITIVE);

    /**
     * Runs on every token before filtering and debouncing, so the suggestion list appears or
     * disappears at once as the last word starts or stops looking like a tag or mention.
     */
    private Action1<String> mShowHideRecycleViewAction = new Action1<String>() {
        @Override
        public void call(String toke) {
            if(getRecycleView() != null) {
                boolean show = REGEX_HASHTAG.matcher(toke).find() || REGEX_MENTION.matcher(toke).find();
                getRecycleView().setVisibility(show ? VISIBLE : GONE);
            }
        }
    };
    private Action1<String> mSearchSubscriber = new Action1<String>() {
        @Override
        public void call(String token) {
            // Releases the previous search through RxUtil before the field is overwritten with the
            // next one.
            RxUtil.unsubscribe(mSearchSubscription);
            if(getPresenter() != null) {
                // Drops the leading # or @. The token matched a pattern, so it has at least two
                // characters; for example "@jo" gives the query "jo".
                String query = token.substring(1, token.length());
                // Mention is checked first, but the two patterns begin with different characters,
                // so at most one branch applies.
                if(REGEX_MENTION.matcher(token).find()) {
                    mSearchSubscription = getPresenter().userSearch(query)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<User>>() {
                                // Results are observed on the main thread, so the adapter is
                                // updated directly, with its type switched together with the data.
                                @Override
                                public void onNext(List<User> value) {
                                    if(getAdapter() != null) {
                                        getAdapter().setType(AutocompleteAdapter.Type.USER);
                                        getAdapter().setUsers(value);
                                        getAdapter().notifyDataSetChanged();
                                    }
                                }
                            });
                } else if(REGEX_HASHTAG.matcher(token).find()) {
                    mSearchSubscription = getPresenter().tagSearch(query)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<List<Hashtag>>() {
                                @Override
                                public void onNext(List<Hashtag> value) {
                                    if(getAdapter() != null) {
                                        getAdapter().setType(AutocompleteAdapter.Type.HASHTAG);
                                        getAdapter().setTags(value);
                                        getAdapter().notifyDataSetChanged();
                                    }
                                }
                            });
                }
            }
        }
    };

    /**
     * The text and focus subscriptions are created in onViewAttachedToWindow and released in
     * onViewDetachedFromWindow. mSearchSubscription is replaced on each search.
     */
    protected Subscription mTextChangeSubscription;
    protected Subscription mSearchSubscription;
    protected Subscription mFocusChangeSubscription;

    /**
     * Collaborators set by the owner. Every use checks for null, so until they are set the field
     * behaves as a plain edit text.
     */
    protected AutocompletePresenter mPresenter;
    protected AutocompleteAdapter mAdapter;

    protected RecyclerView mRecycleView;

    public AutocompleteEditText(Context context) {
        super(context);
        init();
    }

    public AutocompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutocompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: registers this view as its own attach-state and text
     * listener.
     */
    private void init() {
        addOnAttachStateChangeListener(this);
        addTextChangedListener(this);
    }

    public void setPresenter(AutocompletePresenter presenter) {
        mPresenter = presenter;
    }

    public AutocompletePresenter getPresenter() {
        return mPresenter;
    }

    public void setAdapter(AutocompleteAdapter adapter) {
        mAdapter = adapter;
    }

    public AutocompleteAdapter getAdapter() {
        return mAdapter;
    }

    public void setRecycleView(RecyclerView recycleView) {
        mRecycleView = recycleView;
    }

    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Each change is cut to its last token, the list visibility is updated, non-tag tokens are
        // dropped, and only the last token emitted before 250 ms of quiet reaches the search. For
        // example, typing "hi #an" searches tags for "an" once typing pauses. "hi #an " yields an
        // empty last token, which hides the list and searches nothing.
        mTextChangeSubscription = RxTextView.textChanges(this)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new LastTokenTransform())
                .doOnNext(mShowHideRecycleViewAction)
                .filter(new HashtagOrUserFilter())
                .debounce(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(mSearchSubscriber);
        // Hides the suggestion list when the field loses focus. Regaining focus does not show it
        // again; that waits for the next text change.
        mFocusChangeSubscription = RxView.focusChanges(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isFocused) {
                        if(!isFocused && getRecycleView() != null) {
                            getRecycleView().setVisibility(GONE);
                        }
                    }
                });
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // All three subscriptions end here, so reattaching the view starts fresh ones.
        RxUtil.unsubscribe(mTextChangeSubscription);
        RxUtil.unsubscribe(mSearchSubscription);
        RxUtil.unsubscribe(mFocusChangeSubscription);
    }

    @Override
    public void onAutocomplete(String value) {
        // Replaces the last space-separated word with the chosen value plus a space. For example,
        // with text "hi @jo" the token "@jo" has length 3, so the first 3 characters "hi " are
        // kept. A value of "@john" then gives "hi @john ", and the cursor moves to the end.
        String raw = getText().toString().replaceAll("\\n", "\n");
        String[] tokens = raw.split(" ", -1);
        String token = tokens[tokens.length - 1].trim();
        String mod = raw.substring(0, raw.length() - token.length()) + value + " ";
        setText(mod);
        setSelection(getText().length());
        // The trailing space also makes the next last token empty, so the text pipeline would hide
        // the list as well.
        if (getRecycleView() != null) {
            getRecycleView().setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Claims the adapter's autocomplete callback on the first edit after an adapter is set, so
        // a pick in the list reaches onAutocomplete. The identity check avoids resetting it on
        // every keystroke.
        if(getAdapter() != null && getAdapter().getOnAutocompleteListener() != this) {
            getAdapter().setOnAutocompleteListener(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private static class LastTokenTransform implements Func1<CharSequence, Observable<String>> {

        @Override
        public Observable<String> call(CharSequence s) {
            // A split limit of -1 keeps trailing empty strings, so text ending in a space yields
            // an empty last token rather than the previous word: "a b" gives "b", and "a b " gives
            // "".
            String[] tokens = s.toString().split(" ", -1);
            return Observable.just(tokens[tokens.length - 1].trim());
        }
    }

    private static class HashtagOrUserFilter implements Func1<String, Boolean> {

        @Override
        public Boolean call(String token) {
            return REGEX_HASHTAG.matcher(token).find() || REGEX_MENTION.matcher(token).find();
        }
    }
}
