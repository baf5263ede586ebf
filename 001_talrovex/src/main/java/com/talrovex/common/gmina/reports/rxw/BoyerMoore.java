/*
 * Finds the first match of a fixed pattern within a byte array range, with the end index
 * exclusive, using the Boyer-Moore bad-character rule. It returns the match's array index or -1.
 */
package com.talrovex.common.gmina.reports.rxw;

import java.util.HashMap;
import java.util.Map;

public final class BoyerMoore {

    private final String pattern;
    private final int n;
    private final Map<Byte, Integer> rightMostIndexes;

    public BoyerMoore(String pattern) {
        this.pattern = pattern;
        this.n = pattern.length() - 1;

        this.rightMostIndexes = new HashMap<Byte, Integer>(2 * pattern.length() + 1, 0.5f);
        // Walking backwards keeps only the first entry stored for each byte, which is that byte's
        // rightmost index in the pattern.
        for (int i = n; i >= 0; i--) {
            byte c = (byte) pattern.charAt(i);
            if (!rightMostIndexes.containsKey(c)) {
                rightMostIndexes.put(c, i);
            }
        }
    }

    public final int find(byte[] text, int start, int end) {

        while (start + n < end) {
            for (int i = n; i >= 0; i--) {
                final int indexInText = start + i;

                final byte x = text[indexInText];
                if (x != (byte) pattern.charAt(i)) {
                    final Integer r = rightMostIndexes.get(x);
                    if (r == null) {
                        start = indexInText + 1;
                    } else {
                        // Aligns the rightmost pattern copy of the mismatched byte with it and
                        // always moves at least one step. For example, pattern "abc" at start 0
                        // meeting 'a' at index 2 moves start to 2.
                        start += Math.max(indexInText - (start + r), 1);
                    }
                    break;
                } else if (i == 0) {
                    return start;
                }
            }
        }
        return -1;
    }
}
