package com.ixtato.clouder.adapter;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.WxQhResponse;
import com.ixtato.clouder.util.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Binds open orders with a price, a task number and a live mm:ss countdown to out_time. Each
 * holder keeps its current CountDownTimer and cancels it when it is rebound. Every started timer
 * is also stored in countDownMap, so cancelAllTimers can stop them all. setNewData cancels all
 * timers before it swaps in new data. Taps on the action button reach the adapter's child-click
 * listener.
 */
public class QdMainAdapter extends BaseQuickAdapter<WxQhResponse, QdMainAdapter.QdMainHolder> {

    /**
     * Keyed by the hashCode of the time view. A reused view keeps its key, so put replaces its old
     * entry, leaving one entry for each time view.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public QdMainAdapter() {
        super(R.layout.item_grab_main);
    }

    /**
     * Cancels the timers but leaves their entries in the map; cancelling a timer that has already
     * stopped does nothing.
     */
    public void cancelAllTimers() {

        if (countDownMap == null) {
            return;
        }

        int size = countDownMap.size();

        for (int i = 0; i < size; i++) {

            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<WxQhResponse> data) {
        cancelAllTimers();
        super.setNewData(data);
    }

    class QdMainHolder extends BaseViewHolder {

        public QdMainHolder(View view) {
            super(view);
        }

        CountDownTimer countDownTimer;
    }

    @Override
    protected void convert(@NonNull QdMainHolder helper, WxQhResponse item) {

        // Without this, the previous item's timer would keep writing its time into this reused
        // row.
        if (helper.countDownTimer != null) {
            helper.countDownTimer.cancel();
        }

        helper.setText(R.id.item_grab_main_part, "+" + item.price_show)
                .setText(R.id.item_grab_main_odd, "单号：" + item.task_no);

        // out_time is in seconds and is scaled to ms. A deadline 90 s away gives 90000 ms, shown
        // as "01:30". Only the minutes and seconds fields are printed, so 3,700,000 ms shows as
        // "01:40".
        long timeDiff = item.out_time * 1000L - System.currentTimeMillis();

        if (timeDiff > 0) {
            helper.setText(R.id.item_grab_main_time, TimeUtils.getDf("mm:ss").format(new Date(timeDiff)));
            // Ticks every 1000 ms and rewrites the label with the remaining time.
            helper.countDownTimer = new CountDownTimer(timeDiff, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    helper.setText(R.id.item_grab_main_time, TimeUtils.getDf("mm:ss").format(new Date(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // The last tick can arrive before zero, so onFinish writes "00:00" explicitly.
                    helper.setText(R.id.item_grab_main_time, "00:00");
                }
            };

            helper.countDownTimer.start();

            // Timers are keyed by their view so they can all be cancelled on new data
            countDownMap.put(helper.getView(R.id.item_grab_main_time).hashCode(), helper.countDownTimer);

        } else {
            helper.setText(R.id.item_grab_main_time, "00:00");
        }

        helper.addOnClickListener(R.id.item_grab_main_action);
    }
}
