/*
 * Holds the set of suppressed warnings, each reduced to a key. The key consists of the file name,
 * code, normalized message and the three neighbour-line hashes of the warning's first position.
 * add and isSuppressed build keys from Warning objects, and a warning counts as suppressed when an
 * equal key is in the set. Gson reads and writes the keys under the names given in SerializedName.
 */
package com.pelsatec.warnings;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Класс представляет базу подавленных предупреждений {@link Warning}.
 */
@SuppressWarnings("WeakerAccess")
public class SuppressBase {
    /**
     * Key of one suppressed warning; the no-argument constructor serves Gson, and the other
     * derives the key from a warning.
     */
    public static class SuppressedWarning {
        @SerializedName("FileName")
        @NotNull
        public String fileName = "";

        @SerializedName("ErrorCode")
        @NotNull
        public String errorCode = "";

        @SerializedName("Message")
        @NotNull
        public String message = "";

        @SerializedName("CodePrev")
        public int codePrev = 0;

        @SerializedName("CodeCurrent")
        public int codeCurrent = 0;

        @SerializedName("CodeNext")
        public int codeNext = 0;

        // Gson

        public SuppressedWarning() {

        }

        public SuppressedWarning(@NotNull final Warning warning) {
            this.errorCode = warning.code;
            // The message goes through Warning.fixErrorString, so stored keys and newly built keys
            // compare in the same form.
            this.message = Warning.fixErrorString(warning.message);

            warning.getFirstPosition()
                    .ifPresent(firstPosition -> {
                        if (firstPosition.file != null) this.fileName = new File(firstPosition.file).getName();
                        if (firstPosition.navigation != null) {
                            this.codePrev = firstPosition.navigation.previousLine;
                            this.codeCurrent = firstPosition.navigation.currentLine;
                            this.codeNext = firstPosition.navigation.nextLine;
                        }
                    });
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SuppressedWarning)) return false;
            final SuppressedWarning w2 = (SuppressedWarning) o;
            return fileName.equals(w2.fileName) &&
                    errorCode.equals(w2.errorCode) &&
                    message.equals(w2.message) &&
                    codePrev == w2.codePrev &&
                    codeCurrent == w2.codeCurrent &&
                    codeNext == w2.codeNext;
        }

        /**
         * Hashes three of the six fields that equals compares, so equal keys always hash alike;
         * keys that differ only in the line hashes share a hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(fileName, errorCode, message);
        }
    }

    /**
     * Format version stored with the base; the no-argument constructor sets 1.
     */
    public final int version;
    @SerializedName("warnings")
    @NotNull
    public Set<SuppressedWarning> suppressedWarnings = new HashSet<>();

    public SuppressBase(int version) {
        this.version = version;
    }

    @SuppressWarnings("unused")
    public SuppressBase() {
        this(1);
    }

    public boolean isSuppressed(@NotNull final Warning warning) {
        return suppressedWarnings.contains(new SuppressedWarning(warning));
    }

    public void clear() {
        suppressedWarnings.clear();
    }

    /**
     * Returns true only when no equal key was already present.
     */
    public boolean add(@NotNull final Warning warning) {
        return suppressedWarnings.add(new SuppressedWarning(warning));
    }

    /**
     * |= does not short-circuit, so every warning is added; the result is true if at least one was
     * new.
     */
    public boolean addAll(@NotNull final Collection<Warning> warnings) {
        boolean changed = false;
        for (final Warning warning: warnings) {
            changed |= add(warning);
        }
        return changed;
    }

    public void addAllSuppressedWarningsFrom(@NotNull final SuppressBase suppressBase) {
        suppressedWarnings.addAll(suppressBase.suppressedWarnings);
    }
}
