/*
 * Declares helpers that act on a view found by its id: text, images, colours, visibility,
 * progress, rating and click listeners. Each setter returns T so a caller can chain several edits.
 * getView returns the view cast to whatever type the caller expects.
 */
package com.cynevel.android.core.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers by view id. Each setter returns T so calls can be chained.
 */
public interface IViewProxy<T> {

    T setText(int viewId, CharSequence text);

    T setText(int viewId, int strId);

    T setImageResource(int viewId, int imageResId);

    T setBackgroundColor(int viewId, int color);

    T setBackgroundRes(int viewId, int backgroundRes);

    T setTextColor(int viewId, int textColor);

    T setImageDrawable(int viewId, Drawable drawable);

    T setImageBitmap(int viewId, Bitmap bitmap);

    T setAlpha(int viewId, float alpha);

    /**
     * true shows the view, false makes it GONE.
     */
    T setGone(int viewId, boolean visible);

    /**
     * true shows the view, false makes it INVISIBLE.
     */
    T setVisible(int viewId, boolean visible);

    T linkify(int viewId);

    T setTypeface(int viewId, Typeface typeface);

    /**
     * Applies one typeface to every listed id; an empty list changes nothing.
     */
    T setTypeface(Typeface typeface, int... viewIds);

    T setProgress(int viewId, int progress);

    /**
     * Takes the maximum together with the progress, so one call can set up both.
     */
    T setProgress(int viewId, int progress, int max);

    T setMax(int viewId, int max);

    T setRating(int viewId, float rating);

    T setRating(int viewId, float rating, int max);

    /**
     * All the listed ids share one listener, so the listener must tell the views apart by the
     * clicked View it receives.
     */
    T setOnClickListener(View.OnClickListener onClickListener, int... viewIds);

    <V extends View> V getView(int viewId);
}
