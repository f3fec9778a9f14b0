/*
 * Checks HistogramBuckets.distribute on four inputs by comparing the three lists it returns, whose
 * entries line up index by index: labels, counts and lower bounds.
 */
package edu.hm.hafner.echarts;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests the class {@link HistogramBuckets}.
 */
class HistogramBucketsTest {
    @Test
    void shouldUseLogarithmicLayoutForSkewedValues() {
        var buckets = HistogramBuckets.distribute(List.of(1L, 1L, 2L, 3L, 5L, 8L, 13L, 1000L));

        // Bounds follow 1, 2 and 5 times powers of ten: 1,1 fall in "1", 2,3 in "2–4", 5,8 in
        // "5–9", 13 in "10–19" and 1000 in the open "≥ 1000" bucket, so the five buckets between
        // stay empty.
        assertEquals(List.of("1", "2–4", "5–9", "10–19", "20–49", "50–99", "100–199", "200–499", "500–999", "≥ 1000"),
                buckets.getLabels());
        assertEquals(List.of(2, 2, 2, 1, 0, 0, 0, 0, 0, 1), buckets.getCounts());
        assertEquals(List.of(1L, 2L, 5L, 10L, 20L, 50L, 100L, 200L, 500L, 1000L), buckets.getLowerBounds());
    }

    @Test
    void shouldUseLinearLayoutForNegativeValues() {
        var buckets = HistogramBuckets.distribute(List.of(-7L, 23L));

        // Buckets are five wide: -7 falls in -10 to -6 and 23 in 20 to 24, and the empty buckets
        // between still appear with count zero.
        assertEquals(List.of("-10–-6", "-5–-1", "0–4", "5–9", "10–14", "15–19", "20–24"), buckets.getLabels());
        assertEquals(List.of(1, 0, 0, 0, 0, 0, 1), buckets.getCounts());
        assertEquals(List.of(-10L, -5L, 0L, 5L, 10L, 15L, 20L), buckets.getLowerBounds());
    }

    @Test
    void shouldKeepLinearLayoutOnTie() {
        var buckets = HistogramBuckets.distribute(List.of(0L, 1L));

        // A span this small gives one single-number bucket per value.
        assertEquals(List.of("0", "1"), buckets.getLabels());
        assertEquals(List.of(1, 1), buckets.getCounts());
        assertEquals(List.of(0L, 1L), buckets.getLowerBounds());
    }

    @Test
    void shouldReturnEmptyListsForEmptyInput() {
        var buckets = HistogramBuckets.distribute(List.of());

        // Empty input yields no buckets at all.
        assertTrue(buckets.getLabels().isEmpty());
        assertTrue(buckets.getCounts().isEmpty());
        assertTrue(buckets.getLowerBounds().isEmpty());
    }
}
