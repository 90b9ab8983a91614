/*
 * Checks Util.isChinaPhoneLegal on accepted and rejected numbers. Also checks how TimeUtils
 * converts second timestamps to text and back, and how it words or judges elapsed time.
 */
package com.ixtato.clouder.util;

import com.ixtato.clouder.AppTesting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

public class UtilTest extends AppTesting {

    @Test
    public void chinaPhoneNeedsKnownPrefixAndElevenDigits() {
        // Accepted samples use the prefixes 138, 147, 159, 166, 170 and 199.
        for (String ok : new String[]{"13800138000", "14712345678", "15912345678", "16612345678", "17012345678", "19912345678"})
            assertTrue(ok, Util.isChinaPhoneLegal(ok));
        // Rejected are the prefixes 154, 179, 192 and 143, 10 or 12 digits, a leading 2, a letter,
        // punctuation inside the number, null and the empty string.
        for (String bad : new String[]{null, "", "15412345678", "17912345678", "19212345678", "14312345678",
                "15-12345678", "19|12345678", "1380013800", "138001380001", "23800138000", "1380013800a"})
            assertFalse(bad, Util.isChinaPhoneLegal(bad));
    }

    @Test
    public void timeUtilsConvertSecondsAndPatterns() {
        // The expected text comes from SimpleDateFormat in the default zone, so the test holds in
        // any zone; TimeUtils takes seconds, hence 1600000000 against 1600000000000 ms.
        String expected = new SimpleDateFormat(TimeUtils.ymd).format(new Date(1600000000000L));
        assertEquals(expected, TimeUtils.getTimeStamp(TimeUtils.ymd, 1600000000L));
        assertEquals(expected, TimeUtils.getStampTime("1600000000", TimeUtils.ymd));
        assertNull(TimeUtils.getStampTime(null, TimeUtils.ymd));
        // Parsing and reformatting pads each field, so 9:5:3 becomes 09:05:03; text that does not
        // parse comes back unchanged.
        assertEquals("09:05:03", TimeUtils.StrToDateToStr(TimeUtils.hms, "9:5:3"));
        assertEquals("soon", TimeUtils.StrToDateToStr(TimeUtils.hms, "soon"));
        assertEquals(1600000000000L, TimeUtils.getOdTime(expected, TimeUtils.ymd));
        // Unparseable text gives null here rather than an exception.
        assertNull(TimeUtils.getOrderTime(RuntimeEnvironment.getApplication(), "soon", TimeUtils.ymd));
    }

    @Test
    public void timeUtilsMeasureTimePassed() {
        long now = new Date().getTime();
        // 5 s reads 1分钟以内; 301 s gives 5分钟前, so minutes round down; 3 h 1 s gives 3小时前; 50 h gives
        // 2天前.
        assertEquals("1分钟以内", TimeUtils.getLnow(now - 5000));
        assertEquals("5分钟前", TimeUtils.getLnow(now - 301000));
        assertEquals("3小时前", TimeUtils.getLnow(now - 3 * 3600000 - 1000));
        assertEquals("2天前", TimeUtils.getLnow(now - 50 * 3600000L));

        SimpleDateFormat f = new SimpleDateFormat(TimeUtils.ymd);
        // null and "0" both count as passed. With 0 and 60, 30 s ago is false and 90 s is true;
        // with 1 and 0 the switch lies between 90 s and 150 s.
        assertTrue(TimeUtils.getCodeTime(null, 0, 60));
        assertTrue(TimeUtils.getCodeTime("0", 0, 60));
        assertFalse(TimeUtils.getCodeTime(f.format(new Date(now - 30000)), 0, 60));
        assertTrue(TimeUtils.getCodeTime(f.format(new Date(now - 90000)), 0, 60));
        assertFalse(TimeUtils.getCodeTime(f.format(new Date(now - 90000)), 1, 0));
        assertTrue(TimeUtils.getCodeTime(f.format(new Date(now - 150000)), 1, 0));
        assertTrue(TimeUtils.getCodeTime(f.format(new Date(now - 2 * 3600000)), 5, 0));
    }
}
