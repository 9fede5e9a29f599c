/*
 * Checks a source tree root path, and blank input passes. Otherwise the path must be absolute,
 * must contain no repeated or mixed separators, and must parse on the default file system. The
 * first failing check's message is returned, or an empty string if all pass.
 */
package com.pelsatec.intellij.utils;

import com.pelsatec.PvsOSUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SourceTreeRootInputValidator implements InputValidator<String, String> {
	protected static final String SOURCE_TREE_ROOT_STR = "path";

	@Override
	public @NotNull String validate(@NotNull String sourceTreeRoot) {
		final String trimmedSourceTreeRoot = sourceTreeRoot.trim();
		if(trimmedSourceTreeRoot.isEmpty())
			return EMPTY_STRING;

		boolean filePathIsAbsolute = (new File(trimmedSourceTreeRoot)).isAbsolute();
		if (PvsOSUtils.isWindows()) {
			// On Windows, paths starting with a separator are rejected even when File reports them
			// as absolute, as it does for UNC paths like \\server\share.
			if (!filePathIsAbsolute
					|| trimmedSourceTreeRoot.startsWith("/")
					|| trimmedSourceTreeRoot.startsWith("\\"))
				return "Only local rooted paths (i.e. c:\\foldername\\...) are supported!";
		} else {
			if (!filePathIsAbsolute)
				return "Only local rooted paths (i.e. /home/foldername/...) are supported!";
		}

		// look for repeated or mixed path separators
		String firstInvalidCharSequence = null;
		int firstInvalidCharSequenceIndex = -1;
		for(String invalidCharactersSequence : MasksValidator.DirectoryMasksValidator.incorrectPathCharSequences) {
			// This scan uses the untrimmed input, so a reported index counts any leading spaces.
			if(sourceTreeRoot.contains(invalidCharactersSequence)) {
				firstInvalidCharSequence = invalidCharactersSequence;
				firstInvalidCharSequenceIndex = sourceTreeRoot.indexOf(invalidCharactersSequence);
				break;
			}
		}
		if(firstInvalidCharSequence != null)
			return InputValidator.formatInvalidCharacterInPathMessage(
					firstInvalidCharSequence,
					SOURCE_TREE_ROOT_STR,
					firstInvalidCharSequenceIndex);
		return InputValidator.checkInvalidCharacterInPath(
				trimmedSourceTreeRoot,
				SOURCE_TREE_ROOT_STR,
				false);
	}
}
