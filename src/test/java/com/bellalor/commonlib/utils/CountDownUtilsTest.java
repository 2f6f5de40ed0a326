package com.bellalor.commonlib.utils;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountDownUtilsTest {

    private final List<String> events = new ArrayList<>();

    private CountDownUtils countDown(long millis) {
        return new CountDownUtils(RuntimeEnvironment.getApplication(), millis, new CountDownUtils.OnOverListener() {
            @Override
            public void onOver() {
                events.add("over");
            }

            @Override
            public void onTick(int millisUntilFinished) {
                events.add("tick");
            }
        });
    }

    @Test
    public void endsOnceWhenTheTimeIsUp() {
        countDown(3000).startTimer();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(false, events.contains("over"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("over", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter("over"::equals).count());
    }

    @Test
    public void stoppedTimerNeverEnds() {
        CountDownUtils timer = countDown(1000);
        timer.startTimer();
        timer.stopTimer();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(false, events.contains("over"));
    }
}
