/*
 * Text content of a post: a title and a body, each a LinkedTextView styled with the community
 * accent color. setPost hides the whole view when both are empty; otherwise it applies the stored
 * fixed font size and the styled text. Link, mention and hashtag taps go to one listener. Content
 * taps reach the base listener and both text views.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;

public class PostTextView extends AbstractPostView {

    @BindView(R.id.view_post_text_title)
    LinkedTextView title;

    @BindView(R.id.view_post_text_body)
    LinkedTextView body;

    /**
     * Defaults to 0 and is copied into the text views only when setPost runs, so setFixedFont must
     * come before setPost to take effect.
     */
    private float fixedFont;

    public PostTextView(@NonNull Context context, @NonNull Community community, @NonNull Post post) {
        super(context, community, post);
        // The community is set before the post because setTitle and setBody read its accent color.
        setCommunity(community);
        setPost(post);
    }

    public PostTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutResource() {
        return R.layout.view_post_text;
    }

    @Override
    public void setPost(Post post) {
        // TextUtils.isEmpty also counts null as empty. In that case the view goes GONE and the old
        // text and font are left unchanged.
        if (TextUtils.isEmpty(post.title) && TextUtils.isEmpty(post.body)) {
            this.setVisibility(GONE);
        } else {
            this.title.setFixedFontSize(fixedFont);
            this.body.setFixedFontSize(fixedFont);

            this.setVisibility(VISIBLE);

            setTitle(post);
            setBody(post);
        }
    }

    public void setFixedFont(float sizeDp) {
        this.fixedFont = sizeDp;
    }

    public void setTextInteractionListener(LinkedTextView.OnInteractionListener listener) {
        title.setOnUrlListener(listener);
        title.setOnMentionListener(listener);
        title.setOnHashtagListener(listener);

        body.setOnUrlListener(listener);
        body.setOnMentionListener(listener);
        body.setOnHashtagListener(listener);
    }

    @Override
    public void setContentClickListener(final OnClickListener listener) {
        super.setContentClickListener(listener);

        title.setOnClickListener(listener);
        body.setOnClickListener(listener);
    }

    protected void setTitle(Post post) {
        // The third argument is true for the title and false for the body. The last argument is
        // true only when the post type equals "text".
        title.setTextStyledForPost(post.title, community.accentColor(), true, post.postType.equals("text"));
    }

    protected void setBody(Post post) {
        body.setTextStyledForPost(post.body, community.accentColor(), false, post.postType.equals("text"));
    }
}
