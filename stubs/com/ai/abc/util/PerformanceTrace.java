// Stand-in for the platform's outside timing utility: logs how long a named step took.
package com.ai.abc.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerformanceTrace {

    private static final Logger log = LoggerFactory.getLogger(PerformanceTrace.class);

    public static long begin(String name) {
        return System.currentTimeMillis();
    }

    public static void timeConsuming(String name, long startTime) {
        log.info("{} took {} ms", name, System.currentTimeMillis() - startTime);
    }
}
