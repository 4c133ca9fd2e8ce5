/*
 * Shows HTML in a TextView in two passes: build() sets the parsed text at once, then posts a task
 * that reads the resulting layout and, when the text runs long, replaces it with a shortened,
 * styled copy. Either constructor only stores the view and the text, and nothing is drawn until
 * build() is called. The optional ClickableSpan receives taps on the marker. The posted task
 * replaces value with the shortened text.
 */
package com.bratador.trakomadmin.interfaces;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Sets HTML text on a TextView. Once it is laid out, text of more than five lines is cut after
 * the sixth line and ends with "...View More", underlined, red and clickable.
 */
public class SpannableListener {

    TextView textView;
    private StringBuilder value;
    /**
     * Minimum length in characters that both the raw HTML and its parsed text must exceed before
     * shortening is considered.
     */
    int textLength = 30;
    private Context context;
    ClickableSpan clickableSpan;

    public SpannableListener(TextView textView, String value ) {
        this.textView = textView;
        this.value = new StringBuilder(value);
    }

    public SpannableListener(TextView textView, String value, ClickableSpan clickableSpan) {
        this.textView = textView;
        this.value = new StringBuilder(value);
        this.clickableSpan = clickableSpan;
    }

    public void build() {

        context = textView.getContext();

        // The text is set right away so the view can lay it out for the posted task.
        // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(value.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(value.toString()));
        }

        // post defers the task until after the view's pending layout pass, so getLayout() reflects
        // the text just set.
        textView.post(() -> {

            int linecount = textView.getLayout().getLineCount();

            Spanned spanned;

            // The HTML is parsed again only to measure its visible length for the check below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(value.toString(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(value.toString());
            }

            // All three must hold. For example, 40 raw characters that render as 20 visible ones
            // are left whole even across six lines.
            if (value.length() > textLength && linecount > 5 && spanned.length() > textLength) {
                int lineStart = textView.getLayout().getLineStart(0);
                int lineEnd = textView.getLayout().getLineEnd(5);
                CharSequence cs = textView.getText().subSequence(lineStart, lineEnd);
                // StringBuilder copies only the characters, so HTML styling is not carried into
                // the shortened text.
                value = new StringBuilder(cs);
                value.append("...").append("View More");
                Spannable spannable = new SpannableString(value);
                spanned = spannable;
                // The styled range is always the final nine characters, the view-more marker.
                int startspan = spanned.length() - 9;
                int endspan = spanned.length();

                // Example: six kept lines of 200 characters give 212 with "..." and the marker, so
                // every span covers offsets 203 to 212.
                spannable.setSpan(new UnderlineSpan(), startspan, endspan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.RED), startspan, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // With no caller span, a ClickableSpan whose onClick does nothing is still
                // attached. Otherwise each tap is forwarded to the caller's span.
                if (clickableSpan == null) {
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {

                        }
                    }, startspan, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            clickableSpan.onClick(widget);
                        }
                    }, startspan, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                spannable.toString();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(spannable);
                } else {
                    textView.setText(spannable);
                }

                textView.setClickable(true);
                // LinkMovementMethod dispatches taps to ClickableSpans; without it the marker
                // would not react.
                textView.setMovementMethod(LinkMovementMethod.getInstance());

            }

        });

    }
}
