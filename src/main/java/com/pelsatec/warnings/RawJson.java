/*
 * Converts an analyzer Warning into the flat version 1 JSON model and parses version 1 JSON text
 * back into that model. The constructor copies the scalar fields and maps the level to an integer.
 * It takes the three neighbour-line hashes from the first position and builds one Position for
 * each position that has a file. parse lets the shared GSON fill the fields, then replaces absent
 * arrays with empty ones and computes missing hashes from the line texts.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Преставляет сообщение об ошибке в формате JSON.
 * <p>
 * Класс используется для записи/парса значения «формата
 * взаимодействия анализатора с плагином IDE» версии 1.
 */
@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class RawJson {
    // Value of the version property for this format; RawJsonParser also treats an absent version
    // property as this value.
    public static final int VERSION_ONE = 1;
    public static final String POSITIONS_PROPERTY_NAME = "positions";
    public static final String FILE_PROPERTY_NAME = "file";
    public static final Gson GSON;
    public static final String LINES_PROPERTY_NAME = "lines";

    static {
        GSON = new Gson();
    }

    // ----------------------------------------------------------------------------
    @SerializedName("code")
    public String code = "";
    @SerializedName("message")
    public String message = "";
    @SerializedName("falseAlarm")
    public boolean falseAlarm;
    @SerializedName("level")
    public int level;
    @SerializedName("prevLineHash")
    public long prevLineHash;
    @SerializedName("currLineHash")
    public long currLineHash;
    @SerializedName("nextLineHash")
    public long nextLineHash;
    @SerializedName("prevLine")
    public String prevLine;
    @SerializedName("currLine")
    public String currLine;
    @SerializedName("nextLine")
    public String nextLine;
    @SerializedName("cwe")
    public int cwe;
    @SerializedName("sastId")
    public String sast;
    @SerializedName("projects")
    public String projects = "";
    @SerializedName("analyzedSourceFiles")
    public String[] analyzedSourceFiles;
    @SerializedName("positions")
    public Position[] positions;
    // ----------------------------------------------------------------------------

    public RawJson(@NotNull final Warning warning) {
        // projects is set to null, replacing its empty-string initializer; the three line texts
        // start empty and are not filled from the warning.
        projects = null;
        prevLine = "";
        currLine = "";
        nextLine = "";
        code = warning.code;
        message = warning.message;
        falseAlarm = warning.falseAlarm;
        // Negative CWE numbers are clamped, so -1 becomes 0, the value the output writers treat as
        // no CWE.
        cwe = Math.max(warning.cwe, 0);

        // LEVEL_1 to LEVEL_3 map to 1 to 3; any other level becomes 0.
        switch (warning.level) {
            case LEVEL_1:
                level = 1;
                break;
            case LEVEL_2:
                level = 2;
                break;
            case LEVEL_3:
                level = 3;
                break;
            default:
                level = 0;
                break;
        }

        if (warning.positions.isEmpty()) {
            // строчка ниже гарантирует создание не пустого positions
            positions = new Position[]{new Position(WarningPosition.DEFAULT)};
        } else {
            // Only the first position supplies the top-level hashes; without navigation data they
            // stay 0, which parse later reads as absent.
            warning.getFirstPosition().ifPresent(firstPosition -> {
                if (firstPosition.navigation == null) {
                    prevLineHash = 0;
                    currLineHash = 0;
                    nextLineHash = 0;
                } else {
                    prevLineHash = firstPosition.navigation.previousLine;
                    currLineHash = firstPosition.navigation.currentLine;
                    nextLineHash = firstPosition.navigation.nextLine;
                }
            });

            // Positions whose file is null are dropped, so a warning whose positions all lack a
            // file ends up with an empty array.
            positions = warning.positions.stream()
                    .filter(p -> p.file != null)
                    .map(Position::new)
                    .toArray(Position[]::new);
        }
        // sast stays null for a null or blank id; otherwise surrounding whitespace is trimmed, so
        // " 12 " becomes "12".
        if (StringUtils.isNotBlank(warning.sastId))
            sast = warning.sastId.trim();
    }


    // One location in the version 1 format: the file, a one-element line list holding the start
    // line, the extended range and the three neighbour-line hashes of that location.
    @SuppressWarnings("unused")
    public static class Position {
        public Position(@NotNull final WarningPosition warningPosition) {
            // A null file becomes an empty string, so filePath is never null after this
            // constructor.
            this.filePath = warningPosition.file != null ? warningPosition.file : "";
            this.lineNumbers = new int[]{warningPosition.line};

            this.rowBegin = warningPosition.line;
            this.rowEnd = warningPosition.endLine;
            this.columnBegin = warningPosition.column;
            this.columnEnd = warningPosition.endColumn;

            if (warningPosition.navigation == null) {
                this.hashPrev = this.hashCurr = this.hashNext = 0;
            } else {
                this.hashPrev = warningPosition.navigation.previousLine;
                this.hashCurr = warningPosition.navigation.currentLine;
                this.hashNext = warningPosition.navigation.nextLine;
            }
        }

        /**
         * True only when all four range values are positive, for example rows 10 to 12 and columns
         * 5 to 20; a 0 in any of them, which is the default when the key is missing, means only
         * the plain line is known.
         */
        public boolean isExtendedFormat() {
            return rowBegin > 0 && rowEnd > 0 && columnBegin > 0 && columnEnd > 0;
        }

        @SerializedName("file")
        public String filePath = "";
        @SerializedName("lines")
        public int[] lineNumbers;

        // Расширенная позиция
        @SerializedName("rowBegin")
        public int rowBegin;  // начальное значение поля - 0
        @SerializedName("rowEnd")
        public int rowEnd;  //начальное значение поля - 0
        @SerializedName("columnBegin")
        public int columnBegin; //начальное значение поля - 0
        @SerializedName("columnEnd")
        public int columnEnd; //начальное значение поля - 0
        @SerializedName("hashPrev")
        public long hashPrev; //начальное значение поля - 0
        @SerializedName("hashCurr")
        public long hashCurr; //начальное значение поля - 0
        @SerializedName("hashNext")
        public long hashNext; //начальное значение поля - 0
    }

    // Reads one version 1 warning line and normalizes it, so positions and analyzedSourceFiles are
    // never null afterwards. Each top-level hash that is 0 while its line text is present is
    // recomputed with Warning.getHashCodePVS, so the input may carry either the hash or the text.
    public static RawJson parse(@NotNull String errorInfoLine) {
        final RawJson result = GSON.fromJson(errorInfoLine, RawJson.class);
        if (result.positions == null) {
            result.positions = new RawJson.Position[0];
        }

        // A hash of 0 counts as missing; a nonzero hash from the input is kept even when the text
        // is also present.
        final String currLine = result.currLine;
        if (result.currLineHash == 0 && currLine != null) {
            result.currLineHash = Warning.getHashCodePVS(currLine);
        }

        final String prevLine = result.prevLine;
        if (result.prevLineHash == 0 && prevLine != null) {
            result.prevLineHash = Warning.getHashCodePVS(prevLine);
        }

        final String nextLine = result.nextLine;
        if (result.nextLineHash == 0 && nextLine != null) {
            result.nextLineHash = Warning.getHashCodePVS(nextLine);
        }

        if (result.analyzedSourceFiles == null) {
            result.analyzedSourceFiles = new String[0];
        }

        return result;
    }
}
