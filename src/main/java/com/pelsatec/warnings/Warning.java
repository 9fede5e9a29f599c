package com.pelsatec.warnings;

import com.google.common.base.Strings;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PelsaTecAnalyzerFailedException;
import com.pelsatec.PelsaTecCoreStartupException;
import com.pelsatec.PelsaTecEmptyLicenseException;
import com.pelsatec.PelsaTecException;
import com.pelsatec.PelsaTecLicenseException;
import com.pelsatec.PelsaTecTimeoutException;
import com.pelsatec.WarningGroup;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static java.util.Objects.nonNull;

/**
 * A warning (or an error) reported by the PVS-Studio analyzer.
 */
public class Warning {

    /** Field separator in the error info. */
    public static final String ERROR_INFO_FIELD_SEPARATOR = "<#~>";
    /** Separator of raw file lines. */
    public static final char RAW_FILE_LINES_SEPARATOR = '\0';


    // Pseudo errors. No position information for them.
    /** An error code indicating that the license should be renewed. */
    public static final String ERROR_CODE_RENEW = "Renew";
    /** An error code indicating that a newer version of the analyzer is available. */
    public static final String ERROR_CODE_UPDATE = "Update";
    /** An error code indicating that a trial license is used. */
    public static final String ERROR_CODE_TRIAL = "Trial";

    // Error codes of analyzer failures that can be interpreted by the plugin.

    public static final String V019 = "V019";
    /** The analyzer has failed. */
    public static final String V061 = "V061";
    /** PVS-Studio core startup failed. */
    public static final String V062 = "V062";
    /** The analysis timed out. */
    public static final String V063 = "V063";
    /** Some fragments of the code can't be analyzed. */
    public static final String V064 = "V064";
    /** Unable to establish the project structure. */
    public static final String V065 = "V065";

    public static final List<String> JAVA_FAILS_WARNINGS_ERROR_CODES = Collections.unmodifiableList(Arrays.asList(
        V061, V062, V063, V064, V065
    ));

    /** A dummy {@link Warning} that is shown when no issues were found. */
    public static final Warning NO_ISSUES = new Warning(
            "",
            "Congratulations! PVS-Studio has not found any issues in your source code!",
            WarningLevel.LEVEL_1);
    /** A dummy {@link Warning} that is shown if no sources were found. */
    public static final Warning NO_SOURCES_FOUND = new Warning(
            "",
            "No sources were found.",
            WarningLevel.LEVEL_1);

    /**
     * Generate "an update is available" message.
     * @param latestVersion Version number
     * @return Update message
     */
    public static Warning updateMessage(@NotNull String latestVersion) {
        return new Warning(
            ERROR_CODE_UPDATE,
            String.format("A newer version of PVS-Studio is available (%s)", latestVersion),
            WarningLevel.LEVEL_1);
    }

    /**
    * Create a warning about the upcoming expiration of the license.
    * @param daysLeft Remaining days until the expiration of the license
    * @return Message about the expiration of the license
    */
    public static Warning monthExpirationMessage(long daysLeft) {
        return new Warning(
            ERROR_CODE_RENEW,
            String.format("Your license will expire in %s days. Click 'Renew' to learn more or contact us via the Feedback form on our website.", daysLeft),
            WarningLevel.LEVEL_1);
    }

    // Analyzer error messages.
    public static Warning modelBuildFailedMessage(@NotNull String moduleName) {
        return new Warning(
            V065,
            String.format("Unable to start the analysis on '%s' module.", moduleName),
            WarningLevel.LEVEL_0);
    }

    public static Warning modelBuildFailedCliMessage(@NotNull String pvsPluginName) {
        return new Warning(
            V065,
            String.format("Unable to start analysis of several modules. Try launching analysis with the %s.", pvsPluginName),
            WarningLevel.LEVEL_0);
    }

    public static Warning noFreeLicenseMessage(@NotNull WarningPosition position) {
        final String message =
                "To use free version of PVS-Studio, source code files are required to start with a special comment.";
        return new Warning("V009", message, WarningLevel.LEVEL_0, position);
    }

    public static Warning ruleExceptionWarning(Exception e, String ruleName) {
        return new Warning(V064, String.format("A code fragment cannot be analyzed with rule '%s'.", ruleName), WarningLevel.LEVEL_0).addStacktrace(e);
    }

    /** The full code of the error diagnostic. Empty string is an unknown code. */
    @NotNull public String code = "";
    /**
     * Error identification number in the Common Weakness Enumeration system.
     * @see <a href="https://cwe.mitre.org/data/index.html">CWE Index</a>
     * */
    public int cwe = 0;
    /** SAST identifier of the warning. */
    @Nullable
    public String sastId;
    /** The importance of the error: 0, 1, 2, or 3. */
    @NotNull public WarningLevel level = WarningLevel.LEVEL_0;
    /** The warnings list of the sources lines of the analyzer error. */
    @NotNull public List<WarningPosition> positions = new ArrayList<>();
    /** An error message generated by the analyzer. */
    @NotNull public String message = "";
    /** Stacktrace of an exception. */
    @Nullable public List<String> stacktrace;
    /** Projects the warning belongs to. */
    @NotNull public final List<String> projects = new ArrayList<>();


    public boolean favorite = false;
    /** The warning is marked as false positive. */
    public boolean falseAlarm = false;
    /** A list of file paths to the analyzed source files. */
    @NotNull public List<String> analyzedSourceFiles = new ArrayList<>();

    /**
     * Identity fields compared here exclude projects and analyzedSourceFiles, so warnings
     * differing only there are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof Warning))
            return false;
        Warning w2 = (Warning) other;
        return
                cwe == w2.cwe &&
                code.equals(w2.code) &&
                Objects.equals(sastId, w2.sastId) &&
                level == w2.level &&
                positions.equals(w2.positions) &&
                message.equals(w2.message) &&
                Objects.equals(stacktrace, w2.stacktrace) &&
                favorite == w2.favorite &&
                falseAlarm == w2.falseAlarm
        ;
    }

    @Override
    public int hashCode() {
        // Uses only the code and the first position, both also compared in equals, so equal
        // warnings hash alike; with no positions the constant 1 stands in for the first position.
        return Objects.hash(code, positions.isEmpty() ? 1 : positions.get(0));
    }

    /**
     * Create a warning from a JSON report entry of version 2.
     * @param rawJson JSON report entry of version 2
     */
    public Warning(@NotNull RawJsonVersion2 rawJson) {
        code = rawJson.code;
        message = rawJson.message;

        Boolean rawJsonFalseAlarm = rawJson.falseAlarm;
        if (nonNull(rawJsonFalseAlarm)) {
            falseAlarm = rawJsonFalseAlarm;
        }

        Integer rawJsonCwe = rawJson.cwe;
        if (nonNull(rawJsonCwe)) {
            cwe = rawJsonCwe;
        }

        String rawJsonSastId = rawJson.sastId;
        if (StringUtils.isNotBlank(rawJsonSastId)) {
            sastId = rawJsonSastId.trim();
        }

        String rawJsonProjects = rawJson.projects;
        if (nonNull(rawJsonProjects)) {
            projects.addAll(Arrays.asList(rawJsonProjects.split(",")));
        }

        String[] rawJsonSourceFiles = rawJson.analyzedSourceFiles;
        if (nonNull(rawJsonSourceFiles)) {
            analyzedSourceFiles = Arrays.asList(rawJsonSourceFiles);
        }

        switch (rawJson.level) {
            case 1: level = WarningLevel.LEVEL_1; break;
            case 2: level = WarningLevel.LEVEL_2; break;
            case 3: level = WarningLevel.LEVEL_3; break;
            default: level = WarningLevel.LEVEL_0;
        }

        // Renew, Update and Trial are pseudo codes without a number; they still get positions read
        // below, case-insensitively.
        boolean codeNotNumber =  code.equalsIgnoreCase(ERROR_CODE_RENEW) ||
                code.equalsIgnoreCase(ERROR_CODE_UPDATE) ||
                code.equalsIgnoreCase(ERROR_CODE_TRIAL);

        Optional<Integer> codeOpt = getCode();
        WarningGroup warningGroup = codeOpt.isPresent() ? WarningGroup.byCode(codeOpt.get()) : WarningGroup.UNKNOWN;

        // Entries whose code is neither a pseudo code nor a known group keep no positions, and
        // CWE, SAST and projects are still set above.
        if (codeNotNumber || warningGroup != WarningGroup.UNKNOWN) {
            // V004 returns before positions are read, so it always has an empty position list.
            if ("V004".equals(code)) {
                return;
            }

            // Only FAILS-group warnings may come without source locations; any other one with an
            // empty list is rejected.
            if (warningGroup != WarningGroup.FAILS && rawJson.sourceLocations.length == 0) {
                throw new PelsaTecException("'source-locations' for a warning cannot be empty");
            }

            // linear source location -> Warning::Position conversion
            for (RawJsonVersion2.SourceLocation sourceLocation : rawJson.sourceLocations) {
                String filePath = sourceLocation.filePath;
                if (filePath == null) {
                    throw new PelsaTecException("Invalid 'source-locations', 'file' is null");
                }

                RawJsonVersion2.SourceLocation.Position[] sourceLocationPositions = sourceLocation.positions;
                if (sourceLocationPositions == null || sourceLocationPositions.length == 0) {
                    throw new PelsaTecException("'positions' for a 'source-locations' cannot be empty");
                }

                for (RawJsonVersion2.SourceLocation.Position sourceLocationPosition : sourceLocationPositions) {
                    Integer lineBegin = sourceLocationPosition.lineBegin;
                    Integer lineEnd = sourceLocationPosition.lineEnd;
                    int correctLineBegin;
                    int correctLineEnd;
                    // A missing end takes the begin and a missing begin takes the end; zero or
                    // negative values fall back to the default position, e.g. begin 7 with no end
                    // gives lines 7..7.
                    if (lineBegin != null && lineEnd != null) {
                        /* bothExists */
                        correctLineBegin = lineBegin > 0 ? lineBegin : WarningPosition.DEFAULT.line;
                        correctLineEnd = lineEnd > 0 ? lineEnd : WarningPosition.DEFAULT.endLine;
                    } else if (lineBegin != null) {
                        /* lineBeginOnly */
                        correctLineBegin = lineBegin > 0 ? lineBegin : WarningPosition.DEFAULT.line;
                        correctLineEnd = correctLineBegin;
                    } else if (lineEnd != null) {
                        /* lineEndOnly */
                        correctLineEnd = lineEnd > 0 ? lineEnd : WarningPosition.DEFAULT.endLine;
                        correctLineBegin = correctLineEnd;
                    } else {
                        /* nothingExists */
                        correctLineBegin = WarningPosition.DEFAULT.line;
                        correctLineEnd = WarningPosition.DEFAULT.endLine;
                    }

                    Integer columnBegin = sourceLocationPosition.columnBegin;
                    Integer columnEnd = sourceLocationPosition.columnEnd;
                    int correctColumnBegin;
                    int correctColumnEnd;
                    // Columns follow the same rules as lines: a missing side copies the other, and
                    // values below 1 use the default.
                    if (columnBegin != null && columnEnd != null) {
                        /* bothExists */
                        correctColumnBegin = columnBegin > 0 ? columnBegin : WarningPosition.DEFAULT.column;
                        correctColumnEnd = columnEnd > 0 ? columnEnd : WarningPosition.DEFAULT.endColumn;
                    } else if (columnBegin != null) {
                        /* columnBeginOnly */
                        correctColumnBegin = columnBegin > 0 ? columnBegin : WarningPosition.DEFAULT.column;
                        correctColumnEnd = correctColumnBegin;
                    } else if (columnEnd != null) {
                        /* columnEndOnly */
                        correctColumnEnd = columnEnd > 0 ? columnEnd : WarningPosition.DEFAULT.endColumn;
                        correctColumnBegin = correctColumnEnd;
                    } else {
                        /* nothingExists */
                        correctColumnBegin = WarningPosition.DEFAULT.column;
                        correctColumnEnd = WarningPosition.DEFAULT.endColumn;
                    }

                    positions.add(
                        new WarningPosition(
                            filePath,
                            correctLineBegin,
                            correctLineEnd,
                            correctColumnBegin,
                            correctColumnEnd,
                            new NavigationInfo(
                                sourceLocationPosition.prevLineHash,
                                sourceLocationPosition.currLineHash,
                                sourceLocationPosition.nextLineHash
                            )
                        )
                    );
                }
            }
        }
    }

    /**
     * Create a warning from a JSON report entry of version 1.
     * @param rawJson JSON report entry of version 1
     */
    public Warning(@NotNull RawJson rawJson) {
        code = rawJson.code;
        message = rawJson.message;
        falseAlarm = rawJson.falseAlarm;
        analyzedSourceFiles = Arrays.asList(rawJson.analyzedSourceFiles);

        switch (rawJson.level) {
            case 1: level = WarningLevel.LEVEL_1; break;
            case 2: level = WarningLevel.LEVEL_2; break;
            case 3: level = WarningLevel.LEVEL_3; break;
            default: level = WarningLevel.LEVEL_0;
        }

        boolean codeNotNumber =  code.equalsIgnoreCase(ERROR_CODE_RENEW) ||
                code.equalsIgnoreCase(ERROR_CODE_UPDATE) ||
                code.equalsIgnoreCase(ERROR_CODE_TRIAL);

        // Any first letter is accepted here, unlike getCode which needs a leading "V"; an empty
        // code or non-digit tail gives UNKNOWN.
        WarningGroup warningGroup = !code.isEmpty()
                && NumberUtils.isDigits(code.substring(1))
                ? WarningGroup.byCode(Integer.parseInt(code.substring(1)))
                : WarningGroup.UNKNOWN;

        if (codeNotNumber || warningGroup != WarningGroup.UNKNOWN) {
            if ("V004".equals(code)) {
                return;
            }

            if (warningGroup != WarningGroup.FAILS && rawJson.positions.length == 0) {
                throw new PelsaTecException("'positions' for a warning cannot be empty");
            }

            // Whether the extended format is used is decided by the first position only and
            // applied to all of them.
            boolean isExtendedFormat = rawJson.positions.length > 0
                && rawJson.positions[0].isExtendedFormat();

            for (int i = 0; i < rawJson.positions.length; i++) {
                RawJson.Position position = rawJson.positions[i];
                String filePath = position.filePath;
                if (filePath == null) {
                    throw new PelsaTecException("Invalid source file position, 'file' field is null");
                }

                int[] linesNumbers = position.lineNumbers;
                if (linesNumbers.length == 0) {
                    throw new PelsaTecException("'lines' for a position cannot be empty");
                }

                for (int lineNumber : linesNumbers) {
                    // нумерация строк, начиная с 0 >> нумерация, начиная с 1
                    int correctLineNumber = lineNumber == 0 ? 1 : lineNumber;
                    positions.add(new WarningPosition(
                        filePath,
                        isExtendedFormat ? position.rowBegin : correctLineNumber,
                        isExtendedFormat ? position.rowEnd : correctLineNumber,
                        isExtendedFormat ? position.columnBegin : WarningPosition.DEFAULT.column,
                        isExtendedFormat ? position.columnEnd : WarningPosition.DEFAULT.endColumn,
                        isExtendedFormat
                            ? new NavigationInfo(position)
                            : (i == 0 && linesNumbers[0] == lineNumber)
                                ? new NavigationInfo(rawJson)
                                : null
                    ));
                }
            }

            // In this format CWE, SAST and projects are kept only for recognised codes, because of
            // the early returns and the enclosing check.
            cwe = rawJson.cwe;
            if (StringUtils.isNotBlank(rawJson.sast)) {
                sastId = rawJson.sast.trim();
            }

            if (nonNull(rawJson.projects)) {
                projects.addAll(Arrays.asList(rawJson.projects.split(",")));
            }

        }
    }

    public Warning() { }

    //TODO: посмотреть, где используется вот такой конструктор
    public Warning(@NotNull String n,
            @NotNull String msg,
            @NotNull WarningLevel lvl,
            @NotNull WarningPosition sourcePosition) {
        code = n;
        level = lvl;
        message = msg;
        addSourcePosition(sourcePosition);
    }

    public Warning(@NotNull String n, @NotNull String msg, @NotNull WarningLevel lvl) {
        this(n, msg, lvl, WarningPosition.INVALID_POSITION);
    }

    //TODO: посмотреть, где используется вот такой конструктор
    /** Create a warning based on exceptions. */
    public Warning(@NotNull Throwable e) {
        // Starts as V061 and is narrowed by exception type; license and analyzer-failure
        // exceptions leave the code empty so only the message is shown.
        this(V061, messageFromException(e), WarningLevel.LEVEL_0, WarningPosition.INVALID_POSITION);

        if (e instanceof PelsaTecCoreStartupException) {
            code = V062;
        } else if (e instanceof PelsaTecTimeoutException) {
            code = V063;
        } else if (e instanceof PelsaTecEmptyLicenseException) {
            code = ERROR_CODE_TRIAL;
        } else if (e instanceof PelsaTecLicenseException) {
            code = ""; // В message уже всё есть
        } else if (e instanceof PelsaTecAnalyzerFailedException) {
            // у исключения соответствующий код может отсутствовать
            code = "";
        }

        addStacktrace(e);
    }

    public static String messageFromException(Throwable e) {
        // PelsaTecException messages are shown as they are; other throwables use toString so the
        // class name stays visible.
        String message = e instanceof PelsaTecException ? e.getMessage() : e.toString();
        if (Strings.isNullOrEmpty(message))
            message = "Unhandled exception";
        // A period is appended so addSuffix, which asserts one, can be used on the result.
        if (!message.endsWith("."))
            message += ".";

        return message;
    }

    public Warning addStacktrace(Throwable thr) {
        StringWriter stringWriter = new StringWriter();
        thr.printStackTrace(new PrintWriter(stringWriter));

        // Tabs become four spaces and the trace is split per line into a mutable list.
        stacktrace = new ArrayList<>(
            Arrays.asList(
                stringWriter.toString()
                            .replace("\t", "    ")
                            .split(System.lineSeparator())));

        return this;
    }

  /** Returns the URL of the warning description. Empty if the warning is unknown. */
    public Optional<String> getVivaUrl() {
        if (code.equals(ERROR_CODE_RENEW)) {
            return Optional.of("https://pvs-studio.com/en/renewal/");
        }

        if (code.equals(ERROR_CODE_UPDATE)) {
            return Optional.of("https://pvs-studio.com/en/pvs-studio/download/");
        }

        if (code.equals(ERROR_CODE_TRIAL)) {
            return Optional.of("https://pvs-studio.com/en/pvs-studio/try-free/");
        }

        // Numbers are padded to three digits, e.g. code "V12" gives ".../v012/".
        return getCode()
                .map(c -> String.format("https://pvs-studio.com/en/docs/warnings/v%03d/", c));
    }

    /** Returns the URL of the warning description on the CWE resource. Empty if the warning has no CWE identifier. */
    public Optional<String> getUrlCWE() {
        return cwe == 0
                ? Optional.empty()
                : Optional.of("https://cwe.mitre.org/data/definitions/" + cwe + ".html");
    }

    /** Extract the number from the "Vxxx" error code. Returns nothing if the error code is invalid. */
    public static Optional <Integer> getCode(@NotNull String name) {
        // isNumeric is false for an empty tail, so a bare "V" gives empty.
        if (name.startsWith("V") && StringUtils.isNumeric(name.substring(1))) {
            return Optional.of(Integer.valueOf(name.substring(1)));
        }

        return Optional.empty();
    }

    public Optional<Integer> getCode() {
        return getCode(code);
    }
    /**
     * Returns the list of lines where the error occurred.
     * Empty if the message has only one error position.
     */
    public Optional<String> getAdditionalLinesString() {
        if (positions.size() > 1) {
            final Function<WarningPosition, String> mapper;
            // With more than one file each entry carries the file name, e.g. "A.java:3, B.java:7";
            // otherwise only line numbers.
            if (positions.stream().anyMatch(pos -> !Objects.equals(pos.file, positions.get(0).file))) {
                // The positions are located in different files
                mapper = pos -> String.format(
                            "%s:%d",
                            pos.file == null ? "" : new File(pos.file).getName(),
                            pos.line);
            }
            else {
                // All positions are within the same file
                mapper = pos -> String.valueOf(pos.line);
            }

            String res = positions.stream()
                    .map(mapper)
                    .distinct()
                    .collect(Collectors.joining(", "));

            // After removing duplicates a single entry has no comma, so several positions on one
            // line count as one and give empty.
            if (res.contains(",")) {
                return Optional.of(res);
            }
        }

        return Optional.empty();
    }

    /**
     * Check if all warning positions belongs to the same file or not.
     */
    public boolean isSameAdditionalLinesFile() {
        if (positions.size() > 1) {
            String first = positions.get(0).file;
            // A null file on the first position makes this false even if all files are null.
            return first != null && positions.stream().allMatch(pos -> first.equals(pos.file));
        }

        return true;
    }

    /**
     * Append additional information to the warning text.
     * Modifies {@link #message} field
     *
     * @param suffix Your message. Must end with a period
     * @return Updated object
     */
    public Warning addSuffix(@NotNull String suffix) {
        // Both parts must end with a period so the joined message stays a series of sentences.
        assert message.endsWith(".");
        assert suffix.endsWith(".");

        message = String.format("%s %s", message, suffix);
        return this;
    }

    public Warning addSourcePosition(@NotNull WarningPosition warningPosition) {
        // Compared by identity: only the INVALID_POSITION instance itself is dropped, so the
        // shorter constructors leave positions empty.
        if (warningPosition != WarningPosition.INVALID_POSITION) {
            positions.add(warningPosition);
        }

        return this;
    }

    public Warning addSourcePositions(@NotNull Iterable<WarningPosition> warningPositions) {
        for (WarningPosition position : warningPositions) {
            addSourcePosition(position);
        }

        return this;
    }

    public Warning setLevel(WarningLevel l) {
        level = l;
        return this;
    }

    public Warning setCwe(int value) {
        cwe = value;
        return this;
    }

    public Warning setSastId(String value) {
        sastId = value;
        return this;
    }

    /**
     * Accepts "V" or "v" followed by exactly three or four digits, e.g. "V123" and "v1234", but
     * not "V12" or "V12345".
     */
    public static boolean isAnalyzerErrorCode(@NotNull String errStr) {
    // Vxxx or Vxxxx error codes
        int length = errStr.length();

        if (length != 4 && length != 5) {
            return false;
        }

        if (errStr.charAt(0) != 'V' && errStr.charAt(0) != 'v') {
            return false;
        }

        for (int i = 1; i <= 3; i++) {
            if (!Character.isDigit(errStr.charAt(i))) {
                return false;
            }
        }

        if (length == 5) {
            return Character.isDigit(errStr.charAt(4));
        }

        return true;
    }

    /**
     * Strips every trailing "//-Vxxx" or "//-Vxxxx" suppression marker, then hashes the rest, so
     * adding or removing such markers does not change the hash.
     */
    public static int getHashCodePVS(@NotNull String msg) {
        // Удаление номера ошибки (в конце строки, после комментария //-Vxxx)
        while (true) {
            // Loops because several markers may follow each other; each pass removes the last one
            // and checks again.
            int index = msg.lastIndexOf("//-");

            if (index != -1) {
                String subStr = msg.substring(index + 3);
                subStr = StringUtils.stripEnd(subStr, null);

                // Если после //- следует номер сообщения, то удаляем его
                if (isAnalyzerErrorCode(subStr)) {
                    msg = msg.substring(0, index);
                    continue;
                }
            }

            break;
        }

        // Подсчёт хеш-кода
        long sum = 0;
        // Only ASCII characters other than space and tab take part, so changes in indentation or
        // spacing keep the same hash.
        for (int i = 0; i < msg.length(); i++) {
            char cur = msg.charAt(i);
            if (cur < 128 && cur != ' ' && cur != '\t') {
                // A rotate-left by one bit within 32 bits: the old bit 31 is captured before the
                // shift and fed back into bit 0.
                boolean hiBit = (sum & 0x80000000L) != 0;
                sum <<= 1;
                sum ^= cur;
                if (hiBit) {
                    sum ^= 1;
                }
                // This mask over all 64 bits leaves the value unchanged; the cast below keeps only
                // the low 32 bits, so bits shifted above bit 31 do not affect the result.
                sum &= 0xffff_ffff_ffff_ffffL;
            }
        }

        return (int) sum;
    }

    /**
     * Chooses between the two line-hash schemes. The flag must match the scheme used when the
     * stored hashes were written, or no line will match.
     */
    public static int getHasCodePVS(@NotNull String line, boolean usePelsaTecCmdHashCodeAlgorithm) {
        return usePelsaTecCmdHashCodeAlgorithm ?
                Warning.getHashCodePVS(line) : Warning.getJavaHashCodePVS(line);
    }

    /**
     * Normalizes the line first, so numbers and whitespace runs do not change the hash. Each
     * non-space char rotates the 32-bit sum left by one and XORs in the char, e.g. "ab" gives 97,
     * then (97<<1)^98 = 160.
     */
    private static int getJavaHashCodePVS(@NotNull String msg) {
        msg = Warning.removeTrailingComments(Warning.fixErrorString(msg));
        long sum = 0;
        for (int i = 0; i < msg.length(); ++i) {
            final char cur = msg.charAt(i);
            if (!Character.isSpaceChar(cur)) {
                final boolean hiBit = (sum & 0x80000000L) != 0;
                sum <<= 1;
                sum ^= cur;
                if (hiBit) {
                    sum ^= 1;
                }
                // Keeps the sum within 32 bits after the shift; the bit shifted out is folded back
                // in above as bit 0.
                sum &= 0xffffffff;
            }
        }
        return (int)sum;
    }

    @NotNull
    public static String removeTrailingComments(@NotNull String line) {
        boolean isInsideString = false;

        // Stops one before the end because the check for "//" reads the next character.
        for (int i = 0; i < line.length() - 1; i++) {
            // A quote preceded by a backslash is treated as escaped and does not toggle string
            // mode; "//" inside a string is kept.
            if (line.charAt(i) == '"' && (i == 0 || line.charAt(i - 1) != '\\')) {
                isInsideString = !isInsideString;
            } else if (!isInsideString && line.charAt(i) == '/' && line.charAt(i + 1) == '/') {
                return line.substring(0, i);
            }
        }
        return line;
    }

    /**
     * Removes inline comments from the input CharSequence.
     * This method handles block comments,
     * ensuring that comments inside text blocks (""") and string literals are not removed.
     *
     * @param input the CharSequence from which inline comments will be removed
     * @return a new String with all inline comments removed
     */
    @NotNull
    public static String removeInlineComments(@NotNull CharSequence input) {
        StringBuilder stringBuilder = new StringBuilder(input);

        boolean inStringLiteral = false;
        boolean inTextBlock = false;

        boolean inComment = false;
        int commentStartIndex = -1;
        int difference;

        for (int i = 0; i < stringBuilder.length(); i++) {
            char ch = stringBuilder.charAt(i);

            if (ch == '"') {
                // A quote at index 0 or 1, or one preceded by a backslash, does not toggle any
                // string state.
                if (((i - 1 <= 0))
                        || (stringBuilder.charAt(i - 1) == '\\')) continue;

                // Three quotes in a row toggle text-block mode and are skipped together, so a text
                // block is not counted as three string literals.
                if ((i + 1 < stringBuilder.length() - 1)
                        && (i + 2 < stringBuilder.length() - 1)) {
                    char[] next = {stringBuilder.charAt(i + 1),
                            stringBuilder.charAt(i + 2)};

                    if ((next[0] == '"' && next[1] == '"')) {
                        i += 2;
                        inTextBlock = !inTextBlock;
                        continue;
                    }
                }
                if (!inTextBlock) inStringLiteral = !inStringLiteral;
            } else if (ch == '/') {
                if (inStringLiteral || inTextBlock || inComment) continue;

                if (!(i + 1 <= stringBuilder.length() - 1)) continue;
                char nextChar = stringBuilder.charAt(i + 1);
                if (nextChar == '*') {
                    inComment = true;
                    commentStartIndex = i;
                }
            } else if (ch == '*') {
                if (!(inComment && !inStringLiteral && !inTextBlock)) continue;
                if (!(i + 1 <= stringBuilder.length() - 1)) continue;

                char nextChar = stringBuilder.charAt(i + 1);
                if (nextChar != '/') continue;

                inComment = false;
                // Check if there is a space after the comment end, and if so, remove it
                if (i + 2 < stringBuilder.length() && stringBuilder.charAt(i + 2) == ' ') {
                    stringBuilder.replace(i + 2, i + 3, "");
                }
                stringBuilder.replace(commentStartIndex, i + 2, "");

                // Moves i back by the removed length less one, so the loop increment lands on the
                // first character after the removed text.
                difference = ((i - commentStartIndex) + 1);
                i -= difference;
            }
        }
        return stringBuilder.toString();
    }

    // Переводим строку в вид, пригодный для сравнения в режиме несравнительного анализа
    @NotNull
    public static String fixErrorString(@NotNull String line) {
        StringBuilder res = new StringBuilder();

        // Each run of digits becomes one '_' and each run of space characters one ' ', so "x =
        // 12;" and "x   = 345;" both give "x _;" style strings that compare equal.
        for (int i = 0; i < line.length(); i++) {
            char cur = line.charAt(i);

            if (Character.isDigit(cur)) {
                while (i < line.length() - 1 && Character.isDigit(line.charAt(i + 1))) i++;
                cur = '_';
            } else if (Character.isSpaceChar(cur)) {
                while (i < line.length() - 1 && Character.isSpaceChar(line.charAt(i + 1))) i++;
                cur = ' ';
            }

            res.append(cur);
        }

        return removeTrailingComments(res.toString()).trim();
    }

    @Nullable
    public String getFile(@NotNull AnalyzerConfig config) {
        if (positions.isEmpty()) {
            return null;
        }
        return positions.get(0).getFile(config);
    }

    /** Returns the first position in the warning. */
    @NotNull
    public Optional<WarningPosition> getFirstPosition() {
        return positions.stream().findFirst();
    }

    /**
     * The warning group is defined by the error code.
     */
    @NotNull
    public WarningGroup getGroup() {
        // A missing or invalid code is looked up as 0.
        return WarningGroup.byCode(getCode().orElse(0));
    }

    /**
     * Generates a textual representation of a list of {@link WarningPosition}.
     */
    @NotNull
    public static String getPositionsString(@NotNull List<WarningPosition> positions) {
        /** Group all warnings per file. */
        LinkedList<Pair<String, List<Integer>>> compactPositions = new LinkedList<>();
        for (WarningPosition position : positions) {
            String positionFilePath = position.file;
            if (positionFilePath == null) {
                continue;
            }

            int positionLine = position.line;

            // Only consecutive positions with the same file are merged; "a:1 b:2 a:3" stays three
            // groups.
            if (!compactPositions.isEmpty() && compactPositions.getLast().getKey().equals(positionFilePath)) {
                compactPositions.getLast().getValue().add(positionLine);
            } else {
                compactPositions.add(Pair.of(positionFilePath, new ArrayList<>(Collections.singleton(positionLine))));
            }
        }

        /** Generate a line: file1:1,2 file2:4,5 */
        return compactPositions.stream()
            .map(cp -> cp.getKey().isEmpty() && cp.getValue().size() == 1 && cp.getValue().get(0) == 1 ? "" :
                String.format("%s:%s",
                    new File(cp.getKey()).getName(),
                    cp.getValue()
                    .stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(",")))
        )
        .collect(Collectors.joining(" "));
    }
}
