/*
 * Hosts a three-page search screen: user search, a community-specific verified-user search and tag
 * search, each a fragment in a view pager with linked tabs. It opens on the verified page. The
 * search field is exposed to the pages through getTextObservable and getText, and its hint follows
 * the selected page. The tab indicator and the field tint use the community's accent colour.
 */
package com.pelbetra.base.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.ViewPagerAdapter;
import com.pelbetra.base.fragments.TagSearchFragment;
import com.pelbetra.base.fragments.UserSearchFragment;
import com.pelbetra.base.utils.AndroidUtil;

import rx.Observable;

public class SearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  @BindView(R.id.search_text) protected AppCompatEditText mSearchTextView;
  @BindView(R.id.view_pager) protected ViewPager mViewPager;
  @BindView(R.id.tabs) protected TabLayout mTabLayout;
  @BindView(R.id.toolbar) protected Toolbar mToolBar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search);
    ButterKnife.bind(this);

    setSupportActionBar(mToolBar);
    // setSupportActionBar with the toolbar just above makes getSupportActionBar non-null here.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    setupViewPager();
    setupTabs();
    redraw();
  }

  @Override public void onPause() {
    super.onPause();

    // Turns off the transition animation when the screen pauses.
    overridePendingTransition(0, 0);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;
  }

  /**
   * Emits the field's text on every change. RxBinding also emits the current text on subscribe, so
   * a new subscriber gets it at once.
   */
  public Observable<CharSequence> getTextObservable() {
    return RxTextView.textChanges(mSearchTextView).asObservable();
  }

  public CharSequence getText() {
    return mSearchTextView.getText();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Positions match the order of pages in setupViewPager: 0 users, 1 the community's translated
   * verifieds label, 2 tags. Any other position leaves the hint unchanged.
   */
  @Override public void onPageSelected(int position) {
    switch (position) {
      case 0:
        mSearchTextView.setHint(getString(R.string.search_hint, "users"));
        break;
      case 1:
        mSearchTextView.setHint(getString(R.string.search_hint,
            getCurrentCommunity().translation("verifieds", getResources().getConfiguration().locale)));
        break;
      case 2:
        mSearchTextView.setHint(getString(R.string.search_hint, "tags"));
        break;
    }
  }

  @Override public void onPageScrollStateChanged(int state) {}

  private void setupViewPager() {
    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(UserSearchFragment.newInstance(0), "Users");
    adapter.addFragment(UserSearchFragment.newInstance(1), getCurrentCommunity().translation("verifieds",
        getResources().getConfiguration().locale));
    adapter.addFragment(TagSearchFragment.newInstance(), "Tags");

    mViewPager.setAdapter(adapter);
    // A limit of 3 keeps all three pages alive while off screen, so each one keeps its state.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.addOnPageChangeListener(this);
    // Starts on page 1, the verified-user search, with no scroll animation. The page change
    // listener is attached before this call.
    mViewPager.setCurrentItem(1, false);
  }

  private void setupTabs() {
    mTabLayout.setupWithViewPager(mViewPager);
    // accentColor must be a string that Color.parseColor accepts, such as #FF5500; otherwise it
    // throws IllegalArgumentException.
    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(getCurrentCommunity().accentColor));
  }

  /**
   * Tints the search field's background with a colour state list that AndroidUtil builds from the
   * accent colour.
   */
  private void redraw() {
    int accentColor = Color.parseColor(getCurrentCommunity().accentColor);
    mSearchTextView.setSupportBackgroundTintList(AndroidUtil.editTextColorStateList(accentColor));
  }
}
