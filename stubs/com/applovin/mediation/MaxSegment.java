package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppLovin MAX's segment: a key and its values.
 */
public class MaxSegment {
    private final int key;
    private final List<Integer> values;

    public MaxSegment(int key, List<Integer> values) {
        this.key = key;
        this.values = new ArrayList<>(values);
    }

    @Override
    public String toString() {
        return key + ":" + values;
    }
}
