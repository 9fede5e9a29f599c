package com.pelsatec;

import com.pelsatec.rules.DisabledByDefault;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import org.reflections.Reflections;

/**
 * What is known of a rule before the analysis: the rules package is scanned once for rule classes
 * marked {@link DisabledByDefault}. A rule absent from {@link #WARNINGS} is enabled by default.
 */
public final class WarningInfo {
    /**
     * Built once, when the class loads. It is keyed by simple name, so two annotated classes with
     * the same simple name in different packages make toMap throw, and class loading fails.
     */
    public static final Map<String, WarningInfo> WARNINGS = Collections.unmodifiableMap(
            new Reflections(DisabledByDefault.class.getPackage().getName())
                    .getTypesAnnotatedWith(DisabledByDefault.class).stream()
                    .collect(Collectors.toMap(Class::getSimpleName, rule -> new WarningInfo(true))));

    private final boolean mDisabledByDefault;

    private WarningInfo(boolean disabledByDefault) {
        mDisabledByDefault = disabledByDefault;
    }

    public boolean isDisabledByDefault() {
        return mDisabledByDefault;
    }
}
