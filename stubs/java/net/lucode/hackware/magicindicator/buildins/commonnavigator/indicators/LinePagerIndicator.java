// Stand-in for the MagicIndicator library: a rounded line in the first colour under the selected title,
// as wide as its text (MODE_WRAP_CONTENT) or the whole title (MODE_NORMAL).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode;
    private float mRoundRadius;
    private View mCurrent;
    private View mNext;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        // Colours after the first are ignored; the library blends between its colours as pages
        // scroll.
        mPaint.setColor(colors[0]);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    @Override
    public void onPageScrolled(View current, View next, float offset) {
        mCurrent = current;
        mNext = next == null ? current : next;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrent == null) return;
        float a = inset(mCurrent), b = inset(mNext);
        float left = mCurrent.getLeft() + a + (mNext.getLeft() + b - mCurrent.getLeft() - a) * mOffset;
        float right = mCurrent.getRight() - a + (mNext.getRight() - b - mCurrent.getRight() + a) * mOffset;
        // The line is fixed at 3 dp here; the library lets its height and its offset from the
        // bottom be set.
        mRect.set(left, getHeight() - UIUtil.dip2px(getContext(), 3), right, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float inset(View title) {
        if (mMode != MODE_WRAP_CONTENT || !(title instanceof TextView)) return 0;
        TextView text = (TextView) title;
        return (title.getWidth() - text.getPaint().measureText(text.getText().toString())) / 2;
    }
}
