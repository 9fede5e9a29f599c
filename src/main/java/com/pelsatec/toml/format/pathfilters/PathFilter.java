/*
 * Filters that map a path to ENABLE, DISABLE or PASSTHRU, where PASSTHRU means the filter does not
 * apply. Three record kinds cover exact files, directory subtrees and glob patterns. Each returns
 * its configured state on a match and PASSTHRU otherwise. Because they implement Function,
 * RecursiveFilterAdapter can chain them and take the first answer that is not PASSTHRU.
 */
package com.pelsatec.toml.format.pathfilters;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Модель фильтра, определяющая действие над путём для разрешения/запрета.
 */
public interface PathFilter extends Function<Path, State>  {
    @NotNull
    State test(@NotNull Path path);

    /**
     * apply delegates to test so that a filter fits the Function-based chain.
     */
    @NotNull @Override
    default State apply(@NotNull Path path) { return test(path); }

    /**
     * Представляет обычный путь в качестве фильтра, проверяя путь на точное совпадение с {@link #file}.
     */
    @SuppressWarnings("ClassCanBeRecord")
    record RegularFilePathFilter(@NotNull Path file, @NotNull State state) implements PathFilter {
        @NotNull
        @Override
        public State test(@NotNull Path path) {
            // A match needs an equal path that exists as a regular file. A missing file, or a
            // directory with the same name, passes through.
            return file.equals(path) && Files.isRegularFile(path) ? state : State.PASSTHRU;
        }
    }

    /**
     * Представляет путь в качестве фильтра, проверяя путь на принадлежность каталогу {@link #directory} (включая вложенные каталоги).
     */
    @SuppressWarnings("ClassCanBeRecord")
    record DirectoryPathFilter(@NotNull Path directory, @NotNull State state) implements PathFilter {
        @NotNull
        @Override
        public State test(@NotNull Path path) {
            // The directory itself matches only if it exists as a directory. Any deeper path under
            // it matches by name prefix alone, whether or not it exists. startsWith compares whole
            // name elements, so /a/bc is not under /a/b.
            return directory.equals(path) && Files.isDirectory(path) || path.getNameCount() > directory.getNameCount() && path.startsWith(directory) ? state : State.PASSTHRU;
        }
    }

    /**
     * Представляет паттерн glob в качестве фильтра.
     */
    @SuppressWarnings("ClassCanBeRecord")
    record GlobPathFilter(@NotNull PathMatcher matcher, @NotNull State state) implements PathFilter {
        /**
         * Glob patterns are matched with forward slashes, and a trailing one marks a directory.
         */
        @NotNull public static final String NORMALIZED_PATH_PARTS_SEPARATOR = "/";

        @NotNull private static final String GLOB_PREFIX = "glob:";
        @NotNull private static final String TWO_STARS = "**";
        @NotNull private static final Pattern STARS = Pattern.compile("\\*+");

        GlobPathFilter(@NotNull String pattern, @NotNull State state) {
            this(getMatcher(pattern), state);
        }

        public static boolean startsWithGlobPrefix(@NotNull String str) {
            return str.startsWith(GLOB_PREFIX);
        }

        @NotNull
        private static PathMatcher getMatcher(@NotNull String pattern) {
            // On Windows, backslashes are turned into forward slashes so that one glob form works
            // everywhere.
            String patternWithOnlyForwardSlash = File.separatorChar == '\\' ? pattern.replace("\\", NORMALIZED_PATH_PARTS_SEPARATOR) : pattern;
            String patternWithOnlyForwardSlashAndOnlyTwoStarCharsInARow = STARS.matcher(patternWithOnlyForwardSlash).replaceAll(TWO_STARS);
            String normalizedWithTwoStarInEndIfExplicitDirectory = patternWithOnlyForwardSlashAndOnlyTwoStarCharsInARow.endsWith(NORMALIZED_PATH_PARTS_SEPARATOR) ? patternWithOnlyForwardSlashAndOnlyTwoStarCharsInARow + TWO_STARS : patternWithOnlyForwardSlashAndOnlyTwoStarCharsInARow;

            // The "glob:" prefix is added only when it is missing, so a pattern written with it
            // keeps a single prefix.
            return FileSystems.getDefault().getPathMatcher(startsWithGlobPrefix(normalizedWithTwoStarInEndIfExplicitDirectory) ? normalizedWithTwoStarInEndIfExplicitDirectory : GLOB_PREFIX + normalizedWithTwoStarInEndIfExplicitDirectory);
        }

        @NotNull
        @Override
        public State test(@NotNull Path path) {
            // The matcher compares against the whole path exactly as given.
            return matcher.matches(path) ? state : State.PASSTHRU;
        }
    }
}
