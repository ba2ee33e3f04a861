/*
 * Formats a long as a short human-readable count with a k/m/g/t/p/e suffix and at most one decimal
 * place. A sorted map from each power of 1000 to its suffix picks the largest unit that is not
 * above the value.
 */
package com.pelbetra.base.utils;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class HumanNumbers {
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "m");
        suffixes.put(1_000_000_000L, "g");
        suffixes.put(1_000_000_000_000L, "t");
        suffixes.put(1_000_000_000_000_000L, "p");
        suffixes.put(1_000_000_000_000_000_000L, "e");
    }

    public static String format(long value) {
        String result;

        // Long.MIN_VALUE cannot be negated without overflow, so it is shifted up by one first.
        if (value == Long.MIN_VALUE) {
            result = format(Long.MIN_VALUE + 1);
        } else if (value < 0) {
            result = "-" + format(-value);
        } else if (value < 1000) {
            result = Long.toString(value); //deal with easy case
        } else {
            Map.Entry<Long, String> e = suffixes.floorEntry(value);
            Long divideBy = e.getKey();
            String suffix = e.getValue();

            // For example, 1234 uses 1000/"k" and gives 1234 / 100 = 12, which is ten times the
            // shown number.
            long truncated = value / (divideBy / 10); //the number part of the output times 10
            // A decimal is shown only below 10 units with a nonzero tenth: 12 gives "1.2k", 10
            // gives "1k" and 150 gives "15k".
            boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

            result = hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
        }

        return result;
    }

    private HumanNumbers() {
        throw new IllegalAccessError("Cannot instantiate.");
    }
}
