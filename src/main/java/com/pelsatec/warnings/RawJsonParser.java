/*
 * Picks the JSON model for one warning line by its version property and wraps the parsed model in
 * a Warning. The text is read twice: first as a JsonObject to inspect the version, then by
 * RawJson.parse or RawJsonVersion2.parse into the chosen model.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsatec.PelsaTecException;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Класс для разбора ошибки в формате JSON.
 * Поддерживается версия 1 и версия 2.
 * Параметры версии 1 используют модель RawJson
 * Параметры версии 2 используют модель RawJsonVersion2
 */
public class RawJsonParser {
    public static final RawJsonParser INSTANCE = new RawJsonParser();
    private final static Gson GSON = new Gson();

    private RawJsonParser() {
    }

    /**
     * A missing version or 1 selects the first model and 2 selects the second. Any other number,
     * such as {"version":3}, a non-numeric version, malformed JSON or a failure while building the
     * Warning is caught. The exception goes to exceptionHandler and its result is returned, or
     * null when no handler is given.
     */
    @Nullable
    public Warning parse(@NotNull String rawJsonWarningString, @Nullable Function<Exception, Warning> exceptionHandler) {
        try {
            final JsonObject jsonObject = GSON.fromJson(rawJsonWarningString, JsonObject.class);
            // Gson returns null for empty input such as an empty string, and that case is reported
            // as not being an object.
            if (jsonObject == null) {
                throw new PelsaTecException("The string does not contain valid JSON object: " + rawJsonWarningString);
            }

            final JsonElement version = jsonObject.get(RawJsonVersion2.VERSION_PROPERTY_NAME);
            // отсутствие версии означает версию 1
            if (version == null || version.getAsInt() == RawJson.VERSION_ONE) {
                return new Warning(RawJson.parse(rawJsonWarningString));
            } else if (version.getAsInt() == RawJsonVersion2.VERSION_TWO) {
                return new Warning(RawJsonVersion2.parse(rawJsonWarningString));
            } else {
                throw new PelsaTecException(
                        "When the analyzer communicates with the IDE plugin, the warning in RawJson format has an unsupported version: " + version);
            }
        } catch (Exception e) {
            return exceptionHandler != null ? exceptionHandler.apply(e) : null;
        }
    }

    /**
     * Same as the two-argument parse with no handler, so any failure yields null.
     */
    @Nullable
    public Warning parse(@NotNull final String rawJsonWarningString) {
        return parse(rawJsonWarningString, null);
    }
}
