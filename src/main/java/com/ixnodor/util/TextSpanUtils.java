package com.ixnodor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.ixnodor.util.BitmapUtils;
import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.Category;
import com.ixnodor.model.Comment;
import com.ixnodor.model.User;
import com.ixnodor.emotion.LongClickableLinkMovementMethod;
import com.ixnodor.emotion.MyURLSpan;
import com.ixnodor.view.fragment.UserCenterFragment;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Methods used to set spans to {@link android.widget.TextView}.
 */
public class TextSpanUtils {

    private TextSpanUtils() {
    }

    /**
     * Uses the text as a plain String, so any spans already on the TextView are dropped. Links are
     * made clickable only when linksClickable is set.
     */
    public static void setEmotionText(TextView tv) {
        tv.setText(toEmotionSpannable(tv.getText().toString()));
        if (tv.getLinksClickable()) {
            // Make a link clickable
            tv.setMovementMethod(LongClickableLinkMovementMethod.getInstance());
        }
    }

    private static SpannableString toEmotionSpannable(String src) {
        // Text that both starts with '[' and ends with ']' gets a trailing space, making it one
        // character longer.
        if (src.startsWith("[") && src.endsWith("]")) src += " ";
        SpannableString spannable = SpannableString.valueOf(src);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // Each URLSpan is swapped for a MyURLSpan over the same range.
        for (URLSpan urlSpan : spans) {
            MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        replaceEmotionsWithImages(spannable);
        return spannable;
    }

    /**
     * Modifies the given spannable in place. Matches shorter than 8 characters become image spans
     * scaled to a square of x_textsize. Longer matches stay as text. A short match with no usable
     * bitmap stays as text, and the scan goes on to later matches.
     */
    public static void replaceEmotionsWithImages(Spannable spannable) {
        Matcher isMatch = EmojiPatterns.pattern.matcher(spannable);
        while (isMatch.find()) {
            String emotionStr = isMatch.group(0);
            int startPos = isMatch.start();
            int endPos = isMatch.end();
            if ((endPos - startPos) < 8) {
                Bitmap bitmap = TplusApplication.getInstance().getEmotionBitmaps().get(emotionStr);
                if (BitmapUtils.isUsable(bitmap)) {
                    int dimension = TplusApplication.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.x_textsize);
                    bitmap = BitmapUtils.scale(bitmap, dimension, dimension);
                    if (null != bitmap) {
                        ImageSpan imageSpan = new ImageSpan(TplusApplication.getInstance()
                                .getBaseContext(), bitmap, ImageSpan.ALIGN_BASELINE);
                        spannable.setSpan(imageSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Adds a WrappedUrlSpan with the original range and flags. The original URLSpan is removed.
     */
    private static void wrapUrlSpan(SpannableStringBuilder ssb, URLSpan urlSpan, MainActivity context) {
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);
        ssb.removeSpan(urlSpan);

        WrappedUrlSpan wrappedUrlSpan = new WrappedUrlSpan(context, urlSpan);

        ssb.setSpan(wrappedUrlSpan, start, end, flags);
    }

    /**
     * Set html text to {@link android.widget.TextView}.
     * @param activity The activity start on clicking url.
     * @param text The html text.
     * @param tv The target text view.
     */
    public static void setHtmlText(MainActivity activity, String text, TextView tv) {
        Spanned htmlSpanned = Html.fromHtml(text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpanned);
        URLSpan[] urls = ssb.getSpans(0, htmlSpanned.length(), URLSpan.class);
        for (URLSpan span : urls) {
            wrapUrlSpan(ssb, span, activity);
        }
        replaceEmotionsWithImages(ssb);
        tv.setText(ssb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set plain text to {@link android.widget.TextView} and make mentions clickable.
     * @param activity The activity that will start on clicking mentions.
     * @param tv The target text view.
     * @param text The plain text.
     */
    public static void setTextWithMentions(MainActivity activity, TextView tv, String text,
                                           List<Category> mentions, OnViewClickListener listener) {
        // Mentions must be in ascending index order. Text before each mention gets a FollowHelper
        // ending one character short of the mention, and the rest after the last mention gets a
        // ContentClickSpan. Example: for "hi @bob ok" with a mention at 3, FollowHelper covers
        // [0,2) "hi", MentionSpan covers [3,7) "@bob" and ContentClickSpan covers [8,10) "ok".
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        replaceEmotionsWithImages(ssb);

        int startTailIndex = 0;

        // Set spans to mention.
        if (null != mentions && mentions.size() > 0) {
            for (Category mention : mentions) {
                if (null != listener) {
                    if (startTailIndex < mention.index) {
                        FollowHelper spanItem = new FollowHelper(listener);
                        ssb.setSpan(spanItem, startTailIndex, mention.index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Set before the text check, so the tail still skips past a mention whose text
                    // is not found.
                    startTailIndex = mention.index + 1;
                }

                // The text only has to occur somewhere at or after index. The span is always
                // placed at mention.index.
                if (text.indexOf(mention.name, mention.index) >= 0) {
                    int end = mention.index + mention.name.length();

                    // Mentions
                    MentionSpan spanItem = new MentionSpan(activity, mention);
                    ssb.setSpan(spanItem, mention.index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Avoid Overlap
                    startTailIndex = end + 1;
                }
            }
        }

        if (null != listener && startTailIndex < ssb.length()) {
            ContentClickSpan spanItem = new ContentClickSpan(listener);
            ssb.setSpan(spanItem, startTailIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(ssb);

        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Prefix the text of {@link android.widget.TextView} with "回复@nickname：" and make the prefix and the username clickable.
     * @param activity The activity start on clicking the display content.
     * @param tv The targeted text view.
     * @param user The user replied to.
     */
    public static void setReplyText(MainActivity activity, TextView tv, User user, OnViewClickListener listener) {
        //Prefix
        String header = "回复@" + user.nickname + "：";
        // The header is "回复" (offsets 0–1), then "@nickname", then a full-width colon. For
        // nickname "Ann" the header has length 7, and UserNameSpan covers [2,6) "@Ann" without the
        // colon.
        SpannableStringBuilder ssb = new SpannableStringBuilder(header);
        if (null != listener) {
            ReplyPrefixSpan spanItem = new ReplyPrefixSpan(listener);
            // The prefix span covers offsets 0–1.
            ssb.setSpan(spanItem, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //User
        UserNameSpan spanUser= new UserNameSpan(activity, user);
        ssb.setSpan(spanUser, 2, header.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Content
        ssb.append(tv.getText());

        tv.setText(ssb);

        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This is a non-static inner class, so callers build it through new TextSpanUtils(). It draws
     * in blue_subsidiary without an underline, and a click passes the stored text to the listener
     * as the item id.
     */
    class ClickableTextSpan extends ClickableSpan {
        private Context context;
        private String text;
        private OnSpanClickListener listener;

        public ClickableTextSpan(Context context, String text, OnSpanClickListener listener) {
            this.context = context;
            this.text = text;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.blue_subsidiary));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onSpanClick(v, text);
            }
        }
    }

    /**
     * Mentions are applied to the TextView first, and the header is then prefixed to that spanned
     * text. For "Ann" replying to "Bo", the header "Ann回复Bo：" gets ClickableTextSpan on [0,3),
     * ReplyLabelSpan on [3,5) and ClickableTextSpan on [5,7).
     */
    public static void setFeedText(MainActivity activity, TextView tv, Comment comment,
                                   OnSpanClickListener spanListener, OnViewClickListener viewListener) {
        setTextWithMentions(activity, tv, comment.content, comment.atIndexes, viewListener);

        StringBuilder header = new StringBuilder(comment.nickname);
        if (null != comment.replyUser) {
            header.append("回复").append(comment.replyUser.nickname);
        }
        header.append("：");

        SpannableStringBuilder ssb = new SpannableStringBuilder(header);
        if (null != spanListener) {
            ClickableSpan spanItem = new TextSpanUtils().new ClickableTextSpan(activity, comment.userId,
                    spanListener);
            ssb.setSpan(spanItem, 0, comment.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (null != comment.replyUser && null != viewListener) {
            ReplyLabelSpan spanItem = new ReplyLabelSpan(viewListener);
            ssb.setSpan(spanItem, comment.nickname.length(), comment.nickname.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (null != spanListener) {
                ClickableSpan spanItemReplyUser = new TextSpanUtils().new ClickableTextSpan(activity, comment.replyUser.itemId,
                        spanListener);
                // ssb.length() here is still the header length. That only holds because the
                // content is appended afterwards.
                ssb.setSpan(spanItemReplyUser, comment.nickname.length() + 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ssb.append(tv.getText());

        tv.setText(ssb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnSpanClickListener {
        public void onSpanClick(View view, String itemId);
    }

    public interface OnViewClickListener {
        public void onViewClick(View view);
    }

    /**
     * Set the user's nickname followed by a suffix to {@link android.widget.TextView} and make the nickname clickable.
     * @param suffix The text after the nickname.
     */
    public static void setClickableNameText(AbstractFragmentActivity fa, TextView tv, User user, String suffix) {
        // Only the nickname is clickable. The suffix stays plain.
        SpannableStringBuilder ssb = applySpan(user.nickname + suffix, 0, user.nickname.length(),
                new UserNameClickSpan(fa, user));
        tv.setText(ssb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Open {@link com.ixnodor.view.fragment.UserCenterFragment} for the given user.
     */
    static void openCommentDetail(AbstractFragmentActivity fa, User user) {
        // Opens UserCenterFragment with the user stored under "bundle_key".
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key", user);
        UserCenterFragment.show(fa, bundle);
    }

    /**
     * Generate a {@link SpannableStringBuilder} and set a span to it.
     */
    public static SpannableStringBuilder applySpan(CharSequence text, int start, int end, ClickableSpan span) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
