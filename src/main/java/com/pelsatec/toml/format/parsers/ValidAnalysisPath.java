/*
 * Base class for analysis paths that parsed successfully. It writes itself as "<type toml
 * value>=<path>" and builds an absolute, normalized copy of itself against a given directory.
 * Subclasses supply the path type and the factory that wraps the resolved text.
 * getAbsoluteNormalizedPathCandidate decides whether to resolve, then hands the text to that
 * factory.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.toml.TomlValueToStringConverter;
import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;
import com.pelsatec.toml.format.pathfilters.PathFilterInterpreter;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public abstract class ValidAnalysisPath extends AnalysisPath implements TomlValueToStringConverter {
    @NotNull
    public static String createTomlString(@NotNull AnalysisPathType analysisPathType, @NotNull String analysisPath) {
        // The path type's TOML value and the path are joined with '='. This is the form returned
        // by getTomlString and toString.
        return analysisPathType.tomlValue + "=" + analysisPath;
    }

    protected ValidAnalysisPath(@NotNull String analysisPath) {
        super(analysisPath);
    }

    @NotNull
    protected abstract AnalysisPathType getAnalysisPathType();

    @Override
    @NotNull
    public String getTomlString() {
        return createTomlString(getAnalysisPathType(), getAnalysisPath());
    }

    @Override
    @NotNull
    public String toString() {
        return getTomlString();
    }

    @NotNull
    public abstract AbsoluteNormalizedValidAnalysisPath createAbsoluteNormalizedValidAnalysisPath(@NotNull String analysisPath);

    @NotNull
    public AbsoluteNormalizedValidAnalysisPath getAbsoluteNormalizedPathCandidate(@NotNull Path directory) {
        String absoluteNormalizePathCandidate;
        final String analysisPath = this.getAnalysisPath();

        // Text that starts with a glob special character, or is already an absolute path or mask,
        // is kept unchanged so that resolving it against the directory cannot alter it.
        if (
                TomlToJavaObjectSerializableSettings.startedWithGlobPatternSpecialCharacter(analysisPath)
                || TomlToJavaObjectSerializableSettings.isAbsolutePathOrPathMask(analysisPath)
        ) {
            absoluteNormalizePathCandidate = analysisPath;
        }
        else {
            try {
                // resolve plus normalize folds "..": directory /a with "../b" gives /b. normalize
                // also drops a trailing separator, which marks a folder, so it is put back.
                absoluteNormalizePathCandidate = directory.resolve(analysisPath).normalize()
                        + (PathFilterInterpreter.isExplicitDirectoryPath(analysisPath) ? File.separator : "");
            }
            catch (InvalidPathException ignored) {
                // Text the file system refuses is joined to the directory as plain text, without
                // normalizing. PathFilterInterpreter later turns such unparseable text into a glob
                // filter.
                absoluteNormalizePathCandidate = directory + File.separator + analysisPath;
            }
        }

        return createAbsoluteNormalizedValidAnalysisPath(absoluteNormalizePathCandidate);
    }
}
