/*
 * Models one analyzer message: its code, severity, source positions, CWE and SAST ids, stack trace
 * and project names, plus ready-made messages for status and error cases. Instances are built from
 * parsed JSON through the RawJson constructor, from a code and text, or from a caught exception.
 * They are then adjusted with chained setters and add methods that return this. Static helpers
 * compute line hashes by stripping comments or suppression markers, normalising the text in one
 * variant, and then running a shift-and-xor sum. Equality covers every field except projects,
 * while hashing uses only the code and the first position.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Warning {
    public static final String ERROR_INFO_FIELD_SEPARATOR = "<#~>";
    public static final char RAW_FILE_LINES_SEPARATOR = 0;

    /**
     * Shared status instances with an empty code, level 1 and no position; getCode and getVivaUrl
     * return empty for them.
     */
    public static final Warning NO_ISSUES = new Warning(
            "",
            "Congratulations! PVS-Studio has not found any issues in your source code!",
            WarningLevel.LEVEL_1
    );

    public static final Warning NO_SOURCES_FOUND = new Warning(
            "",
            "No sources were found.",
            WarningLevel.LEVEL_1
    );

    public static Warning noFreeLicenseMessage(@Nullable WarningPosition position) {
        final String message =
                "To use free version of PVS-Studio, source code files are required to start with a special comment.";
        return new Warning("V009", message, WarningLevel.LEVEL_0, position);
    }

    public static Warning updateMessage(@NotNull String latestVersion) {
        final String messageFormat = "A newer version of PVS-Studio is available (%s)";
        return new Warning("Update", String.format(messageFormat, latestVersion), WarningLevel.LEVEL_1);
    }

    public static Warning monthExpirationMessage(final long daysLeft) {
        final String messageFormat =
                "Your license will expire in %s days. " +
                "Click 'Renew' to learn more or contact us at support@vendor.example.";
        return new Warning("Renew", String.format(messageFormat, daysLeft), WarningLevel.LEVEL_1);
    }

    public static Warning modelBuildFailedMessage(@NotNull final String moduleName, final String messageEx) {
        final String messageFormat = "Unable to start the analysis on '%s' module. By cause: '%s'.";
        return new Warning("V061", String.format(messageFormat, moduleName, messageEx), WarningLevel.LEVEL_0);
    }

    @NotNull
    public String code = "";

    public int cwe = 0;

    @Nullable
    public String sastId;

    @NotNull
    public WarningLevel level = WarningLevel.LEVEL_0;

    @NotNull
    public List<WarningPosition> positions = new ArrayList<>();

    @NotNull
    public String message = "";

    @Nullable
    public List<String> stacktrace;

    @NotNull
    public List<String> projects = new ArrayList<>();

    public boolean favorite = false;

    public boolean falseAlarm = false;

    /**
     * Non-listed levels, including 0 and out-of-range values, fall back to LEVEL_0. Codes of an
     * unknown group and the V004 code return early with message and level set but with no
     * positions, CWE, SAST id or projects.
     */
    public Warning(RawJson rawJson) {
        code = rawJson.code;
        message = rawJson.message;
        falseAlarm = rawJson.falseAlarm;
        switch (rawJson.level)
        {
            case 1: level = WarningLevel.LEVEL_1; break;
            case 2: level = WarningLevel.LEVEL_2; break;
            case 3: level = WarningLevel.LEVEL_3; break;
            default: level = WarningLevel.LEVEL_0;
        }

        // These named codes carry no number, so they must pass even though the group lookup below
        // yields UNKNOWN for them.
        final boolean codeNotNumber = code.equalsIgnoreCase("RENEW")
                || code.equalsIgnoreCase("UPDATE")
                || code.equalsIgnoreCase("TRIAL");
        final WarningGroup warningGroup = NumberUtils.isDigits(code.substring(1)) ?
            WarningGroup.byCode(Integer.parseInt(code.substring(1))) : WarningGroup.UNKNOWN;

        if (!codeNotNumber && warningGroup == WarningGroup.UNKNOWN) {
            return;
        }

        if ("V004".equals(code))
        {
            return;
        }

        // Only FAILS-group warnings may come without positions; every other accepted warning needs
        // at least one, and each position needs at least one line.
        if (warningGroup != WarningGroup.FAILS && rawJson.positions.length == 0)
        {
            throw new PelsaTecException("'positions' for a warning cannot be empty");
        }

        for (int i = 0; i < rawJson.positions.length; i++) {
            final RawJson.CompactPosition compactPosition = rawJson.positions[i];
            final String filePath = compactPosition.filePath;
            final int[] linesNumbers = compactPosition.lineNumbers;

            if (linesNumbers.length == 0)
            {
                throw new PelsaTecException("'lines' for a position cannot be empty");
            }

            for (final int lineNumber : linesNumbers) {
                final int correctLineNumber = lineNumber == 0 ? 1 : lineNumber;

                final WarningPosition warningPosition = new WarningPosition(filePath, correctLineNumber);

                // The line hashes describe the primary spot only, so navigation is attached just
                // to positions of the first entry whose line equals that entry's first line
                // number.
                if (i == 0 && linesNumbers[0] == lineNumber)
                {
                    final NavigationInfo navigationInfo = new NavigationInfo();
                    navigationInfo.previousLine = (int)rawJson.prevLineHash;
                    navigationInfo.currentLine = (int)rawJson.currLineHash;
                    navigationInfo.nextLine = (int)rawJson.nextLineHash;
                    warningPosition.navigation = navigationInfo;
                }
                positions.add(warningPosition);
            }
        }

        cwe = rawJson.cwe;

        if (StringUtils.isNotBlank(rawJson.sast)) {
            sastId = rawJson.sast.trim();
        }

        // Projects arrive as one comma-joined string, e.g. "a,b" becomes the entries a and b.
        projects.addAll(Arrays.asList(rawJson.projects.split(",")));
    }

    public Warning() {
    }

    /**
     * A null position leaves positions empty instead of storing a null entry.
     */
    public Warning(@NotNull String warningCode, @NotNull String text, @NotNull WarningLevel warningLevel, @Nullable WarningPosition sourcePosition) {
        code = warningCode;
        level = warningLevel;
        message = text;
        if (sourcePosition != null) {
            positions.add(sourcePosition);
        }
    }

    public Warning(@NotNull String warningCode, @NotNull String text, @NotNull WarningLevel warningLevel) {
        this(warningCode, text, warningLevel, null);
    }

    /**
     * A PelsaTecException message is shown as is. Other throwables use toString, so their class
     * name stays visible. The result always ends with a period, e.g. "boom" becomes "boom.", which
     * addSuffix relies on.
     */
    public static String messageFromException(final Throwable e) {
        String message;
        if (e instanceof PelsaTecException) {
            message = e.getMessage();
        } else {
            message = e.toString();
        }
        if (Strings.isNullOrEmpty(message)) {
            message = "Unhandled exception";
        }
        if (!message.endsWith(".")) {
            message += '.';
        }
        return message;
    }

    /**
     * Starts as V061 with the exception text, then narrows the code by exception type. The first
     * matching branch wins, so if one of these exceptions extends another, the subtype has to be
     * tested first. The license and analyzer-failure branches blank the code, which makes getCode
     * and getVivaUrl return empty.
     */
    public Warning(@NotNull Throwable e, @Nullable WarningPosition position) {
        this(
                "V061",
                messageFromException(e),
                WarningLevel.LEVEL_0,
                position
        );
        if (e instanceof PelsaTecCoreStartupException) {
            code = "V062";
        } else if (e instanceof PelsaTecTimeoutException) {
            code = "V063";
        } else if (e instanceof PelsaTecEmptyLicenseException) {
            code = "Trial";
        } else if (e instanceof PelsaTecLicenseException) {
            code = "";
        } else if (e instanceof PelsaTecAnalyzerFailedException) {
            code = "";
        }

        addStacktrace(e);
    }

    public Warning(@NotNull Throwable e) {
        this(e, null);
    }

    /**
     * Replaces any earlier trace with the frames of the exception and of each cause in turn,
     * putting a "caused by" line between levels. The map stops the walk if a cause chain loops
     * back on an exception already seen.
     */
    public Warning addStacktrace(final Throwable e) {
        final Map<Throwable, Boolean> exceptions = new HashMap<>();
        stacktrace = new ArrayList<>();
        Throwable exception = e;
        while ((exception != null) && !exceptions.containsKey(exception)) {
            exceptions.put(exception, true);
            for (final StackTraceElement element : exception.getStackTrace()) {
                stacktrace.add(element.toString());
            }
            if (exception.getCause() != null) {
                stacktrace.add("caused by " + exception.getCause());
            }
            exception = exception.getCause();
        }
        return this;
    }

    /**
     * The three named codes map to fixed pages; any other code resolves through getCode, with the
     * number zero-padded to three digits, e.g. V12 gives v012. Codes that are not V plus digits
     * give an empty result.
     */
    public Optional<String> getVivaUrl() {
        if (code.equals("Renew")) {
            return Optional.of("https://vendor.example/en/renewal/");
        } else if (code.equals("Update")) {
            return Optional.of("https://vendor.example/en/docs/manual/0044/");
        } else if (code.equals("Trial")) {
            return Optional.of("https://vendor.example/en/pvs-studio/try-free/");
        }
        return getCode().map(c -> String.format("https://vendor.example/en/docs/warnings/v%03d/", c));
    }

    /**
     * A CWE of 0 means none was set, so no link is built.
     */
    public Optional<String> getUrlCWE() {
        return (cwe == 0) ? Optional.empty() : Optional.of("https://cwe.mitre.org/data/definitions/" + cwe + ".html");
    }

    /**
     * Accepts only an upper-case V followed by digits. A bare "V" fails, because
     * StringUtils.isNumeric returns false for an empty string.
     */
    public static Optional<Integer> getCode(@NotNull String name) {
        if (name.startsWith("V") && StringUtils.isNumeric(name.substring(1))) {
            return Optional.of(Integer.valueOf(name.substring(1)));
        }
        return Optional.empty();
    }

    public Optional<Integer> getCode() {
        return Warning.getCode(code);
    }

    public Optional<String> getAdditionalLinesString() {
        if (positions.size() > 1) {
            final Function<WarningPosition, String> mapper;
            if (positions.stream().anyMatch(pos -> !Objects.equals(pos.file, positions.get(0).file))) {
                mapper = pos -> String.format("%s:%d", pos.file == null ? "" : new File(pos.file).getName(), pos.line);
            } else {
                mapper = pos -> String.valueOf(pos.line);
            }
            final String res = positions.stream().map(mapper).distinct().collect(Collectors.joining(", "));
            if (res.contains(",")) {
                return Optional.of(res);
            }
        }
        return Optional.empty();
    }

    /**
     * True for zero or one position; otherwise the first file must be non-null and every position
     * must have that same file.
     */
    public boolean isSameAdditionalLinesFile() {
        if (positions.size() > 1) {
            final String first = positions.get(0).file;
            return first != null && positions.stream().allMatch(pos -> first.equals(pos.file));
        } else {
            return true;
        }
    }

    /**
     * Both parts must end with a period, as messageFromException guarantees, so "Failed." plus
     * "Retry later." reads "Failed. Retry later.".
     */
    public Warning addSuffix(@NotNull String suffix) {
        assert message.endsWith(".");
        assert suffix.endsWith(".");
        message = String.format("%s %s", message, suffix);
        return this;
    }

    public Warning addSourcePosition(@NotNull WarningPosition warningPosition) {
        // Identity comparison filters the sentinel from WarningPosition, so only that exact
        // instance is dropped.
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

    public Warning setCwe(final int value) {
        cwe = value;
        return this;
    }

    public Warning setSastId(final String value) {
        sastId = value;
        return this;
    }

    /**
     * Resolves the first position through WarningPosition.getFile, which expands a source-root
     * mark into the configured root.
     */
    @Nullable
    public String getFile(@NotNull AnalyzerConfig config) {
        if (positions.isEmpty()) {
            return null;
        }
        return positions.get(0).getFile(config);
    }

    /**
     * Matches V or v followed by three or four digits: "V501" and "v1234" pass, while "V50",
     * "V50a" and "V12345" fail on the length or digit checks.
     */
    public static boolean isAnalyzerErrorCode(@NotNull String errStr) {
        final int length = errStr.length();

        if (length != 4 && length != 5) {
            return false;
        }

        if (errStr.charAt(0) != 'V' && errStr.charAt(0) != 'v') {
            return false;
        }
        for (int i = 1; i <= 3; ++i) {
            if (!Character.isDigit(errStr.charAt(i))) {
                return false;
            }
        }

        if (length == 5) {
            return Character.isDigit(errStr.charAt(4));
        }

        return true;
    }

    public static int getHasCodePVS(@NotNull String line, boolean usePelsaTecCmdHashCodeAlgorithm) {
        return usePelsaTecCmdHashCodeAlgorithm ?
                Warning.getPelsaTecCmdHashCode(line) : Warning.getJavaHashCodePVS(line);
    }

    /**
     * Normalises the line with fixErrorString, so numbers and spacing changes do not alter the
     * hash. Each non-space char then shifts the sum left one bit, is xored in, and brings the old
     * top bit back as bit 0. For "ab": 0 becomes 97 ('a'), then 194 xor 98 gives 160. The int cast
     * keeps the low 32 bits.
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
                sum &= 0xffffffff;
            }
        }
        return (int)sum;
    }

    private static int getPelsaTecCmdHashCode(@NotNull String msg) {
        // Strip trailing suppression markers such as "//-V123" before hashing
        boolean continueSearch;
        // Repeats because a line may end with several markers: "x; //-V501 //-V502" drops
        // "//-V502" first, then "//-V501 ", leaving "x; ". A "//-" followed by anything else stops
        // the loop and stays in the text.
        do {
            continueSearch = false;
            final int index = msg.lastIndexOf("//-");
            if (index != -1) {
                String subStr = msg.substring(index + 3);
                subStr = StringUtils.stripEnd(subStr, null);
                continueSearch = Warning.isAnalyzerErrorCode(subStr);
                if (continueSearch) {
                    msg = msg.substring(0, index);
                }
            }
        }
        while (continueSearch);

        long sum = 0;
        for (int i = 0; i < msg.length(); ++i) {
            final char cur = msg.charAt(i);
            // This variant does no digit normalisation; it only skips chars of 128 and above,
            // plain spaces and tabs before the same shift-and-xor step.
            if (cur >= 128 || cur == ' ' || cur == '\t') {
                continue;
            }
            final boolean hiBit = (sum & 0x80000000L) != 0;
            sum <<= 1;
            sum ^= cur;
            if (hiBit) {
                sum ^= 1;
            }
            sum &= 0xffffffff;
        }
        return (int)sum;
    }

    @NotNull
    public static String removeTrailingComments(@NotNull String line) {
        boolean isInsideString = false;
        for (int i = 0; i < line.length() - 1; ++i) {
            if (line.charAt(i) == '"' && (i == 0 || line.charAt(i - 1) != '\\')) {
                isInsideString = !isInsideString;
            } else if (!isInsideString && line.charAt(i) == '/' && line.charAt(i + 1) == '/') {
                return line.substring(0, i);
            }
        }
        return line;
    }

    @NotNull
    public static String fixErrorString(@NotNull String line) {
        final StringBuilder res = new StringBuilder();
        for (int i = 0; i < line.length(); ++i) {
            char cur = line.charAt(i);
            if (Character.isDigit(cur)) {
                while (i < line.length() - 1 && Character.isDigit(line.charAt(i + 1))) {
                    ++i;
                }
                cur = '_';
            } else if (Character.isSpaceChar(cur)) {
                while (i < line.length() - 1 && Character.isSpaceChar(line.charAt(i + 1))) {
                    ++i;
                }
                cur = ' ';
            }
            res.append(cur);
        }
        return Warning.removeTrailingComments(res.toString()).trim();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Warning)) {
            return false;
        }
        final Warning w2 = (Warning) other;
        return cwe == w2.cwe
            && code.equals(w2.code)
            && Objects.equals(sastId, w2.sastId)
            && level == w2.level
            && positions.equals(w2.positions)
            && message.equals(w2.message)
            && Objects.equals(stacktrace, w2.stacktrace)
            && favorite == w2.favorite
            && falseAlarm == w2.falseAlarm;
    }

    @Override
    public int hashCode() {
        // Uses the code and first position only (1 stands in when there are no positions); both
        // are compared in equals, so equal warnings always hash alike.
        return Objects.hash(code, positions.isEmpty() ? 1 : positions.get(0));
    }

    @NotNull
    public Optional<WarningPosition> getPosition() {
        return positions.stream().findFirst();
    }

    @NotNull
    public WarningGroup getGroup() {
        // Codes that are not V plus digits look up group 0.
        return WarningGroup.byCode(getCode().orElse(0));
    }

    @NotNull
    public static String getPositionsString(final List<WarningPosition> positions) {
        return positions.stream()
                .filter(pos -> pos.file != null)
                .map(pos -> pos.line < 0 ? new File(pos.file).getName() :
                        String.format("%s(%d)", new File(pos.file).getName(), pos.line))
                .collect(Collectors.joining(", "));
    }
}
