package com.pelbetra.base.adapters;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelbetra.base.R;
import com.pelbetra.base.models.ActivityGroup;
import com.pelbetra.base.presenters.ActivityPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.ListUtil;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.ActivityCommentViewHolder;
import com.pelbetra.base.views.ActivityFollowViewHolder;
import com.pelbetra.base.views.ActivityLikeViewHolder;
import com.pelbetra.base.views.ActivityMentionViewHolder;
import com.pelbetra.base.views.ActivityReplyViewHolder;
import com.pelbetra.base.views.ActivityViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows ActivityGroup rows, building a view holder subclass chosen by each group's key string.
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * View-type codes returned by getKeyType; -1 stands for a null entry or an unknown key.
   */
  private static final int POST = 0;
  private static final int COMMENT = 1;
  private static final int REPLY = 2;
  private static final int FLAG = 3;
  private static final int LIKE = 4;
  private static final int FOLLOW = 5;
  private static final int MENTION = 6;

  @ColorInt public int color;
  public List<ActivityGroup> data = new ArrayList<>();

  protected Subscription subscription;

  private LayoutInflater inflater;
  private ActivityPresenter presenter;
  private ActivityAdapterCallback adapterCallback;

  public ActivityAdapter(Context context, ActivityPresenter presenter, ActivityAdapterCallback adapterCallback) {
    inflater = LayoutInflater.from(context);
    this.presenter = presenter;
    this.adapterCallback = adapterCallback;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ActivityViewHolder holder;
    switch (viewType) {
      case POST: {
        // POST, FLAG and unknown types (the default branch) all use the plain ActivityViewHolder.
        holder = new ActivityViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      }
      case COMMENT:
        holder = new ActivityCommentViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      case REPLY:
        holder = new ActivityReplyViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      case FLAG:
        holder = new ActivityViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      case LIKE:
        holder = new ActivityLikeViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      case FOLLOW:
        holder = new ActivityFollowViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      case MENTION:
        holder = new ActivityMentionViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
        break;
      default:
        holder = new ActivityViewHolder(inflater.inflate(R.layout.view_activity, parent, false), parent.getContext());
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
    // A null entry is bound as a fresh empty group, so init() and setData() never receive null.
    ActivityGroup activityGroup = new ActivityGroup();
    if (data.get(position) != null) {
      activityGroup = data.get(position);
    }
    ActivityViewHolder holder = (ActivityViewHolder) holder2;
    holder.init(presenter, color, activityGroup);
    holder.setAdapter(this);
    holder.setData(activityGroup.latestActivities);

    // Each cast relies on getItemViewType having reported the same key type, so onCreateViewHolder
    // built the matching subclass.
    switch (getKeyType(activityGroup)) {
      case POST:
      case FLAG: {
        break;
      }
      case COMMENT: {
        ActivityCommentViewHolder holder1 = (ActivityCommentViewHolder) holder2;
        holder1.setUp(activityGroup.latestActivities);
        holder1.redraw();
        break;
      }
      case REPLY: {
        ActivityReplyViewHolder holder1 = (ActivityReplyViewHolder) holder2;
        holder1.setUp(activityGroup.latestActivities);
        holder1.redraw();
        break;
      }
      case LIKE: {
        ActivityLikeViewHolder holder1 = (ActivityLikeViewHolder) holder2;
        holder1.setUp(activityGroup.latestActivities, activityGroup.count);
        holder1.redraw();
        break;
      }
      case FOLLOW: {
        ActivityFollowViewHolder holder1 = (ActivityFollowViewHolder) holder2;
        holder1.setUp(activityGroup.latestActivities, activityGroup.count);
        holder1.redraw();
        break;
      }
      case MENTION: {
        ActivityMentionViewHolder holder1 = (ActivityMentionViewHolder) holder2;
        holder1.setUp(activityGroup.latestActivities);
        holder1.redraw();
        break;
      }
    }
  }

  @Override public int getItemCount() {
    return data.size();
  }

  @Override public int getItemViewType(int position) {
    // Null entries map to -1 and get the default holder.
    return data.get(position) != null ? getKeyType(data.get(position)) : -1;
  }

  public void setAccentColor(@ColorInt int color) {
    this.color = color;
  }

  /**
   * Replaces the list when it is empty or clear is set, otherwise appends. On replace, the
   * caller's list is kept by reference, so later removals here change it too.
   */
  public void setData(List<ActivityGroup> data, boolean clear) {
    if (this.data.size() == 0 || clear) {
      this.data = data;
    } else {
      this.data.addAll(data);
    }
    notifyDataSetChanged();
  }

  // adapter callback functions
  public interface ActivityAdapterCallback {
    void getCount();
  }

  public void onBatchAction(String readId, String hideId, String unreadId) {
    // Cancels any pending batch request so only the latest response is applied.
    RxUtil.unsubscribe(subscription);
    // Arrays.asList on one argument never gives an empty list: a null id becomes a one-element
    // list holding null.
    List<String> markAsRead = new ArrayList<>(Arrays.asList(readId));
    List<String> delete = new ArrayList<>(Arrays.asList(hideId));
    List<String> markAsUnread = new ArrayList<>(Arrays.asList(unreadId));
    // A non-null hideId means matched rows are removed; otherwise they are replaced with the
    // returned copy.
    boolean isDeleting = hideId != null;
    subscription = presenter.batchAction(markAsRead, delete, markAsUnread)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ActivityGroup>>() {
          @Override public void onNext(List<ActivityGroup> items) {
            for (int i = 0; i < data.size(); i++) {
              for (ActivityGroup g : items) {
                if (!data.get(i).id.equals(g.id)) {
                  continue;
                }
                if (isDeleting) {
                  data.remove(i);
                  notifyItemRemoved(i);
                } else {
                  data.set(i, g); // replace the object in the list
                  notifyDataSetChanged(); // redraw
                }
                // Runs once for each row that matched a returned group.
                adapterCallback.getCount();
                break;
              }
            }
          }
        });
  }

  /**
   * Maps the server key to a view type; unknown keys give -1, and a null key throws
   * NullPointerException from the string switch.
   */
  private int getKeyType(ActivityGroup group) {
    switch (group.key) {
      case "post.create":
        return POST;
      case "comment.create":
        return COMMENT;
      case "reply.create":
        return REPLY;
      case "flag.create":
        return FLAG;
      case "like.create":
        return LIKE;
      case "follow.create":
        return FOLLOW;
      case "mention.create":
        return MENTION;
      default:
        return -1;
    }
  }

  /**
   * The first item's id is reported as the max and the last item's as the min; both are null when
   * ListUtil finds no item.
   */
  @Nullable public String getMaxId() {
    ActivityGroup firstItem = ListUtil.first(data);
    return firstItem != null ? firstItem.id : null;
  }

  @Nullable public String getMinId() {
    ActivityGroup lastItem = ListUtil.last(data);
    return lastItem != null ? lastItem.id : null;
  }
}
