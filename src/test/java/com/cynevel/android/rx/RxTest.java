/*
 * Exercises the rx package: RxManager delivers tagged posts on the main looper until it is
 * cleared, RxSchedulers.countdown ticks on the computation scheduler, and RxBus keeps serving the
 * other subscribers when one leaves during a post. Delivery to the main looper only happens when
 * AppTesting.idle runs it, so each assertion comes after an idle.
 */
package com.cynevel.android.rx;

import android.os.Looper;

import com.ixtato.clouder.AppTesting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

public class RxTest extends AppTesting {

    @Test
    public void managerGetsTaggedPostsOnMainThreadUntilCleared() throws Exception {
        RxManager screen = new RxManager(), other = new RxManager();
        List<Object> got = new ArrayList<>(), otherGot = new ArrayList<>();
        // The listener records "off main" instead of the value if it runs on any other thread, so
        // the list check later also proves delivery on the main thread.
        screen.on("t-nick", o -> got.add(Looper.myLooper() == Looper.getMainLooper() ? o : "off main"));
        // A post with no tag is expected to reach listeners that were registered under the class
        // name of the posted object.
        screen.on(Integer.class.getName(), got::add);
        other.on("t-nick", otherGot::add);
        Thread poster = new Thread(() -> {
            screen.post("t-nick", "Ann");
            screen.post(42);
            screen.post("t-bank", true);
        });
        poster.start();
        poster.join();
        // The worker thread has finished posting, but the deliveries wait on the main looper, so
        // nothing has arrived yet.
        assertEquals(Collections.emptyList(), got);
        idle();
        assertEquals(Arrays.asList("Ann", 42), got);
        // The other manager's listener on the same tag also gets "Ann", so tags are shared across
        // managers; "t-bank" has no listener, and the list stays at two items.
        assertEquals(Collections.singletonList("Ann"), otherGot);

        screen.clear();
        other.post("t-nick", "Bob");
        idle();
        // After clear, screen's listeners get nothing more, so its list stays at two items while
        // the other manager still receives "Bob".
        assertEquals(2, got.size());
        assertEquals(Arrays.asList("Ann", "Bob"), otherGot);
        other.clear();
    }

    @Test
    public void countdownEmitsEachSecondDownToZero() {
        TestScheduler clock = new TestScheduler();
        // Routes every computation-scheduler use to the TestScheduler, so time only moves when the
        // test moves it; finally resets the handler so later tests get the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            List<Integer> ticks = new ArrayList<>();
            RxSchedulers.countdown(2).subscribe(ticks::add);
            // triggerActions runs only the work due at time zero, which emits the first value, 2.
            clock.triggerActions();
            idle();
            assertEquals(Collections.singletonList(2), ticks);
            // Five seconds is more than needed; countdown(2) stops at 0, so exactly 2, 1 and 0
            // arrive and no further values follow.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            idle();
            assertEquals(Arrays.asList(2, 1, 0), ticks);
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void subscriberLeavingDuringPostLetsTheOthersReceive() {
        RxBus bus = RxBus.getInstance();
        List<Object> got = new ArrayList<>();
        Observable<Object> once = bus.register("t-once");
        once.subscribe(o -> {
            got.add("once " + o);
            // The handler unregisters its own observable while "a" is being posted; the second
            // subscriber must still get "a", and this handler gets no "b".
            bus.unregister("t-once", once);
        });
        bus.register("t-once").subscribe(got::add);
        bus.post("t-once", "a");
        bus.post("t-once", "b");
        assertEquals(Arrays.asList("once a", "a", "b"), got);
        // RxBus is a singleton, so the test removes every remaining subscriber under its tag
        // before other tests use it.
        bus.unregister("t-once");
    }
}
