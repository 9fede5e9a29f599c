/*
 * Reads and writes warnings as pretty-printed JSON of the form {version, warnings}, using Gson
 * with custom adapters for levels and positions. write wraps the set in a Document stamped with
 * version 3. read checks the version field, reports unsupported versions through an optional
 * callback and, for documents older than version 3, strips target framework suffixes from project
 * names. The last document read or written is kept in the json field, which getWarnings exposes.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelsatec.PelsaTecException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonFormat implements WarningsInput, WarningsOutput {
    /**
     * These bounds set which version values read accepts; other values go to the caller's callback
     * when one is given.
     */
    private static final int MIN_VERSION = 1;
    private static final int MAX_VERSION = 3;

    @Override
    @NotNull
    public String[] names() {
        return new String[]{"json"};
    }

    @Override
    @NotNull
    public String[] extensions() {
        return new String[]{"json"};
    }

    @SuppressWarnings("MismatchedReadAndWriteOfArray")
    private static class Document {
        /**
         * Written into every output document, since Gson includes final instance fields when
         * serializing.
         */
        final int version = 3;
        Collection<Warning> warnings = null;
    }

    /**
     * Replaced on every read and write, and null until the first of them.
     */
    Document json = null;

    /**
     * Stores a level as its enum ordinal, so the order of WarningLevel constants is part of the
     * file format. Reading an int past the last ordinal throws ArrayIndexOutOfBoundsException.
     */
    private static class LevelSerializer implements JsonSerializer<WarningLevel>, JsonDeserializer<WarningLevel> {
        @Override
        public WarningLevel deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            return WarningLevel.values()[json.getAsInt()];
        }

        @Override
        public JsonElement serialize(final WarningLevel src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(src.ordinal());
        }
    }

    /**
     * Writes positions as objects whose file and navigation keys are optional, and reads them back
     * with defaults for missing keys.
     */
    private static class PositionSerializer implements JsonSerializer<WarningPosition>, JsonDeserializer<WarningPosition> {
        /**
         * The two overloads are picked by the type of the default, so a call with a null default
         * resolves to the String version.
         */
        private int get(final JsonObject object, final String field, int defaultValue) {
            final JsonElement res = object.get(field);
            return res == null ? defaultValue : res.getAsInt();
        }

        private String get(final JsonObject object, final String field, String defaultValue) {
            final JsonElement res = object.get(field);
            return res == null ? defaultValue : res.getAsString();
        }

        @Override
        public WarningPosition deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            String file = get(object, "file", null);
            int line = get(object, "line", 1);
            int endLine = get(object, "endLine", line);
            int column = get(object, "column", 1);
            int endColumn = get(object, "endColumn", column);

            JsonElement navigationJson = object.get("navigation");
            // Navigation is null when the key is missing or holds JSON null, which matches
            // serialize leaving the key out for a null value.
            NavigationInfo navigation = (navigationJson == null || navigationJson.isJsonNull()) ? null : context.deserialize(navigationJson, NavigationInfo.class);
            try {
                WarningPosition position = new WarningPosition(file, line, endLine, column, endColumn, navigation);
                return position;
            } catch (PelsaTecException e) {
                return WarningPosition.DEFAULT;
            }
        }

        /**
         * Leaves out file and navigation when they are null, so deserialize restores them as null;
         * the four numbers are always written.
         */
        @Override
        public JsonElement serialize(final WarningPosition src, final Type typeOfSrc, final JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            if (src.file != null) {
                object.addProperty("file", src.file);
            }
            object.addProperty("line", src.line);
            object.addProperty("endLine", src.endLine);
            object.addProperty("column", src.column);
            object.addProperty("endColumn", src.endColumn);
            if (src.navigation != null) {
                object.add("navigation", context.serialize(src.navigation));
            }
            return object;
        }
    }

    /**
     * Builds a new Gson on every call, with both adapters registered so levels and positions use
     * the formats above instead of Gson's defaults.
     */
    private Gson gson() {
        return new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(WarningLevel.class, new LevelSerializer())
                .registerTypeAdapter(WarningPosition.class, new PositionSerializer())
                .create();
    }

    /**
     * Parses the whole reader as one JSON value, which must be an object. A document without a
     * version key gives an empty set.
     */
    @Override
    @NotNull
    public WarningsSet read(@NotNull BufferedReader reader, @Nullable BiConsumer<Integer, Integer> funcOutputAboutIncorrectVersion) {
        json = new Document();
        WarningsSet set = WarningsSet.createNew();

        final JsonObject jsonObject = new JsonParser().parse(new BufferedReader(reader)).getAsJsonObject();
        final JsonElement jsonElement = jsonObject.get("version");

        if (jsonElement == null) {
            return set;
        }

        final int jsonVersion = jsonElement.getAsJsonPrimitive().getAsInt();
        // An unsupported version is reported to the callback as (found version, 3) and an empty
        // set is returned, but only when a callback is given; with a null callback the document is
        // parsed anyway.
        if (!(jsonVersion >= MIN_VERSION && jsonVersion <= MAX_VERSION) && funcOutputAboutIncorrectVersion != null)
            funcOutputAboutIncorrectVersion.accept(jsonVersion, json.version);
        else {
            json = gson().fromJson(jsonObject, Document.class);
            if (json.warnings != null)
                set.addAll(json.warnings);
            // Documents before version 3 may hold project names with a target framework suffix, so
            // each warning's project list is rebuilt in place without it.
            if (jsonVersion < 3)
                for (Warning warning : set) {

                    var projectsNamesWithoutTargetingFramework =
                            warning.projects.stream().map(JsonFormat::tryGetProjectNameWithoutTargetingFramework)
                                    .collect(Collectors.toList());
                    warning.projects.clear();
                    warning.projects.addAll(projectsNamesWithoutTargetingFramework);
                }
        }
        return set;
    }

    private static final String ProjectNameContainingTFPattern = "(.*\\(netcoreapp\\d+.\\d+\\)$)|(.*\\(netstandard\\d+.\\d+\\)$)|(.*\\(net\\d+\\)$)|(.*\\(net\\d+.\\d+\\)$)";
    private static final Pattern ProjectNameContainingTFRegex = Pattern.compile(ProjectNameContainingTFPattern);
    /**
     * Cuts the name at its last '(' when it ends in a parenthesized netcoreappX.Y, netstandardX.Y,
     * netN or netN.N; any other name, including null or empty, comes back unchanged. Example:
     * App(netcoreapp3.1) gives App, while App(debug) is returned as it is.
     */
    public static String tryGetProjectNameWithoutTargetingFramework(@Nullable String projectName) {
        if (StringUtils.isEmpty(projectName) || !projectName.endsWith(")"))
            return projectName; // There is no targeting framework in the project name.

        if (!ProjectNameContainingTFRegex.matcher(projectName).find())
            return projectName; // This project name does not contain a targeting framework.

        int indexOpeningParenthesis = projectName.lastIndexOf('(');
        if (indexOpeningParenthesis == -1)
            return projectName; // There is no targeting framework in the project name.

        return projectName.substring(0, indexOpeningParenthesis);
    }

    /**
     * Replaces json with a new Document that holds the given set, then serializes it to writer.
     * projectPath is not used.
     */
    @Override
    public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) {
        json = new Document();
        json.warnings = warnings;
        gson().toJson(json, writer);
    }

    /**
     * Returns the warnings from the last read or write. json is null before either has run, so
     * calling this first throws NullPointerException.
     */
    @Nullable
    public Collection<Warning> getWarnings() {
        return json.warnings;
    }
}
