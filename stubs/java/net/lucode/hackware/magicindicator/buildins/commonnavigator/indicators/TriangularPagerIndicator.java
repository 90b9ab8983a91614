// Stand-in for the MagicIndicator library: a line along the bottom with a triangle on it under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class TriangularPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mLineHeight;
    private int mLineColor;
    /**
     * Line and triangle sizes start at 0 here, so nothing shows until set; the library gives them
     * a few dp.
     */
    private int mTriangleHeight;
    private int mTriangleWidth;
    private View mCurrent;
    private View mNext;
    private float mOffset;

    public TriangularPagerIndicator(Context context) {
        super(context);
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public int getTriangleHeight() {
        return mTriangleHeight;
    }

    public void setTriangleHeight(int triangleHeight) {
        mTriangleHeight = triangleHeight;
    }

    public int getTriangleWidth() {
        return mTriangleWidth;
    }

    public void setTriangleWidth(int triangleWidth) {
        mTriangleWidth = triangleWidth;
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
        float from = (mCurrent.getLeft() + mCurrent.getRight()) / 2f;
        float x = from + ((mNext.getLeft() + mNext.getRight()) / 2f - from) * mOffset;
        float bottom = getHeight() - mLineHeight;
        mPaint.setColor(mLineColor);
        // Always drawn at the bottom; the library can flip it to the top and lift it by an offset.
        canvas.drawRect(0, bottom, getWidth(), getHeight(), mPaint);
        mPath.reset();
        mPath.moveTo(x - mTriangleWidth / 2f, bottom);
        mPath.lineTo(x + mTriangleWidth / 2f, bottom);
        mPath.lineTo(x, bottom - mTriangleHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
