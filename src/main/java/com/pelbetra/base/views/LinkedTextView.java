/*
 * Text view that turns hashtags, @mentions and web URLs in its current text into colored,
 * clickable spans. Taps are forwarded to a separate listener for each type. link rebuilds the text
 * from getText with a shared static pattern table, so it must run after setText;
 * setTextStyledForPost does this after sizing and styling post text. Link colors are read when
 * link runs, so they must be set before it, while listeners are looked up at tap time and may be
 * set later.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;

import com.pelbetra.base.utils.PostViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkedTextView extends AppCompatTextView {
  public enum LinkType {HASHTAG, MENTION, URL}
  public interface OnHashtagListener { void hashtag(String hashtag); }
  public interface OnMentionListener { void mention(String mention); }
  public interface OnUrlListener { void url(String url); }
  public interface OnInteractionListener extends OnUrlListener, OnHashtagListener, OnMentionListener {}

  /**
   * Filled once in the static block; addLinks looks up one pattern per link type.
   */
  private static Map<LinkType, Pattern> PATTERNS = new HashMap<>();

  private int mUrlLinkColor = Color.BLUE;
  private int mHashtagLinkColor = Color.BLUE;
  private int mMentionLinkColor = Color.BLUE;

  private OnUrlListener mUrlListener;
  private OnHashtagListener mHashtagListener;
  private OnMentionListener mMentionListener;

  /**
   * 0 means unset, in which case getFontSize uses the size computed for post text.
   */
  private float fixedFontSize;

  static {
    // The sign must be followed by letters, digits, '_' or '-', so in "#tag!" only "#tag" becomes
    // a link.
    PATTERNS.put(LinkType.HASHTAG, Pattern.compile("#([A-Za-z0-9_-]+)"));
    PATTERNS.put(LinkType.MENTION, Pattern.compile("@([A-Za-z0-9_-]+)"));
    PATTERNS.put(LinkType.URL, Patterns.WEB_URL);
  }

  public LinkedTextView(Context context) {
    this(context, null);
  }

  public LinkedTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LinkedTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setLinksClickable(true);
    // LinkMovementMethod is what routes touches on the text to ClickableSpan.onClick.
    setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void setTextStyledForPost(String postText, @ColorInt int accentColor, boolean isTitle, boolean useHugeFont) {
    if (TextUtils.isEmpty(postText)) {
      // Empty or null text only hides the view; the previous text, size and spans stay as they
      // were.
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      setText(postText);
      setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSize(isTitle, useHugeFont, postText));
      setTypeface(getTypeface(), PostViewUtils.getFontWeight(isTitle));
      setLineSpacing(PostViewUtils.getLineHeight(isTitle, useHugeFont, postText), 1F);
      // Only hashtags and mentions take the accent color; URLs keep their own link color.
      setHashtagLinkColor(accentColor);
      setMentionLinkColor(accentColor);
      link();
    }
  }

  public void setOnUrlListener(OnUrlListener listener) {
    mUrlListener = listener;
  }

  public void setOnHashtagListener(OnHashtagListener listener) {
    mHashtagListener = listener;
  }

  public void setOnMentionListener(OnMentionListener listener) {
    mMentionListener = listener;
  }

  public void setUrlLinkColor(int color) {
    mUrlLinkColor = color;
  }

  public void setHashtagLinkColor(int color) {
    mHashtagLinkColor = color;
  }

  public void setMentionLinkColor(int color) {
    mMentionLinkColor = color;
  }

  public OnUrlListener getOnUrlListener() {
    return mUrlListener;
  }

  public OnHashtagListener getOnHashtagListener() {
    return mHashtagListener;
  }

  public OnMentionListener getOnMentionListener() {
    return mMentionListener;
  }

  public int getUrlLinkColor() {
    return mUrlLinkColor;
  }

  public int getHashtagLinkColor() {
    return mHashtagLinkColor;
  }

  public int getMentionLinkColor() {
    return mMentionLinkColor;
  }

  public void link() {
    SpannableStringBuilder linkedText = new SpannableStringBuilder(getText());

    for(LinkType linkType : LinkType.values()) {
      addLinks(linkType, linkedText);
    }

    setText(linkedText);
  }

  public void setFixedFontSize(float sizeDp) {
    fixedFontSize = sizeDp;
  }

  private void addLinks(final LinkType linkType, SpannableStringBuilder linkedText) {
    ClickableLinkSpan.OnClickListener onClickListener = null;
    int linkColor = 0;

    switch (linkType) {
      case HASHTAG:
        linkColor = getHashtagLinkColor();

        onClickListener = new ClickableLinkSpan.OnClickListener() {
          @Override public void onClick(String text) {
            if (getOnHashtagListener() != null) {
              getOnHashtagListener().hashtag(text);
            }
          }
        };

        break;
      case MENTION:
        linkColor = getMentionLinkColor();

        onClickListener = new ClickableLinkSpan.OnClickListener() {
          @Override public void onClick(String text) {
            if (getOnMentionListener() != null) {
              getOnMentionListener().mention(text);
            }
          }
        };

        break;
      case URL:
        linkColor = getUrlLinkColor();

        onClickListener = new ClickableLinkSpan.OnClickListener() {
          @Override public void onClick(String text) {
            if (getOnUrlListener() != null) {
              getOnUrlListener().url(text);
            }
          }
        };

        break;
    }

    // Matches run on getText while spans go on the copy; both hold the same characters, so the
    // offsets line up.
    Matcher matcher = PATTERNS.get(linkType).matcher(getText());

    while (matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();
      String text = getText().subSequence(start, end).toString();

      // strip the leading '#' or '@'
      if (linkType == LinkType.MENTION || linkType == LinkType.HASHTAG) {
        // For "#news" the listener receives "news"; URLs are passed on whole.
        text = text.substring(1, text.length());
      }

      ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(onClickListener, text, linkColor);
      // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
      linkedText.setSpan(clickableLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  private float getFontSize(boolean isTitle, boolean isExtra, String text) {
    // Calling setFixedFontSize(0) therefore restores computed sizing.
    if (fixedFontSize == 0) {
      return PostViewUtils.getFontSize(isTitle, isExtra, text);
    } else {
      return fixedFontSize;
    }
  }

  /**
   * The link text is fixed when the span is created, so a tap reports the matched text without
   * reading the view again.
   */
  private static class ClickableLinkSpan extends ClickableSpan {
    interface OnClickListener { void onClick(String text); }

    private OnClickListener mOnClickListener;
    private String mText;
    private int mColor;

    public ClickableLinkSpan(OnClickListener onClickListener, String text, int color) {
      mOnClickListener = onClickListener;
      mText = text;
      mColor = color;
    }

    @Override public void onClick(View widget) {
      mOnClickListener.onClick(mText);
    }

    @Override public void updateDrawState(TextPaint ds) {
      // A color of 0 keeps the paint's current color. Because super is not called, ClickableSpan's
      // default underline and link color are not applied.
      if (mColor != 0) {
        ds.setColor(mColor);
      }
    }
  }
}
