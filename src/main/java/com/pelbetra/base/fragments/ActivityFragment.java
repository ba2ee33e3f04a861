package com.pelbetra.base.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.ActivityAdapter;
import com.pelbetra.base.models.ActivityGroup;
import com.pelbetra.base.models.ActivityUnreadCount;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.presenters.ActivityPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.BitmapUtil;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.ActivityRefreshView;

import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fragment that displays the user's activity feed.
 *
 * Fragment contains a heading, and a {@link RecyclerView} which contains
 * activities, wrapped in a {@link SwipeRefreshLayout}.
 * Activities can be dismissed by swiping left or right.
 *
 * A refresh bubble can be shown at the top of the layout, which reloads
 * the activities once clicked.
 *
 * This fragment uses {@link ActivityPresenter} as a presenter to get content
 * and act on activities.
 *
 * @see ActivityAdapter to see the adapter that is used internally.
 */
public class ActivityFragment extends BaseFragment<ActivityPresenter> implements SwipeRefreshLayout.OnRefreshListener, ActivityAdapter.ActivityAdapterCallback {
    @BindView(R.id.swipe_refresh) protected SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler_view) protected RecyclerView recyclerView;

    @BindView(R.id.no_activity) protected TextView noActivity;
    @BindView(R.id.title) protected TextView navTitle;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.title_bar) protected View barTitle;

    /**
     * Kept so that a new request can cancel the previous one of the same kind, and so onDestroy
     * can release both.
     */
    protected Subscription subscriptionContent;
    protected Subscription subscriptionCount;

    /**
     * Stops the scroll listener from requesting another page while one is in flight. It is cleared
     * on both success and error.
     */
    protected boolean loading;

    protected ActivityAdapter activityAdapter;
    protected ActivityRefreshView refreshView;

    @Override
    public ActivityPresenter onCreatePresenter() {
        return new ActivityPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    public static ActivityFragment newInstance() {
        return new ActivityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        int accentColor = getCurrentCommunity().accentColor();
        navTitle.setTextColor(accentColor);
        barTitle.setBackgroundColor(accentColor);

        swipeRefresh.setOnRefreshListener(this);
        activityAdapter = new ActivityAdapter(getContext(), getPresenter(), this);
        activityAdapter.setAccentColor(accentColor);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setAdapter(activityAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation()));
        addSwipeHelper(recyclerView);
        addScrollListener(recyclerView);
        // The first load starts from the top. It must run after the adapter is set, because
        // getCount reads activityAdapter.data.
        getContent(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtil.unsubscribe(subscriptionCount);
        RxUtil.unsubscribe(subscriptionContent);
    }

    @Override
    public void onRefresh() {
        getContent(null);
    }

    /**
     * Draw empty activity message or remove it.
     *
     * @param draw True if the message should be drawn, false if it should be hidden.
     */
    public void drawEmptyActivityMessage(boolean draw) {
        noActivity.setVisibility(draw ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates the number of unread messages and displays it to the user.
     */
    public void getCount() {
        // Uses the adapter's data as it is when this is called, before the new request returns.
        drawEmptyActivityMessage(activityAdapter.data.isEmpty());

        RxUtil.unsubscribe(subscriptionCount);
        subscriptionCount = getPresenter()
                .getActivityUnreadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ActivityUnreadCount>() {
                    @Override
                    public void onNext(ActivityUnreadCount unread) {
                        // A positive count shows a title such as "Activity (3)". Locale.US fixes
                        // the digit format. Zero falls back to the plain title string.
                        if (unread.count > 0) {
                            navTitle.setText(String.format(Locale.US, "Activity (%s)", unread.count));
                        } else {
                            navTitle.setText(getResources().getString(R.string.activity));
                        }
                    }
                });
    }

    /**
     * Get content for the given {@link RecyclerView}.
     *
     * @param last The ID of the last post. Value can be null if the user is scrolling from the start.
     */
    public void getContent(String last) {
        // The unread count is refreshed on every load, including paging loads.
        getCount();

        RxUtil.unsubscribe(subscriptionContent);
        subscriptionContent = getPresenter()
                .getActivity(last, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ActivityGroup>>() {
                    @Override
                    public void onNext(List<ActivityGroup> data) {
                        // Read before setRefreshing(false) below. setData uses it to tell a
                        // refresh from a paged load. The first load from onViewCreated is not a
                        // refresh.
                        boolean refreshing = swipeRefresh.isRefreshing();

                        if (refreshing) {
                            // The host activity may not contain this button, so a missing view is
                            // skipped.
                            ImageButton btnActivity = (ImageButton) getActivity().findViewById(R.id.activity);
                            if (btnActivity != null) {
                                btnActivity.setImageResource(R.drawable.ic_activity);
                            }

                            recyclerView.smoothScrollToPosition(0);
                        }

                        activityAdapter.setData(data, refreshing);
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(getContext(), ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Show a bubble to the user to allow them to refresh the screen with new activities.
     *
     * Clicking the bubble refreshes the list of activities and removes the bubble.
     *
     * @param space Visibility of the bubble.
     */
    public void drawRefreshBubble(int space) {
        // Every call creates a new view and adds it to the activity's content. Clicking it removes
        // the view and clears refreshView, which is why showRefreshBubble checks for null.
        refreshView = new ActivityRefreshView(getContext());
        refreshView.animate(getCurrentCommunity().accentColor());
        refreshView.setVisibility(space);

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before getContent so that onNext treats the result as a refresh: it scrolls
                // to the top and resets the activity icon.
                swipeRefresh.setRefreshing(true);
                getContent(null);

                ViewGroup parent = (ViewGroup) refreshView.getParent();
                parent.removeView(refreshView);
                refreshView = null;
            }
        });

        getActivity().addContentView(refreshView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Show the {@link ActivityRefreshView} which prompts the user to reload the RecyclerView.
     */
    public void showRefreshBubble() {
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Helper for elements of the RecyclerView to be swiped left or right for removal.
     */
    private void addSwipeHelper(RecyclerView recyclerView) {
        // Drag directions are 0, so items cannot be moved. Swipes work in both directions.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int position = viewHolder.getAdapterPosition();
                // The adapter position indexes activityAdapter.data directly. The item's id is
                // passed to onBatchAction as the only non-null argument.
                activityAdapter.onBatchAction(null, activityAdapter.data.get(position).id, null);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // The background and icon are drawn first. The item is then drawn over them by
                // super, so the icon shows through as the item slides.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){     //draw accent background and trash icon behind the swiped item

                    Paint p = new Paint();
                    p.setColor(getCurrentCommunity().accentColor());

                    Paint icon = new Paint();
                    icon.setColor(Color.WHITE);

                    View itemView = viewHolder.itemView;

                    Bitmap bitmap = BitmapUtil.getBitmapFromVectorDrawable(getContext(), R.drawable.ic_trash);

                    // dX > 0 is a right swipe. The icon sits 80 px in from the left edge and is
                    // centred vertically with integer division. For example, top 100, bottom 260
                    // and icon height 48 give y = 100 + (160 - 48) / 2 = 156.
                    if(dX > 0){

                        float x = itemView.getLeft() + 80;
                        float y = itemView.getTop() + (itemView.getBottom() - itemView.getTop() - bitmap.getHeight()) / 2;

                        c.drawRect((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom(), p);
                        c.drawBitmap(bitmap, x, y, icon);
                    } else {
                        // Left swipe: dX is negative, so the fill runs from right + dX to the
                        // right edge. The icon's right side sits 80 px in from the right edge.
                        float x = itemView.getRight() - 80 - bitmap.getWidth();
                        float y = itemView.getTop() + (itemView.getBottom() - itemView.getTop() - bitmap.getHeight()) / 2;

                        c.drawRect((float) itemView.getRight() + dX,(float) itemView.getTop(),(float) itemView.getRight(),(float) itemView.getBottom(),p);
                        c.drawBitmap(bitmap, x, y, icon);
                    }
                    super.onChildDraw(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Add a scroll listener to the {@link RecyclerView}.
     *
     * Loads more activities once the user scrolls to the end of the list.
     */
    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!loading) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // Fires once the last visible item reaches the end of the list. For example,
                    // 10 children shown from position 40 with 50 items gives 50 >= 50, and the
                    // next page loads from getMinId(). loading is set first so further scroll
                    // events are ignored until the request finishes.
                    if ((visibleItemCount + pastVisibleItem) >= mLayoutManager.getItemCount()) {
                        loading = true;
                        getContent(activityAdapter.getMinId());
                    }
                }
            }
        });
    }
}
