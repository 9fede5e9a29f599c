/*
 * Checks a user-entered base path and returns an error message, or an empty string when the path
 * is accepted. The input is trimmed and blank input passes. On Windows, a relative path that
 * starts with a separator is rejected. Otherwise the first listed bad character sequence found is
 * reported, and the shared character check runs last.
 */
package com.pelsatec.intellij.utils;

import com.pelsatec.PvsOSUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class IDEAPathValidator implements InputValidator<String, String> {

    private static final String VALIDATED_ELEMENT = "path";

    @NotNull
    @Override
    public String validate(@NotNull String suppressBasePath) {

        final String trimmedSuppressBasePath = suppressBasePath.trim();

        if (trimmedSuppressBasePath.isEmpty()) {
            return "";
        }

        final boolean filePathIsAbsolute = new File(trimmedSuppressBasePath).isAbsolute();
        // On Windows, "\dir" has no drive letter, so it is not absolute, yet it starts with a
        // separator and is rejected here.
        if (PvsOSUtils.isWindows()
                && !filePathIsAbsolute
                && (trimmedSuppressBasePath.startsWith("/") || trimmedSuppressBasePath.startsWith("\\"))) {
            return "Relative paths must not begin with a directory separator character!";
        }

        String firstInvalidCharSequence = null;
        int firstInvalidCharSequenceIndex = -1;
        // The order of this list decides which sequence is reported when several occur.
        for (String invalidCharactersSequence : MasksValidator.DirectoryMasksValidator.incorrectPathCharSequences) {
            if (trimmedSuppressBasePath.contains(invalidCharactersSequence)) {
                firstInvalidCharSequence = invalidCharactersSequence;
                firstInvalidCharSequenceIndex = suppressBasePath.indexOf(invalidCharactersSequence);
                break;
            }
        }

        if (firstInvalidCharSequence != null) {
            return InputValidator.formatInvalidCharacterInPathMessage(firstInvalidCharSequence, VALIDATED_ELEMENT, firstInvalidCharSequenceIndex);
        }

        return InputValidator.checkInvalidCharacterInPath(trimmedSuppressBasePath, VALIDATED_ELEMENT, false);
    }
}
