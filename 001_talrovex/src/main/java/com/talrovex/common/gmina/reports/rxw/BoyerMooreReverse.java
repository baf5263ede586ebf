/*
 * Mirrors the forward search. findReverse starts at a candidate start index and moves leftwards
 * until start drops below end, comparing each window left to right. It returns the highest
 * matching start not above the initial one, or -1.
 */
package com.talrovex.common.gmina.reports.rxw;

import java.util.HashMap;
import java.util.Map;

public final class BoyerMooreReverse {

    private final String pattern;
    private final int n;
    private final Map<Byte, Integer> leftMostIndexes;

    public BoyerMooreReverse(String pattern) {
        this.pattern = pattern;
        this.n = pattern.length() - 1;

        this.leftMostIndexes = new HashMap<Byte, Integer>(2 * pattern.length() + 1, 0.5f);
        // Walking forwards keeps each byte's leftmost index in the pattern.
        for (int i = 0; i <= n; i++) {
            byte c = (byte) pattern.charAt(i);
            if (!leftMostIndexes.containsKey(c)) {
                leftMostIndexes.put(c, i);
            }
        }
    }

    public final int findReverse(byte[] text, int start, int end) {

        while (start >= end) {
            for (int i = 0; i <= n; i++) {
                final int indexInText = start + i;

                final byte x = text[indexInText];
                if (x != (byte) pattern.charAt(i)) {
                    final Integer r = leftMostIndexes.get(x);
                    if (r == null) {
                        // A byte absent from the pattern moves the whole window to the left of it.
                        start = indexInText - n - 1;
                    } else {
                        // For example, pattern "abc" at start 5 meeting 'c' at i 0 moves start to
                        // 3, which puts the pattern's 'c' on that byte.
                        start -= Math.max(start + r - indexInText, 1);
                    }
                    break;
                } else if (i == n) {
                    return start;
                }
            }
        }
        return -1;
    }
}
