// Stand-in for the ms Banner library: a ViewPager over the pages' data, views made by the
// BannerViewHolder, advanced every delay ms while started with autoplay on.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> data = new ArrayList<>();
    private BannerViewHolder holder;
    private boolean autoPlay = true, started;
    private int delayTime = 2000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (started && autoPlay && data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
            }
            if (started && autoPlay) {
                handler.postDelayed(this, delayTime);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = holder.createView(getContext(), position, data.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setPages(List<?> data, BannerViewHolder holder) {
        this.data = data == null ? new ArrayList<>() : data;
        this.holder = holder;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * This is ignored here, so no indicator is drawn; the Banner library sets its indicator style
     * through this call.
     */
    public void updateBannerStyle(int style) {
    }

    public Banner start() {
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(Math.max(1, data.size()));
        if (!started && autoPlay) {
            handler.postDelayed(next, delayTime);
        }
        started = true;
        return this;
    }

    public void update(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        adapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(Math.max(1, this.data.size()));
    }

    public boolean isStart() {
        return started;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
