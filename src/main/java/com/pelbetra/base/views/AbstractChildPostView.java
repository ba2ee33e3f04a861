/*
 * Shows a child post as a user header, text, an optional media slot, a divider and an action bar,
 * inflated from a layout that each subclass names. Construction inflates and binds the views.
 * setup then passes one post, its community and a shared listener to every part, empties the media
 * slot, and fills it with an image or video thumbnail view when the post type calls for one.
 * setInteractionEnabled shows or hides the divider and the action bar together.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.IntentFactory;

import org.ocpsoft.prettytime.PrettyTime;

public abstract class AbstractChildPostView extends ConstraintLayout {

    @BindView(R.id.view_child_post_user_view)
    PostUserView     userView;
    @BindView(R.id.view_child_post_action)
    PostActionView   actionView;
    @BindView(R.id.view_child_post_content)
    FrameLayout      contentView;
    @BindView(R.id.view_child_post_text)
    PostTextView     textView;
    @BindView(R.id.post_divider)
    View             divider;
    /**
     * Reused on every setup call to turn the post's creation time into relative text.
     */
    private   PrettyTime prettyTime = new PrettyTime();

    public AbstractChildPostView(Context context) {
        super(context);
        init();
    }

    public AbstractChildPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbstractChildPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @LayoutRes
    abstract int getLayoutResource();

    /**
     * Runs from every constructor, so getLayoutResource is called before any subclass constructor
     * body and must not depend on subclass fields. Inflating with this as the parent attaches the
     * layout directly. Binding must follow so the bound fields are filled before setup reads them.
     */
    private void init() {
        View root = inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this, root);
    }

    public void setup(final Post post, Community community, final PostCardView.OnInteractionListener listener) {
        userView.setCommunity(community);
        userView.setOnInteractionListener(listener);
        userView.setUser(post.user);
        userView.setDescriptionText(prettyTime.format(post.createdAt.toDate()));

        actionView.setReply(true);
        actionView.setCommunity(community);
        actionView.setPost(post);
        actionView.setOnInteractionListener(listener);

        textView.setFixedFont(16.0f);
        textView.setup(community, post);
        textView.setTextInteractionListener(listener);

        // Wrapping the listener this way means a null listener makes taps on the text do nothing.
        textView.setContentClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onContentClicked(post, view);
                }
            }
        });

        // A reused view may still hold media from an earlier post, so clearing first leaves at
        // most one media child.
        if (contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }

        // hasMedia accepts exactly the two types that setupMedia builds a view for, which keeps
        // the two methods in step.
        if (hasMedia(post)) {
            setupMedia(post, community);
        }
    }

    public void setInteractionEnabled(boolean enabled) {
        divider.setVisibility(enabled ? View.VISIBLE : View.GONE);
        actionView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void setupMedia(final Post post, Community community) {
        AbstractMediaPostView mediaView = null;

        switch (post.postType) {
            case "image":
                mediaView = new PostImageView(getContext(), community, post);
                break;
            case "video":
                mediaView = new PostVideoThumbnailView(getContext(), community, post);
                break;
            default:
                return;
        }

        // Media taps always open the full-screen activity for this post, whatever listener was
        // passed to setup.
        mediaView.setContentClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(IntentFactory.fullscreenMedia(getContext(), post));
            }
        });

        contentView.addView(mediaView);
    }

    private static boolean hasMedia(Post post) {
        return "image".equals(post.postType) || "video".equals(post.postType);
    }

}
