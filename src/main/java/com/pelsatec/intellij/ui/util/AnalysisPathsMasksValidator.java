/*
 * Checks one analysis path or path mask entered by the user and returns an empty string to accept
 * it, or a message saying why it is rejected.
 */
package com.pelsatec.intellij.ui.util;

import com.pelsatec.intellij.utils.MasksValidator;
import com.pelsatec.toml.format.TomlToJavaObjectSerializableSettings;

import org.jetbrains.annotations.NotNull;

public class AnalysisPathsMasksValidator extends MasksValidator.DirectoryMasksValidator {
    @Override
    public @NotNull String validate(@NotNull String path) {
        final String trimmedPath = path.trim();

        if(trimmedPath.isEmpty()) {
            return "";
        } else if (TomlToJavaObjectSerializableSettings.startedWithGlobPatternSpecialCharacter(trimmedPath)) {
            return "";
        } else if (!TomlToJavaObjectSerializableSettings.isAbsolutePathOrPathMask(trimmedPath)) {
            return "You specified a analysis path or analysis path mask that is not absolute.";
        }
        final String validationError = super.validate(trimmedPath, "analysis path or analysis path mask");
        return validationError;
    }
}
