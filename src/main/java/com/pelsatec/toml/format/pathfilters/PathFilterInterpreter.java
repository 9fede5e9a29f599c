/*
 * Turns one resolved include or exclude path into a PathFilter. The kind of path sets the state:
 * include gives ENABLE and exclude gives DISABLE. The text picks the filter. Glob syntax, or text
 * the file system rejects, gives a GlobPathFilter. A trailing separator gives a
 * DirectoryPathFilter, and anything else a RegularFilePathFilter.
 */
package com.pelsatec.toml.format.pathfilters;

import com.pelsatec.toml.format.parsers.AbsoluteNormalizedValidAnalysisPath;
import com.pelsatec.toml.format.parsers.ExcludePath;
import com.pelsatec.toml.format.parsers.IncludePath;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Интерпретатор фильтров для определения действия над путём при проверке.
 */
public class PathFilterInterpreter {
    /**
     * Интерпретирует {@link AbsoluteNormalizedValidAnalysisPath} в {@link PathFilter}.
     * @param absoluteNormalizedValidAnalysisPath - значение для интерпретации
     * @return значение на основе входного значения
     */
    @NotNull
    public PathFilter interpret(@NotNull AbsoluteNormalizedValidAnalysisPath absoluteNormalizedValidAnalysisPath) {
        // The state is worked out first, so an unhandled subclass throws before any path is
        // parsed.
        final State state = getState(absoluteNormalizedValidAnalysisPath);
        final String analysisPath = absoluteNormalizedValidAnalysisPath.getAnalysisPath();

        // Glob text is checked before Path.of, because '*' and '?' can be rejected as path
        // characters on some file systems.
        if (isGlob(analysisPath)) {
            return new PathFilter.GlobPathFilter(analysisPath, state);
        }

        final Path absoluteNormalizedPath;

        try {
            // normalize folds "." and ".." again, so the stored path compares equal to paths given
            // in plain form.
            absoluteNormalizedPath = Path.of(analysisPath).normalize();
        }
        catch (InvalidPathException ignored) { // Недопустимый для файловой системы путь трактуется как glob
            return new PathFilter.GlobPathFilter(analysisPath, state);
        }

        // The raw text is checked here because Path drops a trailing separator. For example,
        // "/a/b/" gives a directory filter over /a/b.
        if (isExplicitDirectoryPath(analysisPath)) {
            return new PathFilter.DirectoryPathFilter(absoluteNormalizedPath, state);
        }

        return new PathFilter.RegularFilePathFilter(absoluteNormalizedPath, state);
    }

    @NotNull
    private static State getState(@NotNull AbsoluteNormalizedValidAnalysisPath absoluteNormalizedValidAnalysisPath) {
        if (absoluteNormalizedValidAnalysisPath instanceof IncludePath) {
            return State.ENABLE;
        }
        else if (absoluteNormalizedValidAnalysisPath instanceof ExcludePath) {
            return State.DISABLE;
        }

        // Only IncludePath and ExcludePath are handled; any other subclass throws
        // IllegalArgumentException with its class name.
        throw new IllegalArgumentException(String.format("It is not taken into account that class '%s' is inherited from class '%s'", absoluteNormalizedValidAnalysisPath.getClass().getName(), ValidAnalysisPath.class.getName()));
    }

    private static boolean isGlob(@NotNull String pathOrPathMask) {
        // Any '*' or '?' anywhere, or the "glob:" prefix, makes the text a glob, as in
        // "/src/file?.c".
        return PathFilter.GlobPathFilter.startsWithGlobPrefix(pathOrPathMask) || pathOrPathMask.contains("*") || pathOrPathMask.contains("?");
    }

    /**
     * Если паттерн указывает на каталог.
     * @param pathOrPathMask - паттерн
     * @return паттерн указывает на каталог
     */
    public static boolean isExplicitDirectoryPath(@NotNull String pathOrPathMask) {
        // On Windows a trailing backslash or forward slash marks a directory; elsewhere only '/'
        // does. For example, "/a/b" is false.
        return pathOrPathMask.endsWith(File.separator)  || File.separatorChar == '\\' && pathOrPathMask.endsWith(PathFilter.GlobPathFilter.NORMALIZED_PATH_PARTS_SEPARATOR);
    }
}
