package com.draratra.frame.controller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The date, money and input rules that the order, report and settlement screens rest on. */
public class FrameRulesTest {

    @Test
    public void datesAreReadFromTheServerFormsAndShownInOthers() {
        assertEquals("03月05日", DateTimeUtil.convertTimeToFormat("2020-03-05 10:20:30", "MM月dd日"));
        assertEquals("2020-03-05", DateTimeUtil.formatDate("2020-03-05", "yyyy-MM-dd"));
        // a text that is no date is shown as it came
        assertEquals("--", DateTimeUtil.convertTimeToFormat("--", "yyyy-MM-dd"));
        // one month back from the 31st lands on the month's last day
        assertEquals("2020-02-29 08:00:00", DateTimeUtil.getBfMonthTime("2020-03-31 08:00:00"));
    }

    @Test
    public void reportWeeksStartOnMondayAndLastWeekEndsJustBeforeIt() {
        Calendar monday = Calendar.getInstance();
        monday.setTime(NewDateUtil.getBeginDayOfWeek());
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, monday.get(Calendar.HOUR_OF_DAY));
        assertTrue(!monday.getTime().after(new Date()));
        assertEquals(NewDateUtil.getBeginDayOfWeek().getTime() - 1, NewDateUtil.getEndDayOfLastWeek().getTime());
        assertEquals(7L * 24 * 3600 * 1000,
                NewDateUtil.getBeginDayOfWeek().getTime() - NewDateUtil.getBeginDayOfLastWeek().getTime(), 3600 * 1000);
    }

    @Test
    public void amountsAndSharesAreRoundedHalfUp() {
        assertEquals("12.35", StringUtil.decimal(12.345));
        assertEquals("0.10", StringUtil.decimal(0.1));
        assertEquals("9999", StringUtil.unitTenThousand(9999));
        assertEquals("1.2万", StringUtil.unitTenThousand(12345));
        assertEquals("12.35%", CommUtil.formatPercentage(0.12345));
        // an empty pie (0 of 0) shows no share rather than NaN
        assertEquals("0.00%", CommUtil.formatPercentage(0.0 / 0.0));
    }

    @Test
    public void emptyTextsAndFieldLengthsFollowTheServer() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty("  "));
        assertTrue(StringUtil.isEmpty("null"));
        assertFalse(StringUtil.isEmpty("0"));
        // a Chinese character takes two bytes of a field's limit
        assertEquals(5, StringUtil.getBytesCount("店a铺"));
        assertEquals(3, StringUtil.getWordCount("店a铺"));
    }

    @Test
    public void inputChecksAcceptOnlyTheirForm() {
        assertTrue(PatternUtil.numberFloag("12.5"));
        assertFalse(PatternUtil.numberFloag("1.2.3"));
        assertFalse(PatternUtil.numberFloag("-3"));
        assertTrue(PatternUtil.isMobileNO11("13800138000"));
        assertFalse(PatternUtil.isMobileNO11("1380013800"));
        assertTrue(PatternUtil.englishNumbers("AB-12/3.4"));
        assertFalse(PatternUtil.englishNumbers("AB 12"));
        assertTrue(PatternUtil.isContainChiness("pass密码"));
    }
}
