import java.util.Arrays;
import java.util.List;

import edu.hm.hafner.echarts.HistogramBuckets;

/**
 * Prints the histogram buckets of the values given on the command line: label, count and lower bound.
 */
public class HistogramExample {
    public static void main(final String[] args) {
        List<Long> values = Arrays.stream(args).map(Long::valueOf).toList();

        var buckets = HistogramBuckets.distribute(values);
        for (int bucket = 0; bucket < buckets.getLabels().size(); bucket++) {
            System.out.println(buckets.getLabels().get(bucket) + "\t" + buckets.getCounts().get(bucket)
                    + "\t" + buckets.getLowerBounds().get(bucket));
        }
    }
}
