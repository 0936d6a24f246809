/*
 * Checks ProjectUtils under Robolectric, which supplies an Android application context, covering
 * three areas: parsing server answers into BaseEntity, shared preferences that SP_Utils also reads
 * and writes, and comparing booking times and formatting money.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.HomeNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProjectUtilsTest {

    @Test
    public void answersParseIntoCodeMessageAndDataText() {
        BaseEntity ok = ProjectUtils.getBaseJson("{\"code\":\"1\",\"msg\":\"成功\",\"data\":{\"hot\":{\"id\":3,\"title\":\"热\"}}}");
        assertEquals("1", ok.getCode());
        // The data field comes back as JSON text, so it has to be parsed again, here into
        // HomeNews.
        assertEquals("热", JSON.parseObject(ok.getData(), HomeNews.class).getHot().getTitle());
        // an answer that is not JSON still gives an entity, which is not a success
        BaseEntity broken = ProjectUtils.getBaseJson("<html>502</html>");
        assertEquals("0", broken.getCode());
    }

    @Test
    public void preferencesAreSharedWithSpUtils() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has no stored token, and getToken gives the empty string
        // for it.
        assertEquals("", ProjectUtils.getToken(context));
        // SP_Utils writes under the key it was built with, so reading the same key through
        // ProjectUtils shows 113.3.
        new SP_Utils(context, "jd").setData("113.3");
        assertEquals("113.3", ProjectUtils.getStringSP(context, "jd"));
        ProjectUtils.setStringSP(context, "token", "abc");
        assertEquals("abc", new SP_Utils(context, "token").getData());
    }

    @Test
    public void bookingTimesCompareAndMoneyKeepsTwoDecimals() {
        // The result is 3 when the second time is later, 2 when the times are equal and 1 when it
        // is earlier.
        assertEquals(3, ProjectUtils.getTimeCompareSize("2026-12-15 10:00", "2026-12-15 10:30"));
        assertEquals(2, ProjectUtils.getTimeCompareSize("2026-12-15 10:00", "2026-12-15 10:00"));
        assertEquals(1, ProjectUtils.getTimeCompareSize("2026-12-15 10:00", "2026-12-14 18:00"));
        // keepTwo is expected to round 12.345 up to 12.35.
        assertEquals("12.35", ProjectUtils.keepTwo(12.345));
        // getPrice scales the amount down by ten thousand, so 258000 gives 25.80, with two
        // decimals kept.
        assertEquals("25.80", ProjectUtils.getPrice("258000"));
    }
}
