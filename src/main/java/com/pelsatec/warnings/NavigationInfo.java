/*
 * Immutable holder of three int values for the previous, current and next line, plus a column
 * count. Depending on the constructor, the line values are copied from another instance, passed in
 * directly, narrowed from RawJson long hashes, or computed with Warning.getHashCodePVS from the
 * line text. Any value a constructor is not given is FIELD_DEFAULT_VALUE.
 */
package com.pelsatec.warnings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NavigationInfo {
    /**
     * Zero, used for every field a constructor does not receive.
     */
    static public final int FIELD_DEFAULT_VALUE = 0;

    /**
     * The EMPTY field is just to be non-null. All field inside NavigationInfo have
     * zero value.
     */
    static public final NavigationInfo EMPTY = new NavigationInfo((NavigationInfo) null);

    public final int previousLine;
    public final int currentLine;
    public final int nextLine;
    public final int columns;

    /**
     * Copies another instance field by field; null gives all zeros, which is how EMPTY is built.
     */
    public NavigationInfo(@Nullable NavigationInfo navigationInfo) {
        if (navigationInfo != null) {
            this.previousLine = navigationInfo.previousLine;
            this.currentLine = navigationInfo.currentLine;
            this.nextLine = navigationInfo.nextLine;
            this.columns = navigationInfo.columns;
        } else {
            this.previousLine = FIELD_DEFAULT_VALUE;
            this.currentLine = FIELD_DEFAULT_VALUE;
            this.nextLine = FIELD_DEFAULT_VALUE;
            this.columns = FIELD_DEFAULT_VALUE;
        }
    }

    /**
     * @param rawJson - There are hash values of the lines
     */
    public NavigationInfo(@NotNull RawJson rawJson) {
        // Narrows each long hash with a plain cast, which keeps only the low 32 bits; for example
        // 0x100000005L becomes 5. columns stays 0.
        this.previousLine = (int)rawJson.prevLineHash;
        this.currentLine = (int)rawJson.currLineHash;
        this.nextLine = (int)rawJson.nextLineHash;
        this.columns = 0;
    }

    public NavigationInfo(@NotNull RawJson.Position rawJsonPosition) {
        // Uses the same narrowing as the RawJson constructor, applied to one position's hashes.
        this.previousLine = (int)rawJsonPosition.hashPrev;
        this.currentLine = (int)rawJsonPosition.hashCurr;
        this.nextLine = (int)rawJsonPosition.hashNext;
        this.columns = 0;
    }

    public NavigationInfo(@Nullable Long hashPrev, @Nullable Long hashCurr, @Nullable Long hashNext) {
        // A null hash becomes FIELD_DEFAULT_VALUE, and a non-null one is narrowed to int by
        // keeping its low 32 bits.
        this.previousLine = (hashPrev != null) ? (int)hashPrev.longValue() : FIELD_DEFAULT_VALUE;
        this.currentLine = (hashCurr != null) ? (int)hashCurr.longValue() : FIELD_DEFAULT_VALUE;
        this.nextLine = (hashNext != null) ? (int)hashNext.longValue() : FIELD_DEFAULT_VALUE;
        this.columns = FIELD_DEFAULT_VALUE;
    }

    public NavigationInfo(int prev, int curr, int next) {
        // Leaves columns at FIELD_DEFAULT_VALUE.
        this(prev, curr, next, FIELD_DEFAULT_VALUE);
    }

    public NavigationInfo(int prev, int curr, int next, int columns) {
        this.previousLine = prev;
        this.currentLine = curr;
        this.nextLine = next;
        this.columns = columns;
    }

    /**
     * @param prev - There are lines of the code
     * @param curr - There are lines of the code
     * @param next - There are lines of the code
     */
    public NavigationInfo(@NotNull String prev, @NotNull String curr, @NotNull String next) {
        // Stores the hash of each line's text rather than the text itself, and leaves columns at
        // the default.
        this.previousLine = Warning.getHashCodePVS(prev);
        this.currentLine = Warning.getHashCodePVS(curr);
        this.nextLine = Warning.getHashCodePVS(next);
        this.columns = FIELD_DEFAULT_VALUE;
    }
}
