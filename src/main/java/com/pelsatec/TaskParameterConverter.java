/*
 * Builds an AnalyzerConfig from a keyed parameter source that subclasses supply through
 * hasParameter and getParameter. convert scans AnalyzerConfig's picocli option fields and looks up
 * "pelsatec." plus each field name. Each present value becomes arguments under the option's first
 * name, and picocli parses those arguments into a blank config.
 */
package com.pelsatec;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

import picocli.CommandLine;

public abstract class TaskParameterConverter {
    private static final String PREFIX = "pelsatec.";

    protected abstract boolean hasParameter(String key);
    protected abstract Object getParameter(String key);

    public final AnalyzerConfig convert() {
        AnalyzerConfig result = AnalyzerConfig.blankConfig();

        String[] args = Arrays.stream(AnalyzerConfig.class.getDeclaredFields())
                .filter(it -> it.isAnnotationPresent(CommandLine.Option.class))
                .filter(it -> hasParameter(PREFIX + it.getName()))
                .flatMap(field -> {
                    CommandLine.Option option = field.getAnnotation(CommandLine.Option.class);
                    String argumentName = option.names()[0];
                    // A value that is not a String fails here with ClassCastException.
                    String argumentValue = (String) getParameter(PREFIX + field.getName());

                    if (Collection.class.isAssignableFrom(field.getType())) {
                        // A collection value is split on ';' and each piece gets its own option
                        // name, so "a;b" yields name, a, name, b.
                        return Stream.of(argumentValue.split(";"))
                                .flatMap(it -> Stream.of(argumentName, it));
                    } else if (Objects.equals(Boolean.class, field.getType())) {
                        // A Boolean field is passed as a bare flag only for "true", in any letter
                        // case; any other text passes nothing.
                        return Boolean.parseBoolean(argumentValue) ? Stream.of(argumentName) : Stream.empty();
                    } else {
                        return Stream.of(argumentName, argumentValue);
                    }
                })
                .toArray(String[]::new);

        return CommandLine.populateCommand(result, args);
    }
}
