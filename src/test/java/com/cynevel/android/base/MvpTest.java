/*
 * Robolectric tests for the presenter lifecycle of MvpActivity and MvpFragment. A presenter must
 * be attached to its view before init runs and cleared on destroy. A lazy fragment shown through a
 * fragment transaction must still load. Screen and Part record presenter.mvpView during init so
 * the tests can check the order.
 */
package com.cynevel.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtato.clouder.AppTesting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MvpTest extends AppTesting {

    static class Presenter extends MvpPresenter<MvpView> {
    }

    public static class Screen extends MvpActivity<Presenter> {
        /**
         * Captures the presenter's view at init, to prove attachment happened before init.
         */
        MvpView seenAtInit;

        @Override
        protected Presenter createPresenter() {
            return new Presenter();
        }

        @Override
        public int getLayoutID() {
            // The test supplies its root view directly and gives 0 for the layout id.
            return 0;
        }

        @Override
        public View setRootView(LayoutInflater inflater, ViewGroup group) {
            return new FrameLayout(this);
        }

        @Override
        public void init(Bundle savedInstanceState, Bundle extras) {
            seenAtInit = presenter.mvpView;
        }
    }

    public static class Part extends MvpFragment<Presenter> {
        MvpView seenAtInit;
        boolean loaded;

        @Override
        public void afterInit() {
            // Set only when afterInit runs; the lazy test treats this as proof the fragment
            // loaded.
            loaded = true;
        }

        @Override
        protected Presenter createPresenter() {
            return new Presenter();
        }

        @Override
        public int getLayoutID() {
            return 0;
        }

        @Override
        public View setRootView(LayoutInflater inflater, ViewGroup group) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void init(Bundle savedInstanceState, Bundle extras) {
            seenAtInit = presenter.mvpView;
        }
    }

    @Test
    public void presentersAttachBeforeInitAndDetachOnDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Part part = new Part();
        // android.R.id.content is the activity's content container, so the fragment is placed in
        // the window's root.
        screen.showFragment(android.R.id.content, part);
        settle();
        // Both presenters are saved before destroy, because the test then expects the hosts'
        // presenter fields to become null.
        Presenter forScreen = screen.presenter, forPart = part.presenter;
        assertSame(screen, screen.seenAtInit);
        assertSame(part, part.seenAtInit);

        controller.destroy();
        // After destroy, each presenter must drop its view, and each host must drop its presenter.
        assertNull(forScreen.mvpView);
        assertNull(forPart.mvpView);
        assertNull(screen.presenter);
        assertNull(part.presenter);
    }

    @Test
    public void lazyFragmentShownByATransactionLoads() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Part part = new Part();
        // Marked lazy before it is shown, so the assertion checks that a lazy fragment still
        // reaches afterInit.
        part.setLazy(true);
        screen.showFragment(android.R.id.content, part);
        settle();
        assertTrue(part.loaded);
    }
}
