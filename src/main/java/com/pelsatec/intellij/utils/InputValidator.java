/*
 * Declares a validator contract that maps an input to a result, plus shared static helpers that
 * build error messages and check a path's characters against the platform's default file system.
 * For these helpers an empty string means the path passed, and any other string is the message to
 * show.
 */
package com.pelsatec.intellij.utils;

import com.pelsatec.PvsOSUtils;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

public interface InputValidator<Input, ValidationResult> {
	String EMPTY_STRING = "";

	public static String formatInvalidCharacterInPathMessage(@NotNull String charSequence,
															 @NotNull String pathItemName,
															 int index) {
		return String.format("Invalid character sequence '%s' in %s by index %s",
				charSequence,
				pathItemName,
				index);
	}
	public static @NotNull String checkInvalidCharacterInPath(@NotNull String path,
															  @NotNull String pathItemName,
															  boolean removeWildCardCharactersBeforeCheck) {
		String trimmedPath = path.trim();
		if(trimmedPath.isEmpty())
			return EMPTY_STRING;
		@NotNull String pathPossibleWithoutWildCardCharacters;
		if(removeWildCardCharactersBeforeCheck) {
			pathPossibleWithoutWildCardCharacters = PvsIntellijPluginsUtils.replaceWildCardCharset(trimmedPath);
			if(PvsOSUtils.isWindows()) {
				// strip leading UNC-like prefixes until none is left
				boolean startedFromAnyUNCPath;
				// Prefixes are removed repeatedly: on Windows "////x" loses "//" twice and becomes
				// "x", so leading separator pairs never reach Paths.get.
				do {
					startedFromAnyUNCPath = false;
					for(String UNCWindowsPathStart : MasksValidator.DirectoryMasksValidator.incorrectPathCharSequences) {
						if(pathPossibleWithoutWildCardCharacters.startsWith(UNCWindowsPathStart)) {
							pathPossibleWithoutWildCardCharacters =
									pathPossibleWithoutWildCardCharacters.substring(UNCWindowsPathStart.length());
							startedFromAnyUNCPath = true;
							break;
						}
					}
				} while(startedFromAnyUNCPath);
			}
		} else {
			pathPossibleWithoutWildCardCharacters = trimmedPath;
		}

		// validate that we're using valid chars for the platform
		try {
			// Paths.get throws InvalidPathException for characters the default file system
			// rejects, and the parsed path itself is discarded.
			Paths.get(pathPossibleWithoutWildCardCharacters);
		} catch(InvalidPathException e) {
			int invalidCharIndex = e.getIndex();
			// An index of -1 means no position is known, so the exception's own message is
			// returned. When wildcards or prefixes were removed, positions may have shifted, so
			// the index is mapped back to the first occurrence of the offending character in the
			// trimmed path.
			return invalidCharIndex == -1 ? 
					e.getMessage() : 
					formatInvalidCharacterInPathMessage(
							String.valueOf(pathPossibleWithoutWildCardCharacters.charAt(invalidCharIndex)),
							pathItemName,
							removeWildCardCharactersBeforeCheck ? 
									trimmedPath.indexOf(pathPossibleWithoutWildCardCharacters.charAt(invalidCharIndex)) : 
									invalidCharIndex);
		}
		return EMPTY_STRING;
	}

	@NotNull ValidationResult validate(@NotNull Input input);
}
