/*
 * Finds every subtype of WarningsOutput in this package and in com.pelsatec.formats, creates one
 * instance of each with its no-argument constructor, and caches the list in a static field on
 * first use. Lookups then pick the first cached format that lists the requested name or extension
 * and is an instance of the requested type.
 */
package com.pelsatec.warnings;

import com.pelsatec.PelsaTecException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.reflections.Reflections;

public final class WarningsFormatFactory {
    private WarningsFormatFactory() {

    }

    private static List<WarningsFormat> formats = null;

    public static List<WarningsFormat> getFormats() {
        if (formats == null) {
            formats = new ArrayList<>();
            List<String> packageNames = new ArrayList<>();
            packageNames.add(WarningsFormatFactory.class.getPackage().getName());
            packageNames.add("com.pelsatec.formats");

            // A set, so a class found under both package names is instantiated once.
            Set<Class<? extends WarningsOutput>> outputFormats = new HashSet<>();
            for (String packageName : packageNames) {
                Reflections reflections = new Reflections(packageName);
                outputFormats.addAll(reflections.getSubTypesOf(WarningsOutput.class));
            }

            for (Class<? extends WarningsOutput> format : outputFormats) {
                try {
                    // A single subtype that cannot be instantiated, such as an abstract class,
                    // makes the whole call throw.
                    formats.add(format.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new PelsaTecException("failed to instantiate formats", e);
                }
            }
        }
        return formats;
    }

    @NotNull
    public static <T extends WarningsFormat> T getFormatByName(@NotNull String name, @NotNull Class<T> type) {
        // When several formats match, which one findFirst returns follows the HashSet order used
        // during the scan.
        return getFormats().stream()
                .filter(f -> ArrayUtils.contains(f.names(), name))
                .filter(type::isInstance)
                .map(type::cast)
                .findFirst()
                .orElseThrow(() -> new PelsaTecException("Unknown format: " + name));
    }

    @NotNull
    public static <T extends WarningsFormat> T getFormatByExtension(@NotNull String extension, @NotNull Class<T> type) {
        return getFormats().stream()
                .filter(f -> ArrayUtils.contains(f.extensions(), extension))
                .filter(type::isInstance)
                .map(type::cast)
                .findFirst()
                .orElseThrow(() -> new PelsaTecException("Unknown format: " + extension));
    }
}
