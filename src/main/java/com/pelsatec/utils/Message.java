package com.pelsatec.utils;

import com.pelsatec.Utils;
import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;
import com.pelsatec.rules.CSharpRulesDefinition;
import com.pelsatec.rules.JavaRulesDefinition;
import com.pelsatec.rules.PvsRulesDefinition;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.sonar.api.batch.rule.Severity;

/**
 * One analyzer message of a report, in the form the issues loader sensor turns into an issue.
 * Paths are absolute: a leading {@link WarningPosition#SOURCE_TREE_ROOT_MARK} stands for the source
 * tree root, and other relative paths are taken from the project's base directory.
 *
 * @param <T> the report entry the message is read from
 */
public abstract class Message<T> {
    public final String errorCode;
    /**
     * "CWE-476" for example, or empty when the message has no CWE identifier.
     */
    public final String cweCategory;
    /**
     * The lines a message of a .plog report points at in its file, the first of them its own line.
     */
    public final List<Integer> lineExtension = new ArrayList<>();
    /**
     * Where a message of a .json report points, file by file, its own line first.
     */
    public final List<Position> positions = new ArrayList<>();

    private final WarningLevel level;
    private final String filePath;
    private final int line;
    private final String description;

    /**
     * linesNumbers is filled as positions are merged, so the list passed in must be mutable.
     */
    public static class Position {
        public final String file;
        public final List<Integer> linesNumbers;

        public Position(String file, List<Integer> linesNumbers) {
            this.file = file;
            this.linesNumbers = linesNumbers;
        }
    }

    /**
     * @param displayCwe   the description starts with the CWE identifier, e.g. "[CWE-476] ..."
     * @param displayMisra a message of a MISRA rule starts with its SAST identifier
     */
    protected Message(Warning warning, String baseDirAbs, String sourceTreeRoot,
                      boolean displayCwe, boolean displayMisra) {
        level = warning.level;
        errorCode = warning.code;
        // A cwe of 0 means none. 476 gives "CWE-476".
        cweCategory = warning.cwe == 0 ? "" : "CWE-" + warning.cwe;

        StringBuilder text = new StringBuilder();
        // The CWE tag comes before the MISRA tag. With both set, the text reads "[CWE-476] [<sast
        // id>] <message>".
        if (displayCwe && !cweCategory.isEmpty()) {
            text.append('[').append(cweCategory).append("] ");
        }
        // The SAST tag is added only for codes in the MISRA group and only when the SAST id is not
        // blank. The id is trimmed.
        if (displayMisra && AnalyzerType.GetAnalyzerType(errorCode) == AnalyzerType.MISRA
                && StringUtils.isNotBlank(warning.sastId)) {
            text.append('[').append(warning.sastId.trim()).append("] ");
        }
        description = text.append(warning.message).toString();

        final Optional<WarningPosition> first = warning.getFirstPosition();
        filePath = getAbsolutePath(first.map(position -> position.file).orElse(null), baseDirAbs, sourceTreeRoot);
        line = first.map(position -> position.line).orElse(0);
    }

    /**
     * Empty for a path that is null or empty.
     */
    protected static String getAbsolutePath(String file, String baseDirAbs, String sourceTreeRoot) {
        if (file == null || file.isEmpty()) {
            return "";
        }
        // The mark is replaced by the source tree root only when a root is given. Otherwise the
        // path keeps the mark and falls through to the base directory.
        if (sourceTreeRoot != null && file.startsWith(WarningPosition.SOURCE_TREE_ROOT_MARK)) {
            file = Utils.normalizePath(sourceTreeRoot)
                    + Utils.normalizePath(file).substring(WarningPosition.SOURCE_TREE_ROOT_MARK.length());
        }
        // Relative paths are taken from the project's base directory.
        return new File(file).isAbsolute() ? file : new File(baseDirAbs, file).getPath();
    }

    /**
     * Analyzer failures tell the language of their analyzer by their code, whatever file they are
     * on: the Java analyzer's failures go to the Java repository and the C# ones (V051, V052) to
     * the C# one. A C/C++ failure keeps the language of its file, and without a file it goes to the
     * combined C/C++/C# repository. Other codes keep the language they are given.
     */
    public static String getLanguageFromErrorCode_if_isSpecialDiagnostic(String code, String lang) {
        // Java failure codes are checked before the categorizer, so they always go to the Java
        // repository.
        if (Warning.JAVA_FAILS_WARNINGS_ERROR_CODES.contains(code)) {
            return JavaRulesDefinition.REPO_LANG;
        }

        final Pair<WarningGroup, WarningLanguage> category = WarningCategorizer.byName(code);
        if (category.getKey() != WarningGroup.FAILS) {
            return lang;
        }
        if (category.getValue() == WarningLanguage.CS) {
            return CSharpRulesDefinition.REPO_LANG;
        }
        // An empty language means the failure has no file.
        return lang.isEmpty() ? PvsRulesDefinition.REPO_LANG : lang;
    }

    /**
     * Alike for the same message read from any report: its code, file, line and text.
     */
    public String getHash() {
        // The fields are joined with newlines, so the same message from .plog and .json reports
        // gives equal hashes and can be matched.
        return String.join("\n", errorCode, filePath, String.valueOf(line), description);
    }

    /**
     * Empty when the message is about the whole project.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 0 when the message has no file.
     */
    public int getLine() {
        return line;
    }

    /**
     * Failures (level 0) block; the three levels of the analyzer give critical, major and minor.
     */
    public Severity getSeverity() {
        // The arguments map levels 0 to 3 in order: a failure gives BLOCKER and level 3 gives
        // MINOR.
        return level.match(Severity.BLOCKER, Severity.CRITICAL, Severity.MAJOR, Severity.MINOR);
    }

    public String getDescription() {
        return description;
    }
}
