/*
 * Collects timing and memory statistics for the analysis. Each thread gets its own Benchmark
 * through a ThreadLocal, so updates need no locking. Every instance is registered in a static
 * list, and collect() merges them all into one result. Timings add up per name, while memory keeps
 * the highest value seen. Recording happens only while the static active flag is set. sort and
 * dump order the maps and print them as fixed-width tables.
 */
package com.pelsatec.runner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class Benchmark implements Serializable {
    public static final long serialVersionUID = 1L;

    @SerializedName("classes")
    private Map<String, Long> mClasses = new HashMap<>();

    @SerializedName("functions")
    private Map<String, Long> mFunctions = new HashMap<>();

    @SerializedName("rules")
    private Map<String, Long> mRules = new HashMap<>();

    @SerializedName("modules")
    private Map<String, Long> mModules = new HashMap<>();

    @SerializedName("steps")
    private Map<String, Long> mSteps = new HashMap<>();

    @SerializedName("memory")
    private Map<String, Long> mMemory = new HashMap<>();

    /**
     * Static, so one switch controls recording for every thread's instance.
     */
    private static boolean mIsActive = false;

    private static final Collection<Benchmark> ALL_INSTANCES = new ArrayList<>();

    /**
     * Each thread creates its instance on first use and registers it, so collect can later reach
     * data from all threads.
     */
    private static final ThreadLocal<Benchmark> INSTANCE = ThreadLocal.withInitial(() -> {
        final Benchmark instance = new Benchmark();
        synchronized (ALL_INSTANCES) {
            ALL_INSTANCES.add(instance);
        }
        return instance;
    });

    public static Benchmark instance() {
        return INSTANCE.get();
    }

    /**
     * Accumulates: for example, recording 5 and then 7 under the same name stores 12.
     */
    private void add(final Map<String, Long> map, final String name, final long elapsed) {
        map.compute(name, (k, v) -> v == null ? elapsed : elapsed + v);
    }

    /**
     * Keeps the peak: for example, recording 5 and then 3 under the same name leaves 5.
     */
    private void max(final Map<String, Long> map, final String name, final long elapsed) {
        map.compute(name, (k, v) -> v == null ? elapsed : Math.max(v, elapsed));
    }

    public static boolean isActive() {
        return mIsActive;
    }

    public static void setActive(final boolean active) {
        mIsActive = active;
    }

    public void step(final String name, final long elapsed) {
        if (mIsActive) {
            add(mSteps, name, elapsed);
        }
    }

    /**
     * The function always runs; only the timing depends on the active flag.
     */
    public void step(final String name, final Runnable fn) {
        final long time = System.currentTimeMillis();
        fn.run();
        if (mIsActive) {
            add(mSteps, name, System.currentTimeMillis() - time);
        }
    }

    public <T> T step(final String name, final Supplier<T> fn) {
        final long time = System.currentTimeMillis();
        final T result = fn.get();
        if (mIsActive) {
            add(mSteps, name, System.currentTimeMillis() - time);
        }
        return result;
    }

    /**
     * Counts a class's time both under its own name and in the overall static analysis step.
     */
    public void analysis(final String name, final long elapsed) {
        if (mIsActive) {
            add(mClasses, name, elapsed);
            add(mSteps, "Static analysis", elapsed);
        }
    }

    public void build(final String name, final long elapsed) {
        if (mIsActive) {
            add(mModules, name, elapsed);
            add(mSteps, "Building model", elapsed);
        }
    }

    public void function(final String name, final long elapsed) {
        if (mIsActive) {
            add(mFunctions, name, elapsed);
        }
    }

    /**
     * Converts bytes to whole megabytes by integer division, so 3,000,000 bytes is stored as 2 and
     * anything under 1 MiB as 0.
     */
    public void memory(final String name, final long count) {
        if (mIsActive) {
            max(mMemory, name, count / 1024 / 1024);
        }
    }

    public void rule(final String name, final Runnable fn) {
        final long time = System.currentTimeMillis();
        fn.run();
        if (mIsActive) {
            final long elapsed = System.currentTimeMillis() - time;
            add(mRules, name, elapsed);
            add(mSteps, "Static analysis: rules", elapsed);
        }
    }

    /**
     * Prints a boxed table of the largest entries, value-descending, up to limit rows; empty maps
     * print nothing.
     */
    private void dumpMap(final Map<String, Long> map, final String name, final String suffix, final int limit) {
        if (map.isEmpty()) {
            return;
        }

        System.out.println();
        // The border is 118 dashes wide, matching the row format: 105 characters of name and 8 of
        // value plus separators.
        System.out.println('|' + StringUtils.repeat('-', 118) + '|');
        System.out.println('|' + StringUtils.center(
            String.format("Top %d %s", Integer.min(limit, map.size()), name),
            118, ' ') + '|');
        System.out.println('|' + StringUtils.repeat('-', 118) + '|');
        new ArrayList<>(map.entrySet())
            .stream()
            .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
            .limit(limit)
            .forEachOrdered(e -> System.out.printf("| %-105s | %8s |%n", e.getKey(), e.getValue() + suffix));
        System.out.println('|' + StringUtils.repeat('-', 118) + '|');
        System.out.println();
    }

    /**
     * Copies entries into a LinkedHashMap in value-descending order, so later iteration and
     * serialization keep that order.
     */
    private Map<String, Long> sorted(final Map<String, Long> original) {
        return new ArrayList<>(original.entrySet())
            .stream()
            .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
            .collect(Collectors.toMap(
                Map.Entry::getKey,
                Map.Entry::getValue,
                (a, b) -> b,
                LinkedHashMap::new));
    }

    public void sort() {
        mSteps = sorted(mSteps);
        mModules = sorted(mModules);
        mClasses = sorted(mClasses);
        mFunctions = sorted(mFunctions);
        mRules = sorted(mRules);
        mMemory = sorted(mMemory);
    }

    public void dump() {
        dumpMap(mSteps, "steps", "ms", Integer.MAX_VALUE);
        dumpMap(mModules, "modules", "ms", 10);
        dumpMap(mClasses, "classes", "ms", 10);
        dumpMap(mFunctions, "functions", "ms", 10);
        dumpMap(mRules, "rules", "ms", Integer.MAX_VALUE);
        dumpMap(mMemory, "memory hogs", "mb", Integer.MAX_VALUE);
    }

    /**
     * Each entry of b is added into a under the same key, so times from different threads sum.
     */
    private void merge(final Map<String, Long> a, final Map<String, Long> b) {
        b.forEach((k, v) -> Benchmark.this.add(a, k, v));
    }

    private void mergeMax(final Map<String, Long> a, final Map<String, Long> b) {
        b.forEach((k, v) -> Benchmark.this.max(a, k, v));
    }

    /**
     * Timing maps are summed but memory takes the maximum, since per-thread peaks do not add up.
     */
    public void merge(@NotNull final Benchmark other) {
        merge(mSteps, other.mSteps);
        merge(mModules, other.mModules);
        merge(mClasses, other.mClasses);
        merge(mFunctions, other.mFunctions);
        merge(mRules, other.mRules);
        mergeMax(mMemory, other.mMemory);
    }

    /**
     * Returns a fresh merged copy, so repeated calls do not double-count. Values already merged in
     * remain in the per-thread instances.
     */
    public static Benchmark collect() {
        final Benchmark result = new Benchmark();
        synchronized (ALL_INSTANCES) {
            for (final Benchmark i : ALL_INSTANCES) {
                result.merge(i);
            }
        }
        return result;
    }
}
