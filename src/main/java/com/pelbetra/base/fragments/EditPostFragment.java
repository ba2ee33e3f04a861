/*
 * Edits the title and body of an existing post through an EditPostContract presenter, which calls
 * back onPostLoaded, onPostSaved or showToast. onCreateView binds the views, gives the presenter
 * the post id, wires autocomplete and text listeners, requests the post and shows the progress
 * view. Every text change is pushed to the presenter, and the save menu item asks it to save.
 * setLoading switches between the progress and content views until a callback arrives.
 */
package com.pelbetra.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.AutocompleteAdapter;
import com.pelbetra.base.contracts.EditPostContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.AutocompletePresenter;
import com.pelbetra.base.presenters.EditPostPresenter;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.views.AutocompleteEditText;

import rx.functions.Action1;
import rx.functions.Func1;

public class EditPostFragment extends BaseFragment<EditPostContract.Presenter> implements EditPostContract.View {

  /**
   * Bundle key for the id given to newInstance and read in onCreateView.
   */
  private static final String EXTRA_POST_ID = "extra_post_id";

  @BindView(R.id.progress)
  protected View progressView;
  @BindView(R.id.content)
  protected View contentView;
  @BindView(R.id.fragment_edit_post_title)
  protected AutocompleteEditText title;
  @BindView(R.id.fragment_edit_post_body)
  protected AutocompleteEditText body;
  @BindView(R.id.fragment_edit_post_autocomplete_recycler)
  protected RecyclerView autocompleteRecycler;

  private AutocompleteAdapter autocompleteAdapter;

  public static EditPostFragment newInstance(String postId) {
    EditPostFragment fragment = new EditPostFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_POST_ID, postId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Needed for onCreateOptionsMenu to add the save item.
    setHasOptionsMenu(true);
  }

  @Override
  public EditPostContract.Presenter onCreatePresenter() {
    return new EditPostPresenter(
        getApiService(),
        getPreferences(),
        getConfig(),
        getUploadManager(),
        new PostsService(getApiService()),
        this
    );
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit_post, container, false);
    ButterKnife.bind(this, view);

    // The presenter gets the id before loadPost() is called below.
    getPresenter().onViewAttached(getArguments().getString(EXTRA_POST_ID));

    setupAutocomplete();
    // RxTextView.textChanges emits the current text on subscribe, so the presenter first receives
    // the empty fields and later whatever onPostLoaded sets.
    setupTextChangeListeners();

    getPresenter().loadPost();
    setLoading(true);

    return view;
  }

  @Override
  public void onDestroy() {
    // The presenter is told before super tears the fragment down.
    getPresenter().onViewDestroyed();
    super.onDestroy();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_edit_post, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.save:
        getPresenter().savePost();
        // Progress stays visible until onPostSaved or showToast clears it.
        setLoading(true);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPostLoaded(Post post) {
    title.setText(post.title);
    body.setText(post.body);

    // Root posts edit both fields; a non-root post is a comment, so its title field is hidden and
    // the activity title says comment.
    if (post.isRoot()) {
      getActivity().setTitle(R.string.fragment_edit_post_title_post);
      title.setVisibility(View.VISIBLE);
    } else {
      getActivity().setTitle(R.string.fragment_edit_post_title_comment);
      title.setVisibility(View.GONE);
    }

    setLoading(false);
  }

  @Override
  public void onPostSaved() {
    setLoading(false);
    // A successful save closes the hosting activity.
    getActivity().finish();
  }

  @Override
  public void showToast(String message) {
    super.showToast(message);
    // Any message ends the loading state, so the user can edit again after a failed load or save.
    setLoading(false);
  }

  private void setupAutocomplete() {
    // One adapter and one autocomplete presenter serve both fields and the shared suggestion list.
    autocompleteAdapter = new AutocompleteAdapter(getActivity());
    AutocompletePresenter autocompletePresenter = new AutocompletePresenter(
        getApiService(),
        getPreferences(),
        getConfig(),
        getUploadManager()
    );

    body.setAdapter(autocompleteAdapter);
    body.setPresenter(autocompletePresenter);
    body.setRecycleView(autocompleteRecycler);

    title.setAdapter(autocompleteAdapter);
    title.setPresenter(autocompletePresenter);
    title.setRecycleView(autocompleteRecycler);

    autocompleteRecycler.setAdapter(autocompleteAdapter);
    autocompleteRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  private void setupTextChangeListeners() {
    // Title and body changes reach the presenter as plain strings.
    RxTextView.textChanges(title)
        .map(charSequenceToString())
        .subscribe(new Action1<String>() {
          @Override
          public void call(String s) {
            getPresenter().setTitle(s);
          }
        });

    RxTextView.textChanges(body)
        .map(charSequenceToString())
        .subscribe(new Action1<String>() {
          @Override
          public void call(String s) {
            getPresenter().setBody(s);
          }
        });
  }

  private void setLoading(boolean loading) {
    // Exactly one of the progress and content views is visible.
    progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    contentView.setVisibility(!loading ? View.VISIBLE : View.GONE);
  }

  private static Func1<CharSequence, String> charSequenceToString() {
    return new Func1<CharSequence, String>() {
      @Override
      public String call(CharSequence charSequence) {
        // Null or empty text becomes "", so the presenter never receives null.
        return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
      }
    };
  }
}
