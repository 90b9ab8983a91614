/*
 * Checks that the course screen's indicator lists its two tabs in order and that the first page is
 * shown at start. It then checks that clicking the second tab moves the pager to index 1 and
 * resumes that page. page finds the resumed fragment and returns the first text in its view.
 */
package com.ixtato.clouder.ui.wx.course;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class WxCourseActivityTest extends AppTesting {

    @Test
    public void bothTabsShowTheirPages() {
        WxCourseActivity course = start(WxCourseActivity.class);
        assertEquals(Arrays.asList("接单教程", "常见问题"), texts(course.findViewById(R.id.course_wx_indicator)));
        assertEquals("接单教程", page(course));
        find(course.findViewById(R.id.course_wx_indicator), "常见问题").performClick();
        settle();
        assertEquals(1, ((ViewPager) course.findViewById(R.id.course_wx_pager)).getCurrentItem());
        assertEquals("常见问题", page(course));
    }

    /** The text of the page the pager has resumed. */
    private static String page(WxCourseActivity course) {
        for (Fragment f : course.getSupportFragmentManager().getFragments())
            if (f.isResumed()) return texts(f.requireView()).get(0);
        // Null when no fragment is resumed, which then fails the equality check in the test.
        return null;
    }
}
