/*
 * Implements IViewProxy on one root view. Each child found by id is cached so repeated calls skip
 * findViewById. Every setter goes through getView and then uses the widget type it needs. An id of
 * the wrong kind therefore fails with a ClassCastException at that call. The two-argument range
 * setters set the max first and then the value, so the value is applied against the new max.
 */
package com.cynevel.android.core.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * IViewProxy over the child views of one root. Views are looked up once and kept.
 */
public class SimpleViewProxy implements IViewProxy<SimpleViewProxy> {

    /**
     * Cache keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View rootView;

    public SimpleViewProxy(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // If the id isn't under the root, findViewById gives null. That null is stored but still
        // reads as a miss, so the search repeats on each call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked because of erasure. A mismatch shows up as a ClassCastException
        // where the caller uses the result.
        return (V) view;
    }

    /**
     * Lets the TextView return type drive getView's cast.
     */
    private TextView textView(int viewId) {
        return getView(viewId);
    }

    /**
     * Lets the ImageView return type drive getView's cast.
     */
    private ImageView imageView(int viewId) {
        return getView(viewId);
    }

    @Override
    public SimpleViewProxy setText(int viewId, CharSequence text) {
        textView(viewId).setText(text);
        return this;
    }

    @Override
    public SimpleViewProxy setText(int viewId, int strId) {
        textView(viewId).setText(strId);
        return this;
    }

    @Override
    public SimpleViewProxy setImageResource(int viewId, int imageResId) {
        imageView(viewId).setImageResource(imageResId);
        return this;
    }

    @Override
    public SimpleViewProxy setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    @Override
    public SimpleViewProxy setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    @Override
    public SimpleViewProxy setTextColor(int viewId, int textColor) {
        textView(viewId).setTextColor(textColor);
        return this;
    }

    @Override
    public SimpleViewProxy setImageDrawable(int viewId, Drawable drawable) {
        imageView(viewId).setImageDrawable(drawable);
        return this;
    }

    @Override
    public SimpleViewProxy setImageBitmap(int viewId, Bitmap bitmap) {
        imageView(viewId).setImageBitmap(bitmap);
        return this;
    }

    @Override
    public SimpleViewProxy setAlpha(int viewId, float alpha) {
        getView(viewId).setAlpha(alpha);
        return this;
    }

    @Override
    public SimpleViewProxy setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public SimpleViewProxy setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    @Override
    public SimpleViewProxy linkify(int viewId) {
        // Linkify.ALL turns web, email and phone text already in the view into links. Text set
        // afterwards is not processed.
        Linkify.addLinks(textView(viewId), Linkify.ALL);
        return this;
    }

    @Override
    public SimpleViewProxy setTypeface(int viewId, Typeface typeface) {
        textView(viewId).setTypeface(typeface);
        return this;
    }

    @Override
    public SimpleViewProxy setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            // Reuses the single-id setter, which also fills the cache.
            setTypeface(viewId, typeface);
        }
        return this;
    }

    @Override
    public SimpleViewProxy setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    @Override
    public SimpleViewProxy setProgress(int viewId, int progress, int max) {
        // The max goes first, so a progress above the old max isn't clipped to it.
        setMax(viewId, max);
        return setProgress(viewId, progress);
    }

    @Override
    public SimpleViewProxy setMax(int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    @Override
    public SimpleViewProxy setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    @Override
    public SimpleViewProxy setRating(int viewId, float rating, int max) {
        // The max goes first here as well, then the rating.
        setMax(viewId, max);
        return setRating(viewId, rating);
    }

    @Override
    public SimpleViewProxy setOnClickListener(View.OnClickListener onClickListener, int... viewIds) {
        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(onClickListener);
        }
        return this;
    }
}
