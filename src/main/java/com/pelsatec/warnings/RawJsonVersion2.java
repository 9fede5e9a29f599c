/*
 * Models the version 2 warning format, in which each warning lists source locations, each with a
 * file and its own positions. Each position carries a range, neighbour-line hashes and line texts.
 * parse lets Gson fill the model and then normalizes it: absent arrays become empty and missing
 * per-position hashes are computed from the line texts. RawJsonParser calls parse when the version
 * property is 2.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class RawJsonVersion2 {
    public static final int VERSION_TWO = 2;
    public static final String VERSION_PROPERTY_NAME = "version";
    public static final String SOURCE_LOCATIONS_PROPERTY_NAME = "source-locations";
    public static final String POSITIONS_PROPERTY_NAME = "positions";
    public static final String FILE_PROPERTY_NAME = "file";
    /**
     * Both markers are null, so any key absent from the input leaves its field null, whether the
     * field is marked optional or required; the two names only record the role of the field.
     */
    public static final Object NOT_REQUIRED_FILED_DEFAULT_VALUE = null;
    public static final Object INVALID_REQUIRED_PROPERTY_VALUE = null;

    public final static Gson GSON = new Gson();

    /**
     * Hyphenated JSON keys such as false-alarm differ from the camel-case keys of the version 1
     * model, so each class reads only its own format.
     */
    @SerializedName(VERSION_PROPERTY_NAME)
    @NotNull
    public Integer version = (Integer) INVALID_REQUIRED_PROPERTY_VALUE;

    @Nullable
    @SerializedName("false-alarm")
    public Boolean falseAlarm = (Boolean) NOT_REQUIRED_FILED_DEFAULT_VALUE;

    @NotNull
    @SerializedName("level")
    public Integer level = (Integer) INVALID_REQUIRED_PROPERTY_VALUE;

    /**
     * Boxed types let an absent cwe stay null, whereas absent numbers in the version 1 model read
     * as 0.
     */
    @Nullable
    @SerializedName("cwe")
    public Integer cwe = (Integer) NOT_REQUIRED_FILED_DEFAULT_VALUE;

    @NotNull
    @SerializedName("code")
    public String code = (String) INVALID_REQUIRED_PROPERTY_VALUE;

    @NotNull
    @SerializedName("message")
    public String message = (String) INVALID_REQUIRED_PROPERTY_VALUE;

    @Nullable
    @SerializedName("sast-id")
    public String sastId = (String) NOT_REQUIRED_FILED_DEFAULT_VALUE;

    @Nullable
    @SerializedName("projects")
    public String projects = (String) NOT_REQUIRED_FILED_DEFAULT_VALUE;

    @Nullable
    @SerializedName("analyzed-source-files")
    public String[] analyzedSourceFiles = (String[]) NOT_REQUIRED_FILED_DEFAULT_VALUE;

    /**
     * parse replaces a null array with an empty one, so callers can iterate it without a check.
     */
    @NotNull
    @SerializedName(SOURCE_LOCATIONS_PROPERTY_NAME)
    public SourceLocation[] sourceLocations = (SourceLocation[]) INVALID_REQUIRED_PROPERTY_VALUE;

    public static class SourceLocation {
        @NotNull
        @SerializedName(FILE_PROPERTY_NAME)
        public String filePath = (String) INVALID_REQUIRED_PROPERTY_VALUE;

        @NotNull
        @SerializedName(POSITIONS_PROPERTY_NAME)
        public Position[] positions = (Position[]) INVALID_REQUIRED_PROPERTY_VALUE;

        /**
         * One range in a file; every value is boxed and may be null, and parse may fill the hash
         * fields from the matching line text.
         */
        public static class Position {
            @Nullable
            @SerializedName("line-begin")
            public Integer lineBegin;

            @Nullable
            @SerializedName("line-end")
            public Integer lineEnd;

            @Nullable
            @SerializedName("column-begin")
            public Integer columnBegin;

            @Nullable
            @SerializedName("column-end")
            public Integer columnEnd;

            @Nullable
            @SerializedName("prev-line-hash")
            public Long prevLineHash;

            @Nullable
            @SerializedName("curr-line-hash")
            public Long currLineHash;

            @Nullable
            @SerializedName("next-line-hash")
            public Long nextLineHash;

            @Nullable
            @SerializedName("prev-line")
            public String prevLine;

            @Nullable
            @SerializedName("curr-line")
            public String currLine;

            @Nullable
            @SerializedName("next-line")
            public String nextLine;

        }
    }

    /**
     * After Gson reads the text, null locations and null positions are skipped. For every
     * remaining position, each hash that is null or 0 while its line text is present is replaced
     * by Warning.getHashCodePVS of that text. A position with prev-line set and no prev-line-hash
     * therefore gets a computed hash, while one that has both keeps the given hash unless it is 0.
     */
    public static RawJsonVersion2 parse(@NotNull String errorInfoLine) {
        final RawJsonVersion2 result = GSON.fromJson(errorInfoLine, RawJsonVersion2.class);
        final SourceLocation[] sourceLocations = result.sourceLocations;

        if (sourceLocations == null) {
            result.sourceLocations = new SourceLocation[0];
        } else {
            Arrays.stream(sourceLocations)
                    .filter(Objects::nonNull)
                    .flatMap(s -> Arrays.stream(s.positions))
                    .filter(Objects::nonNull)
                    .forEach(p -> {
                        final Long prevLineHash = p.prevLineHash;
                        final String prevLine = p.prevLine;
                        if ((prevLineHash == null || prevLineHash == 0) && prevLine != null) {
                            p.prevLineHash = (long) Warning.getHashCodePVS(prevLine);
                        }

                        final Long currLineHash = p.currLineHash;
                        final String currLine = p.currLine;
                        if ((currLineHash == null || currLineHash == 0) && currLine != null) {
                            p.currLineHash = (long) Warning.getHashCodePVS(currLine);
                        }

                        final Long nextLineHash = p.nextLineHash;
                        final String nextLine = p.nextLine;
                        if ((nextLineHash == null || nextLineHash == 0) && nextLine != null) {
                            p.nextLineHash = (long) Warning.getHashCodePVS(nextLine);
                        }
                    });
        }

        // An absent analyzedSourceFiles becomes an empty array, as in the version 1 model.
        if (result.analyzedSourceFiles == null) {
            result.analyzedSourceFiles = new String[0];
        }

        return result;
    }
}
