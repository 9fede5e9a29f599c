/*
 * Defines four warning levels where LEVEL_0 ranks highest and LEVEL_3 lowest, with rank
 * comparisons, one-step moves between levels and a selector that returns the argument matching the
 * level.
 */
package com.pelsatec.warnings;

import com.pelsatec.PelsaTecException;

public enum WarningLevel {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3;

    /**
     * Higher means a smaller index, so LEVEL_0 beats every other level and LEVEL_3 beats none; for
     * example LEVEL_1.isHigherThan(LEVEL_3) is true.
     */
    public boolean isHigherThan(WarningLevel level) {
        switch (this) {
            case LEVEL_1:
                return level == LEVEL_2 || level == LEVEL_3;
            case LEVEL_2:
                return level == LEVEL_3;
            case LEVEL_3:
                return false;
            case LEVEL_0:
                return level != LEVEL_0;
            default:
                return false;
        }
    }

    public boolean isLowerThan(WarningLevel warningLevel) {
        return warningLevel.isHigherThan(this);
    }

    /**
     * Steps one rank down toward LEVEL_3, which stays put; LEVEL_0 is returned unchanged instead
     * of becoming LEVEL_1.
     */
    public WarningLevel decrease() {
        switch (this) {
            case LEVEL_0:
                return LEVEL_0;
            case LEVEL_1:
                return LEVEL_2;
            case LEVEL_2:
                return LEVEL_3;
            case LEVEL_3:
                return LEVEL_3;
            default:
                return this;
        }
    }

    /**
     * Steps one rank up but stops at LEVEL_1, so LEVEL_0 comes back only for LEVEL_0 itself.
     */
    public WarningLevel increase() {
        switch (this) {
            case LEVEL_0:
                return LEVEL_0;
            case LEVEL_1:
                return LEVEL_1;
            case LEVEL_2:
                return LEVEL_1;
            case LEVEL_3:
                return LEVEL_2;
            default:
                return this;
        }
    }

    /**
     * LEVEL_0 and LEVEL_1 both yield the first value.
     */
    public <T> T match(T first1_0, T second2, T third3) {
        return match(first1_0, first1_0, second2, third3);
    }

    public <T> T match(T first0, T first1, T second2, T third3) {
        switch (this) {
            case LEVEL_0:
                return first0;
            case LEVEL_1:
                return first1;
            case LEVEL_2:
                return second2;
            case LEVEL_3:
                return third3;
            default:
                throw new PelsaTecException("Invalid WarningLevel");
        }
    }
}
