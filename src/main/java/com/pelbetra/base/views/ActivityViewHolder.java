/*
 * Binds one grouped activity-feed entry to a reused recycler row. init stores the group's id, key,
 * read and hidden flags and relative date, and resets every view; the protected draw methods then
 * fill the owner, action and recipient text and images, and redraw joins them into one styled
 * description, adds the menu entries and tints the bubble. setData must supply the activity list
 * before getData, redraw or the menu run, because they read its first element. Taps fade the
 * overlay, report the row as read to the adapter, then navigate; menu choices navigate, like,
 * change read state or delete through the adapter.
 */
package com.pelbetra.base.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.ActivityAdapter;
import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.extensions.LikeExtension;
import com.pelbetra.base.models.Activity;
import com.pelbetra.base.models.ActivityGroup;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.ActivityPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Acts as the listener for post links inside the row and for its popup menu; both paths end in the
 * same navigation methods, which log an analytics event first.
 */
public class ActivityViewHolder extends RecyclerView.ViewHolder implements PostView.Listener, PopupMenu.OnMenuItemClickListener {
    /**
     * The group id handed to adapter.onBatchAction, whose first argument marks read, second
     * deletes and third marks unread.
     */
    protected String activityId;

    public enum Keys {POST, COMMENT, REPLY, FLAG, LIKE, FOLLOW, MENTION}
    /**
     * Sent as the "type" property of every "activity_viewed" analytics event.
     */
    protected String key;
    /**
     * Pieces of the description; redraw joins them as owner + " " + trackable + recipient + date,
     * and drawRecipient ends recipientString with ". " so the date follows after a space.
     */
    protected String dateString, descriptionString, ownerString, trackableString, recipientString;

    @BindView(R.id.overlay) protected RelativeLayout overlay;

    @BindView(R.id.owner_ic) protected AppCompatRoundedImageView ownerIcon;
    @BindView(R.id.owner_verified) protected AppCompatRoundedImageView ownerVerified;

    @BindView(R.id.description) protected TextView description;                                 // <owner> <trackable><recipient><dateString>

    @BindView(R.id.bubble) protected RelativeLayout bubble;
    @BindView(R.id.bubble_icon) protected AppCompatImageView bubbleIcon;
    @BindView(R.id.bubble_text) protected TextView bubbleText;
    @BindView(R.id.bubble_icon_small) protected AppCompatRoundedImageView bubbleIconSmall;

    @BindView(R.id.users) protected RelativeLayout bubbleUsers;
    /**
     * Three avatar slots that drawTrackables fills by list position; usersVerified holds the
     * matching badges.
     */
    @BindViews({R.id.users_ic_1, R.id.users_ic_2, R.id.users_ic_3}) protected List<AppCompatRoundedImageView> users;
    @BindViews({R.id.users_verified_1, R.id.users_verified_2, R.id.users_verified_3}) protected List<AppCompatRoundedImageView> usersVerified;

    @BindView(R.id.action_icon) protected ImageView actionIcon;
    @BindView(R.id.action_text) protected TextView actionText;
    @BindView(R.id.action_button) protected ImageButton actionButton;

    /**
     * read selects the overlay alpha (0.25 read, 1 unread) and whether drawMenu offers "Mark read"
     * or "Mark unread".
     */
    protected boolean read, hidden;

    protected PopupMenu menu;
    protected ActivityAdapter adapter;
    protected Context cntxt;

    /**
     * Appended to verified owner names; drawString and drawRecipient search for this character.
     */
    protected String star = "\u2605";
    public enum Types {OWNER, TRACKABLE, RECIPIENT}

    /**
     * drawMenu adds only the cancel, delete and mark entries; the other ids come in through
     * addMenu, and onMenuItemClick handles them all.
     */
    protected static final int MENU_CANCEL = 0, MENU_DELETE = 1, MENU_MARK_READ = 2, MENU_MARK_UNREAD = 3, MENU_PROFILE = 4, MENU_LIKE = 5,
            MENU_POST = 6, MENU_COMMENT = 7, MENU_REPLY = 9;

    protected @ColorInt int color;

    protected View itemView;
    /**
     * Holds at most one root-post lookup; getRootPost unsubscribes it before starting the next.
     */
    protected Subscription subscription;
    protected ActivityPresenter presenter;
    /**
     * Activities of this group; menu actions and the bold owner name use only the first element.
     */
    protected List<Activity> activity;


    public ActivityViewHolder(View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);

        this.itemView = view; this.cntxt = context;
    }

    /**
     * Every view is reset here because the holder is reused for other rows, and a value left from
     * the last row would otherwise show through.
     */
    public void init(ActivityPresenter presenter, @ColorInt int color, ActivityGroup activity) {
        this.presenter = presenter; this.color = color; this.activityId = activity.id; this.key = activity.key;
        read = activity.read; hidden = activity.hidden;
        ownerString = ""; trackableString = ""; recipientString = ""; descriptionString = "";
        // PrettyTime turns the creation time into a relative phrase, and redraw makes it the gray
        // tail of the description.
        dateString = (new PrettyTime()).format(activity.createdAt.toDate());

        // Drops the previous row's tap target until initTouchListener sets a new one.
        itemView.setOnClickListener(null);

        // reset view for recycler
        if (read) overlay.setAlpha(0.25f); else overlay.setAlpha(1);

        ownerVerified.setVisibility(View.GONE);
        description.setText("");
        // A new PopupMenu each time, because drawMenu appends to it without clearing.
        menu = new PopupMenu(cntxt, actionButton);

        bubble.setVisibility(View.VISIBLE);
        // The big bubble icon is tinted black and the small one with the group color.
        bubbleIcon.setVisibility(View.VISIBLE); bubbleIcon.setColorFilter(Color.BLACK); bubbleIcon.setBackground(null); bubbleIcon.setImageDrawable(null);
        bubbleIconSmall.setVisibility(View.VISIBLE); bubbleIconSmall.setColorFilter(color); bubbleIconSmall.setBackground(null);

        bubbleText.setVisibility(View.VISIBLE); bubbleText.setText(""); bubbleText.setTypeface(null, Typeface.ITALIC);
        bubbleUsers.setVisibility(View.GONE);
        for (AppCompatRoundedImageView riv : users) riv.setBackground(null);
        // Badges stay hidden unless drawTrackables finds a verified user for that slot.
        for (AppCompatRoundedImageView riv : usersVerified) { riv.setVisibility(View.GONE); riv.setColorFilter(color); }

        actionButton.setVisibility(View.VISIBLE); actionButton.setOnClickListener(null);
        actionIcon.setVisibility(View.VISIBLE); actionIcon.setBackground(null); actionIcon.setImageDrawable(null); actionIcon.setOnClickListener(null);
        actionText.setVisibility(View.VISIBLE); actionText.setText(""); actionText.setOnClickListener(null);
    }

    public void setAdapter(ActivityAdapter adapter) { this.adapter = adapter; }
    public void setData(List<Activity> activity) { this.activity = activity; }
    /**
     * Returns one entry per activity, in list order, possibly null; three activities give a
     * three-element list whatever the type.
     */
    public List<Object> getData(Types type) {
        List<Object> array = new ArrayList<>();
        for (Activity obj : activity) {
            switch (type) {
                case TRACKABLE:
                    array.add(obj.trackable);
                    break;
                case OWNER:
                    array.add(obj.owner);
                    break;
                case RECIPIENT:
                    array.add(obj.recipient);
            }
        }
        return array;
    }

    public void redraw() {
        // For example "Ann★" + " " + "commented on your " + "post \"Hello\". " + "2 hours ago"
        // gives "Ann★ commented on your post "Hello". 2 hours ago".
        descriptionString = ownerString + " " + trackableString + recipientString + dateString;
        SpannableString string = drawString(descriptionString, dateString);
        description.setText(string);

        // Appends the mark, delete and cancel entries to the menu that init created.
        drawMenu(actionButton, read);

        // background color
        GradientDrawable background = (GradientDrawable) bubble.getBackground().mutate();
        background.setColor(color); background.setAlpha(25); bubble.setBackground(background);
    }

    protected void drawOwner(User owner) {
        // A null name leaves ownerString empty and loads no icon.
        if (owner.name != null) {
            ownerString = owner.name;
            Glide.with(cntxt).load(owner.icon("square")).into(ownerIcon);

            if (owner.verified) {
                ownerString += star;
                ownerVerified.setVisibility(View.VISIBLE); ownerVerified.setColorFilter(color);
            }
        }
    }

    protected void drawTrackable(Post trackable) {
        // A root post leaves the action icon and text as init cleared them.
        if (trackable.isRoot())         trackableString = "";
        else if (trackable.isComment()) {   trackableString = "commented on your "; actionIcon.setImageResource(R.drawable.ic_reply); actionText.setText("Reply");}
        else if (trackable.isReply())   {   trackableString = "replied to your ";   actionIcon.setImageResource(R.drawable.ic_reply); actionText.setText("@Reply");}

        // bubble icon and text by post type
        switch (trackable.postType) {
            // Other post types leave the bubble visible with no icon and no text.
            case "video":
                bubbleIcon.setImageResource(R.mipmap.ic_vid); bubbleText.setText("Video response...");
                break;
            case "image":
                bubbleIcon.setImageResource(R.mipmap.ic_library); bubbleText.setText("Image response...");
                break;
            case "text":
                bubbleIcon.setVisibility(View.GONE); bubbleText.setText(trackable.body);
        }
    }

    protected void drawTrackables(List<Object> trackables) {
        // The counter advances for every element, not only users, so slot i always matches list
        // position i.
        int counter = 0;
        for (Object arg : trackables) {
            if (arg instanceof User) {                                                          // given object is a User
                User user = (User) arg;
                Glide.with(cntxt).load(user.icon("square")).into(users.get(counter));
                if (user.verified) usersVerified.get(counter).setVisibility(View.VISIBLE);
            }
            counter += 1;
        }

    }

    protected void drawRecipient(Post post) {
        // This local holds the quoted snippet, while this.recipientString holds the label phrase
        // the snippet is added to.
        String recipientString = "";
        if (post.isRoot()) {
            if (post.title != null) { recipientString = post.title; }
            else { recipientString = post.body; }
            if (post.postType.equals("video")) this.recipientString = "video post ";
            else                               this.recipientString = "post ";
        }
        else if (post.isComment()) {
            // The label reuses the owner's name without the verified star.
            String parentOwner = ownerString;
            if (ownerString.contains(star)) {                                                   // remove verified star from string if present
                parentOwner = ownerString.replace(star, "");
            }

            recipientString = post.body;
            this.recipientString = "comment on " + parentOwner + "'s post ";
        }
        else if (post.isReply()) {
            recipientString = post.body;
            this.recipientString = "reply ";
        }

        // A 30-character body keeps its first 25 characters and gains "...".
        if (recipientString != null && recipientString.length() > 25) recipientString = recipientString.substring(0, 25) + "...";

        // A snippet gives e.g. post "Hello". ; with no snippet, "post " becomes "post. ".
        if (recipientString != null) {
            this.recipientString += "\"" + recipientString + "\". ";
        }
        else {
            // drop the trailing space before the period
            this.recipientString = this.recipientString.substring(0, this.recipientString.length() - 1);
            this.recipientString += ". ";
        }
    }

    /**
     * Spans only restyle the text: the owner name bold, the star colored, shrunk and raised,
     * everything from the first to the last double quote bold, and the final date.length()
     * characters gray, which works because the date is always the suffix.
     */
    private SpannableString drawString(String string, String date) {
        SpannableString styledString = new SpannableString(string);

        // make owner bold
        Object obj = getData(Types.OWNER).get(0);
        if (obj instanceof User && ((User) obj).name != null) {
            String user = ((User) obj).name;
            int posStart = string.indexOf(user);
            int posEnd = posStart + user.length();
            styledString.setSpan(new StyleSpan(Typeface.BOLD), posStart, posEnd, 0);

            // superscript (+ color) verified star
            if (((User) obj).verified) {
                // The star follows the name directly, so this is the first star in the string.
                int index = string.indexOf(star);
                styledString.setSpan(new ForegroundColorSpan(color), index, index + 1, 0);
                styledString.setSpan(new RelativeSizeSpan(0.7f), index, index + 1, 0);
                styledString.setSpan(new SuperscriptSpan(), index, index + 1, 0);
            }
        }

        // make post title/body bold
        if (string.contains("\""))
            styledString.setSpan(new StyleSpan(Typeface.BOLD), string.indexOf("\""), string.lastIndexOf("\"") + 1, 0);

        // make dateString color gray
        styledString.setSpan(new ForegroundColorSpan(Color.GRAY), string.length() - date.length(), string.length(), 0);
        return styledString;
    }

    /**
     * Fades the overlay over 500 ms, and only when the fade ends tells the adapter the new state
     * and pins the final alpha.
     */
    private void drawRead(final boolean read) {
        final float alpha = read ? 0.25f : 1f;
        overlay.animate().alpha(alpha).setDuration(500).setListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (read == true)   adapter.onBatchAction(activityId, null, null);      // mark read
                else                adapter.onBatchAction(null, null, activityId);      // mark unread
                overlay.setAlpha(alpha); // animates then resets to proper alpha
            }
        });
    }

    /**
     * obj goes to handleTouch unchanged, so it has to be a Post for COMMENT, REPLY, LIKE and
     * MENTION and a User for FOLLOW.
     */
    protected void initTouchListener(final Keys key, View view, final Object obj, final boolean keyboard) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exact compare against the 0.25f that init and drawRead set; a row already
                // read navigates at once.
                if (overlay.getAlpha() == 0.25f)
                    handleTouch(key, obj, keyboard); // already read
                else
                    overlay.animate().alpha(0.25f).setDuration(500).setListener(new BaseAnimatorListener() { // fade overlay in
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // With no adapter the fade still runs, but neither the read update nor
                            // the navigation happens.
                            if (adapter != null) {
                                adapter.onBatchAction(activityId, null, null);                                  // mark read
                                handleTouch(key, obj, keyboard);
                            }
                        }
                    });
            }
        });
    }
    /**
     * POST and FLAG match no case and do nothing.
     */
    public void handleTouch(Keys key, Object obj, boolean keyboard) {
        switch (key) {
            case COMMENT:                                                                       // go to comment
                comments((Post) obj, keyboard); break;
            case REPLY:                                                                         // go to reply
                comments((Post) obj, keyboard); break;
            case LIKE:                                                                          // go to liked item
                comments((Post) obj, keyboard); break;
            case FOLLOW:                                                                        // go to user
                user((User) obj); break;
            case MENTION:
                comments((Post) obj, keyboard);
        }
    }

    /**
     * Entries added here appear before the ones drawMenu appends, provided it is called first.
     */
    protected void addMenu(int id, String title) { menu.getMenu().add(Menu.NONE, id, Menu.NONE, title); }

    /**
     * Appends without clearing, after the entries the subclass menu() added, so call this once per
     * init, on the fresh menu.
     */
    protected PopupMenu drawMenu(View anchor, boolean read) {
        if (read == true) {
            menu.getMenu().add(Menu.NONE, MENU_MARK_UNREAD, Menu.NONE, "Mark unread");
        } else {
            menu.getMenu().add(Menu.NONE, MENU_MARK_READ, Menu.NONE, "Mark read");
        }
        SpannableString deleteString = new SpannableString("Delete"); deleteString.setSpan(new ForegroundColorSpan(Color.RED), 0, "Delete".length(), 0);
        menu.getMenu().add(Menu.NONE, MENU_DELETE, Menu.NONE, deleteString);
        menu.getMenu().add(Menu.NONE, MENU_CANCEL, Menu.NONE, "Cancel");

        menu.setOnMenuItemClickListener(this);
        // The anchor shows the menu and this holder receives the item clicks.
        anchor.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { menu.show(); } });
        return menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_PROFILE:   user((User) getData(Types.OWNER).get(0));        break;
            case MENU_COMMENT:
                // Opens the recipient if it is a comment, otherwise the first trackable.
                Post comment = (Post) getData(Types.RECIPIENT).get(0);
                if (comment.isComment())    comments(comment, false);
                else {
                    Post reply = (Post) getData(Types.TRACKABLE).get(0);
                    comments(reply, false);
                }
                break;
            case MENU_REPLY: comments((Post) getData(Types.RECIPIENT).get(0), false);             break;
            case MENU_POST:      getRootPost((Post) getData(Types.RECIPIENT).get(0));             break;
            case MENU_LIKE:
                // The like goes through LikeExtension using this holder's presenter.
                LikeExtension<ActivityPresenter> likeExtension= new LikeExtension<>(presenter);
                likeExtension.like((Post) getData(Types.RECIPIENT).get(0));                   break;
            case MENU_MARK_READ:        drawRead(true);                                     break;
            case MENU_MARK_UNREAD:      drawRead(false);                                    break;
            case MENU_DELETE:     adapter.onBatchAction(null, activityId, null);            break;
            case MENU_CANCEL:                                                               break;
            default:                                                                        break;
        }
        return false;
    }

    /**
     * Walks up the parent chain one fetch at a time until a root post is reached, then opens it; a
     * reply on a comment on a root takes two fetches.
     */
    private void getRootPost(final Post returnedPost) {
        if (returnedPost.isRoot()) {
            comments(returnedPost, false);
        } else {
            RxUtil.unsubscribe(subscription);
            subscription = presenter.getPost(returnedPost.parentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Post>() {
                        @Override
                        public void onNext(Post post) {
                            getRootPost(post);
                        }
                    });
        }
    }

    /**
     * url, hashtag, share and menu take no action here.
     */
    @Override public void url(String url) {

    }
    @Override public void hashtag(String hashtag) {

    }
    /**
     * Opens the profile by username, unlike user, which goes by id.
     */
    @Override public void mention(String username) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", key);
        Amplitude.getInstance().logEvent("activity_viewed", new JSONObject(properties));

        cntxt.startActivity(IntentFactory.user(cntxt, username));
    }
    /**
     * like and likes both open the likes screen for the post id.
     */
    @Override public void like(Post post) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", key);
        Amplitude.getInstance().logEvent("activity_viewed", new JSONObject(properties));

        cntxt.startActivity(IntentFactory.likes(cntxt, post.id));
    }
    @Override public void likes(Post post) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", key);
        Amplitude.getInstance().logEvent("activity_viewed", new JSONObject(properties));

        cntxt.startActivity(IntentFactory.likes(cntxt, post.id));
    }
    @Override public void share(Post post) {

    }
    @Override
    public void comments(Post post, boolean toggleKb) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", key);
        Amplitude.getInstance().logEvent("activity_viewed", new JSONObject(properties));

        cntxt.startActivity(IntentFactory.posts(cntxt, post, toggleKb));
    }

    @Override
    public void user(User user) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", key);
        Amplitude.getInstance().logEvent("activity_viewed", new JSONObject(properties));

        cntxt.startActivity(IntentFactory.user(cntxt, user.id));
    }
    @Override public void menu(Post post, View anchor) {

    }
}
