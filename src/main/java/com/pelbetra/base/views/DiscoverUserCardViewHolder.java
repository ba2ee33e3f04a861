/*
 * Fills a discover-feed card for one user. It shows the name, handle, avatar, cover image (or a
 * tinted flat color when there is none), verified star, biography and a follow button whose look
 * follows the follow state. setUser stores the user and subscribes to User.stream, so each
 * matching emission re-enters setUser and redraw on the main thread. The follow button calls the
 * presenter, so setPresenter must run before any click. Tapping the card calls user(user) and logs
 * a discover_card_viewed event of type user.
 */
package com.pelbetra.base.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.DiscoverPresenter;
import com.pelbetra.base.rx.EqualsFilter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverUserCardViewHolder extends DiscoverCardViewHolder {
	@BindView(R.id.user_cover) protected AppCompatRoundedImageView coverImage;
	@BindView(R.id.name) protected TextView name;
	@BindView(R.id.username) protected TextView username;
	@BindView(R.id.user_icon) protected AppCompatRoundedImageView userIcon;
	@BindView(R.id.biography) protected TextView biography;
	@BindView(R.id.follow_button) protected AppCompatRoundedImageView followBtn;
	/**
	 * Current User.stream subscription; setUser passes it to RxUtil.unsubscribe before replacing
	 * it, so repeated calls do not stack listeners on this holder.
	 */
	protected Subscription subscription;
	protected DiscoverPresenter presenter;

	public DiscoverUserCardViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void redraw() {
		super.redraw();
		// The inherited user field is null until setUser runs; only the parent's redraw happens
		// then.
		if(user == null) return;
		name.setText(user.name);
		username.setText(user.getUsernameDisplay());
		Glide.with(cntxt).load(user.icon("square")).into(userIcon);
		// With no cover, the card's flat color gets a black overlay of alpha 0x55 (85/255, about
		// 33%); a loaded photo gets 0x99 (153/255, about 60%), which darkens it more so the white
		// text stays legible.
		if(TextUtils.isEmpty(user.coverImage())) {
			coverImage.setImageDrawable(new ColorDrawable(color));
			coverImage.setColorFilter(0x55000000);
		} else {
			Glide.with(cntxt).load(user.coverImage()).into(coverImage);
			coverImage.setColorFilter(0x99000000);
		}
		// The star is not a bound field, so it is looked up on every redraw.
		ImageView star = (ImageView) itemView.findViewById(R.id.star);
		star.setVisibility(user.verified ? View.VISIBLE : View.GONE);
		if(user.verified)
			star.setColorFilter(Color.WHITE);
		if(TextUtils.isEmpty(user.biography))
			biography.setText("No biography...");
		else
			biography.setText(user.biography);
		// The listener is replaced on each redraw and reads the user field at click time. The
		// button's colors change only on a later redraw, for example when User.stream emits this
		// user again.
		followBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user.isFollowing())
					presenter.unfollow(user).subscribe(new BaseObserver());
				else
					presenter.follow(user).subscribe(new BaseObserver());
			}
		});
		adjustButtonColor();
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user(user);
				Map<String, String> params = new HashMap<>();
				params.put("type", "user");
				Amplitude.getInstance().logEvent("discover_card_viewed", new JSONObject(params));
			}
		});
	}

	public void setUser(User user) {
		this.user = user;
		RxUtil.unsubscribe(subscription);
		// Only emissions that pass an EqualsFilter built from this user reach onNext.
		subscription = User.stream.filter(new EqualsFilter<User>(user))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseObserver<User>() {
				@Override
				public void onNext(User user) {
					// Re-entering setUser drops this subscription and makes a new one for the
					// emitted instance, then redraws with it.
					setUser(user);
					redraw();
				}
			});
	}

	public User getUser() {
		return user;
	}

	public void setPresenter(DiscoverPresenter presenter) {
		this.presenter = presenter;
	}

	private void adjustButtonColor() {
		// Followed users get the card's accent color; otherwise the button is light gray. The
		// stroke is 3 px wide.
		int color = user.isFollowing() ? this.color : Color.LTGRAY;
		// mutate() keeps the stroke change from reaching other views that share this background's
		// state. The background must be a GradientDrawable, or the cast throws.
		GradientDrawable shape = (GradientDrawable) followBtn.getBackground().mutate();
		shape.setStroke(3, color);
		followBtn.setBackground(shape);
		followBtn.setColorFilter(color);
	}
}
