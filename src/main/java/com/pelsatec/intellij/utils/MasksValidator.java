/*
 * Validates directory masks and file name masks. Each subclass supplies forbidden character
 * sequences for Windows and for other systems, and the base class picks one set per instance. The
 * base class rejects input containing any of those sequences, and otherwise runs
 * InputValidator.checkInvalidCharacterInPath with wildcard removal. Each subclass's validate trims
 * the input, passes blank input, and adds a label for the message.
 */
package com.pelsatec.intellij.utils;

import com.pelsatec.PvsOSUtils;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class MasksValidator implements InputValidator<String, String> {
	public static class DirectoryMasksValidator extends MasksValidator {
		private static final String DIRECTORY_PATH_STR = "directory path";
		/**
		 * These are repeated or mixed separator pairs. InputValidator and
		 * SourceTreeRootInputValidator also read this set, so changing it changes their checks
		 * too.
		 */
		public static final Set<String> incorrectPathCharSequences = Set.of("//", "\\\\", "/\\", "\\/");

		@Override
		protected @NotNull Set<String> getWindowsInvalidCharactersSequences() {
			return incorrectPathCharSequences;
		}

		@Override
		protected @NotNull Set<String> get_NOT_WindowsInvalidCharactersSequences() {
			return incorrectPathCharSequences;
		}
		@Override
		public @NotNull String validate(@NotNull String path) {
			final String trimmedPath = path.trim();
			if(trimmedPath.isEmpty())
				return EMPTY_STRING;
			return super.validate(trimmedPath, DIRECTORY_PATH_STR);
		}
	}
	public static class FileNameMasksValidator extends MasksValidator {
		private static final String FILE_NAME_STR = "file name";

		@Override
		protected @NotNull Set<String> getWindowsInvalidCharactersSequences() {
			// On Windows both separators are forbidden in a file name: "a/b" yields "Invalid
			// character sequence '/' in file name by index 1". Elsewhere only "/" is forbidden.
			return Set.of("\\", "/");
		}
		@Override
		protected @NotNull Set<String> get_NOT_WindowsInvalidCharactersSequences() {
			return Set.of("/");
		}
		@Override
		public @NotNull String validate(@NotNull String fileName) {
			final String trimmedFileName = fileName.trim();
			if(trimmedFileName.isEmpty())
				return EMPTY_STRING;
			return super.validate(trimmedFileName, FILE_NAME_STR);
		}
	}

	/**
	 * Runs during base-class construction, before subclass fields are set, so the overrides must
	 * return values that don't depend on subclass instance state.
	 */
	private final Set<String> invalidCharactersSequences = PvsOSUtils.isWindows() ?
			getWindowsInvalidCharactersSequences() : get_NOT_WindowsInvalidCharactersSequences();

	protected abstract @NotNull Set<String> getWindowsInvalidCharactersSequences();
	protected abstract @NotNull Set<String> get_NOT_WindowsInvalidCharactersSequences();

	@Override
	public abstract @NotNull String validate(@NotNull String input);

	protected final @NotNull Set<String> getInvalidCharactersSequences() {
		return invalidCharactersSequences;
	}

	public @NotNull String validate(@NotNull String path, @NotNull String pathItemName) {
		final Set<String> invalidCharactersSequences = getInvalidCharactersSequences();
		// check the simple invalid sequences first
		if(!invalidCharactersSequences.isEmpty()) {
			String firstInvalidCharSequence = null;
			int firstInvalidCharSequenceIndex = -1;
			// Set.of defines no iteration order, so when several sequences occur, which one is
			// reported is not fixed, and the index given is its first occurrence.
			for(String invalidCharactersSequence : invalidCharactersSequences) {
				if(path.contains(invalidCharactersSequence)) {
					firstInvalidCharSequence = invalidCharactersSequence;
					firstInvalidCharSequenceIndex = path.indexOf(invalidCharactersSequence);
					break;
				}
			}
			if(firstInvalidCharSequence != null)
				return InputValidator.formatInvalidCharacterInPathMessage(
						firstInvalidCharSequence,
						pathItemName,
						firstInvalidCharSequenceIndex);
		}
		return InputValidator.checkInvalidCharacterInPath(path, pathItemName, true);
	}
	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	MasksValidator() {}
}
