package com.renmevan.slovenskokviz.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import listeners.CreditsLinkListener;

/**
 * A credits row. Its text comes wrapped in one of the marks <bold>, <italic> or <url>, and is
 * shown without the marks as bold, italic or link text. A tapped link hands the marked text to
 * the listener.
 */
public class CreditsTextView extends TextView {

    private CreditsLinkListener listener;

    public CreditsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CreditsLinkListener listener) {
        this.listener = listener;
    }

    public void setCreditsText(final String text) {
        SpannableString styled = new SpannableString(text.replaceAll("</?(bold|italic|url)>", ""));
        Object span;
        if (text.startsWith("<bold>")) {
            span = new StyleSpan(Typeface.BOLD);
        } else if (text.startsWith("<italic>")) {
            span = new StyleSpan(Typeface.ITALIC);
        } else {
            span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(text);
                }
            };
        }
        styled.setSpan(span, 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(styled);
    }
}
