package com.dralalia.xldutils.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A CJK char counts two units, so it is cut where it would cross the limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LengthFilterTest {
    @Test
    public void cjkCountsTwoAndTheCrossingCharIsDropped() {
        LengthFilter filter = new LengthFilter(4);
        assertEquals("", filter.filter("好", 0, 1, new SpannableStringBuilder("abc"), 3, 3).toString());
        assertEquals("好", filter.filter("好", 0, 1, new SpannableStringBuilder("ab"), 2, 2).toString());
    }
}
