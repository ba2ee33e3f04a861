/*
 * Renders a follow notification row that may group several followers. It names the first follower,
 * adds a count of the rest, and shows a follow or unfollow button for that user. setUp collects
 * the owner of every activity, then draw, touch and menu run in order. touch keeps an Rx
 * subscription to user updates, so when the first owner changes, the button is rebuilt.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.User;
import com.pelbetra.base.rx.EqualsFilter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ActivityFollowViewHolder extends ActivityViewHolder {

    /**
     * Holds the live user-update subscription; each touch call replaces it.
     */
    protected Subscription subscription;

    /**
     * Group size used for the "and N others" text, passed in separately from the activity list.
     */
    protected int count;

    protected List<Object> owners;
    protected Object trackable;
    protected Object recipient;

    public ActivityFollowViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    public void setUp(List<Activity> activities, int count) {

        owners = new ArrayList<>();

        for (Activity a : activities) {
            owners.add(a.owner);
        }

        trackable = activities.get(0).trackable;
        recipient = activities.get(0).recipient;

        this.count = count;

        draw(owners, trackable, recipient);
        touch();
        menu();
    }

    public void draw(List<Object> owners, Object trackable, Object recipient) {

        final Object object = owners.get(0);

        if (object instanceof User) {
            drawOwner((User) object);

            // With a count of 3, others is 2 and the suffix reads " and 2 others"; a count of 2
            // gives " and 1 other".
            if (count > 1) {
                int others = count - 1;

                ownerString += " and " + String.valueOf(others) + (others == 1 ? " other" : " others");
                bubbleUsers.setVisibility(View.VISIBLE);
            }
        }

        // Follow rows hide the content bubble and use a fixed action phrase.
        bubble.setVisibility(View.GONE);
        trackableString = "added you. ";

        drawTrackables(owners);
    }

    public void touch() {

        if (owners.get(0) instanceof User) {

            final User owner = (User) owners.get(0);

            // Dropping the previous subscription first keeps one live subscription per holder,
            // even though onNext calls touch again.
            RxUtil.unsubscribe(subscription);
            // Only updates equal to the first owner pass the filter. Each one replaces the cached
            // owner in both the activity and owners, then rebuilds the button and its listeners on
            // the main thread.
            subscription = User.stream
                    .filter(new EqualsFilter<User>(owner))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<User>() {
                        @Override
                        public void onNext(User owner) {
                            activity.get(0).owner = owner;
                            owners.set(0, owner);
                            touch();
                        }
                    });

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button toggles: an existing follow means unfollow. This listener does
                    // not change the label; the label is redrawn only when touch runs again.
                    if (owner.follow != null) {
                        presenter.unfollow(owner)
                                .subscribe(new BaseObserver());
                    } else {
                        presenter.follow(owner)
                                .subscribe(new BaseObserver());
                    }
                }
            };

            actionText.setOnClickListener(listener);
            actionIcon.setOnClickListener(listener);
            initTouchListener(Keys.FOLLOW, itemView, owner, false);
            actionIcon.setImageResource(R.mipmap.ic_follow);

            if (owner.follow != null) {
                actionText.setText("Following");
            } else {
                actionText.setText("Follow " + owner.getUsernameDisplay());
            }
        }

    }

    public void menu() {
        addMenu(4, "Go to profile");
    }

}
