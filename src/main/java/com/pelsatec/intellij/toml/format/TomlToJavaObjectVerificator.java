/*
 * Checks a TOML table against a settings class by trying to deserialize it with the supplied
 * reflective serializer and reporting which top-level keys make that fail. Defaults come from
 * deserializing an empty table, and the known keys come from serializing those defaults back to
 * TOML. To find invalid keys, keys are stripped from copies of the input, so the caller's table is
 * never modified. When deserialization fails, the key that getInvalidKey blames is recorded and
 * dropped, and the retry loop repeats until the reduced table deserializes.
 */
package com.pelsatec.intellij.toml.format;

import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;

import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.serial.reflect.ReflectTomlSerializer;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TomlToJavaObjectVerificator<T extends CommonLevelSettingsObject> {
    public enum ErrorType {
        UNKNOWN_TOM_KEY("Unknown setting name"),
        INVALID_TOML_VALUE_TYPE("Invalid setting value"),
        INVALID_SETTINGS_COMBINATION("Invalid combination of settings");

        @NotNull
        public final String message;

        ErrorType(@NotNull String message) {
            this.message = message;
        }
    }

    @NotNull
    public final ReflectTomlSerializer<T> reflectTomlSerializer;

    public TomlToJavaObjectVerificator(@NotNull ReflectTomlSerializer<T> reflectTomlSerializer) {
        this.reflectTomlSerializer = reflectTomlSerializer;
    }

    @NotNull
    private TomlTable getTomlTableCreatedFromDefaultJavaObject() {
        return reflectTomlSerializer.toToml(getObjectWithDefaultValues());
    }

    /**
     * An empty table supplies no values, so the result carries whatever defaults the settings
     * class itself sets.
     */
    @NotNull
    public T getObjectWithDefaultValues() {
        return reflectTomlSerializer.fromToml(TomlTable.create());
    }

    @NotNull
    public Set<TomlKey> getKnownKeys() {
        // Only keys the serializer writes for the default object count as known, so these are the
        // names a user may put in the table.
        return getTomlTableCreatedFromDefaultJavaObject().keys();
    }

    @NotNull
    public Set<TomlKey> getInvalidTomKeys(@NotNull final TomlTable tomlTable) {
        final Set<TomlKey> invalidTomlKeys = new HashSet<>();
        boolean correctSerialization = false;
        var currentTable = tomlTable;

        // Each pass removes at most one blamed key and retries the reduced table; the loop ends
        // only after fromToml succeeds.
        do {
            try {
                reflectTomlSerializer.fromToml(currentTable);
                correctSerialization = true;
            } catch (final Exception e) {
                final TomlKey invalidTomlKey = getInvalidKey(currentTable);
                if (invalidTomlKey != null) {
                    invalidTomlKeys.add(invalidTomlKey);
                    currentTable = createTableCopyWithoutKeys(currentTable, invalidTomlKey);
                }
            }
        } while (!correctSerialization);

        return invalidTomlKeys;
    }

    /**
     * Removes keys one after another (cumulatively) until the table deserializes
     * and returns the key whose removal made it succeed.
     */
    @Nullable
    private TomlKey getInvalidKey(@NotNull final TomlTable tomlTable) {
        // keys() is read once from the original table, so the loop walks the input's keys even
        // though the working copy shrinks. For example, with keys a, b and c, if removing a alone
        // still fails but removing a and b succeeds, b is returned.
        var currentTableWithoutCurrentKey = tomlTable;

        for (final TomlKey currentKey : currentTableWithoutCurrentKey.keys()) {
            currentTableWithoutCurrentKey = createTableCopyWithoutKeys(currentTableWithoutCurrentKey, currentKey);

            try {
                reflectTomlSerializer.fromToml(currentTableWithoutCurrentKey);
                return currentKey;
            } catch (final Exception ignored) {
            }
        }

        return null;
    }

    @NotNull
    public static TomlTable createTableCopyWithoutKeys(@NotNull final TomlTable tomlTable, @NotNull final TomlKey... keysForRemove) {
        // A fresh table is filled, so removing keys never touches the input table.
        final var tableWithoutKeysForRemove = TomlTable.create();

        tomlTable.toMap().entrySet().stream()
                .filter(pair -> !ArrayUtils.contains(keysForRemove, pair.getKey()))
                .forEach(pair -> tableWithoutKeysForRemove.put(pair.getKey(), pair.getValue()));

        return tableWithoutKeysForRemove;
    }
}
