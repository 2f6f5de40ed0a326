package com.ab.ads.entity;

import java.util.ArrayList;
import java.util.List;

/** The trace of a house ad: the values the server gave it with the answer, then the events it went through. */
public class TraceInfo extends RewardEvent {
    private final List<String> values = new ArrayList<>();

    public void setValue(String value) {
        values.add(value);
    }

    public void setValue(int eventType) {
        values.add(String.valueOf(eventType));
    }
}
