/*
 * Sorts long values into at most ten histogram buckets and reports a label, a count and a lower
 * bound for each bucket as parallel lists. distribute finds the minimum and maximum and builds a
 * linear Layout whose width is 1, 2 or 5 times a power of ten. For non-negative data it also
 * builds a logarithmic Layout over the sequence 0, 1, 2, 5, 10, 20, 50 and so on. Each Layout
 * counts the values itself, and the result with the smaller largest bucket wins.
 */
package edu.hm.hafner.echarts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.LongStream;

/**
 * Distributes the values to display in a histogram in appropriate buckets.
 */
public final class HistogramBuckets {
    public static final int MAX_BUCKETS = 10;

    private static final int[] NICE_FACTORS = {1, 2, 5};
    private static final int DECIMAL = 10;

    /**
     * Distributes the values to display in a histogram in appropriate buckets. The algorithm provides the following
     * tactics to compute the buckets:
     * <ul>
     *     <li>If min value is negative, we always use a linear layout.</li>
     *     <li>If min value is zero or positive, we compute a linear and a logarithmic layout.
     *     Then the layout is selected that has smaller maximum count in buckets than the other layout has.</li>
     *     <li>The amount of buckets is always smaller or equals to MAX_BUCKETS.</li>
     * </ul>
     *
     * @param values
     *         the values to distribute in buckets
     *
     * @return the computed buckets
     * @see #MAX_BUCKETS
     */
    public static HistogramBuckets distribute(final Collection<Long> values) {
        if (values.isEmpty()) {
            // Empty input yields three empty lists; returning here also keeps the orElseThrow
            // calls below from failing.
            return new HistogramBuckets(List.of(), List.of(), List.of());
        }

        long min = values.stream().mapToLong(Long::longValue).min().orElseThrow();
        long max = values.stream().mapToLong(Long::longValue).max().orElseThrow();

        var linear = createLinearLayout(min, max);
        if (min < 0) {
            return linear.distribute(values);
        }

        var linearBuckets = linear.distribute(values);

        var logarithmic = createLogarithmicLayout(min, max);
        var logarithmicBuckets = logarithmic.distribute(values);

        // The comparison is strict, so a tie keeps the linear buckets.
        if (logarithmicBuckets.getLargestCount() < linearBuckets.getLargestCount()) {
            return logarithmicBuckets;
        }

        return linearBuckets;
    }

    private static Layout createLinearLayout(final long min, final long max) {
        long step = 1;
        while (true) {
            for (int factor : NICE_FACTORS) {
                long width = factor * step;
                // floorDiv rounds toward negative infinity, so lower never exceeds min. For
                // example, min -7 and max 23 fail width 1 (31 buckets) and width 2 (16 buckets),
                // then pass width 5 with lower -10 and 7 buckets.
                long lower = Math.floorDiv(min, width) * width;
                // This is the number of width-sized buckets from lower up to and including max;
                // the first width that needs at most MAX_BUCKETS is used.
                if ((max - lower) / width + 1 <= MAX_BUCKETS) {
                    List<Long> bounds = LongStream.range(0, (max - lower) / width + 1)
                            .map(index -> lower + index * width)
                            .boxed()
                            .toList();

                    return new Layout(bounds, width, false);

                }
            }
            step *= DECIMAL;
        }
    }

    private static Layout createLogarithmicLayout(final long min, final long max) {
        List<Long> niceBounds = createNiceBounds(max);
        // Starts at the largest nice bound not above min. For example, min 3 and max 120 keep 2,
        // 5, 10, 20, 50 and 100, and the last label reads "≥ 100".
        long start = niceBounds.stream().filter(value -> value <= min).mapToLong(Long::longValue).max().orElse(0);
        List<Long> bounds = niceBounds.stream()
                .filter(value -> value >= start && value <= max)
                .limit(MAX_BUCKETS)
                .toList();

        // The width of 1 is never used in labels, because openEnd makes the last bucket unbounded.
        return new Layout(bounds, 1, true);
    }

    private static List<Long> createNiceBounds(final long max) {
        var bounds = new ArrayList<Long>();

        bounds.add(0L);
        long step = 1;
        // Adds whole 1-2-5 groups until the last bound exceeds max, so the list always reaches
        // past max.
        while (bounds.get(bounds.size() - 1) <= max) {
            for (var factor : NICE_FACTORS) {
                bounds.add(step * factor);
            }
            step *= DECIMAL;
        }
        return bounds;
    }

    private final List<String> labels;
    private final List<Integer> counts;
    private final List<Long> lowerBounds;

    private HistogramBuckets(final List<String> labels, final List<Integer> counts, final List<Long> lowerBounds) {
        this.labels = labels;
        this.counts = counts;
        this.lowerBounds = lowerBounds;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public List<Long> getLowerBounds() {
        return lowerBounds;
    }

    /**
     * Yields 0 when there are no buckets.
     */
    private int getLargestCount() {
        return counts.stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    private record Layout(List<Long> lowerBounds, long width, boolean openEnd) {
        HistogramBuckets distribute(final Collection<Long> values) {
            int[] counts = new int[lowerBounds.size()];
            // Each value goes into the bucket with the highest lower bound not above it. Values
            // beyond the last bound stay in the last bucket.
            values.forEach(value -> counts[getBucket(value)]++);

            return new HistogramBuckets(createLabels(), Arrays.stream(counts).boxed().toList(), lowerBounds);
        }

        private int getBucket(final long value) {
            // Scans from the top bucket down and stops before bucket 0, which catches everything
            // else.
            for (int bucket = lowerBounds.size() - 1; bucket > 0; bucket--) {
                if (value >= lowerBounds.get(bucket)) {
                    return bucket;
                }
            }
            return 0;
        }

        private List<String> createLabels() {
            var labels = new ArrayList<String>();

            var last = lowerBounds.size() - 1;
            for (int bucket = 0; bucket < last; bucket++) {
                // Each range ends one below the next bound, so bounds 10 and 20 give "10–19".
                labels.add(createRange(lowerBounds.get(bucket), lowerBounds.get(bucket + 1) - 1));
            }
            Long lastBound = lowerBounds.get(last);
            if (openEnd) {
                labels.add("≥ " + lastBound);
            }
            else {
                // A closed last bucket spans one width, so bound 20 with width 5 gives "20–24".
                labels.add(createRange(lastBound, lastBound + width - 1));
            }
            return labels;
        }

        private static String createRange(final long from, final long to) {
            // A one-value range, such as between bounds 1 and 2, is shown as a single number.
            if (from == to) {
                return String.valueOf(from);
            }
            return from + "–" + to;
        }
    }
}
