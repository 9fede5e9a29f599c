/*
 * Integer-coded case categories numbered 0 to 6 in declaration order. StringCaseFlags.test takes
 * one of these constants, and StringVirtualValue.getCase returns such flags.
 */
package com.pelsatec.core;

public enum StringCase {
    Unknown,
    Upper,
    Lower,
    MaybeUnknown,
    MaybeUpper,
    MaybeLower,
    EnumMaxValue;

    public final int swigValue() {
        return swigValue;
    }

    public static StringCase swigToEnum(int swigValue) {
        StringCase[] swigValues = StringCase.class.getEnumConstants();
        // Fast path by index, for example value 4 gives MaybeUpper at index 4. Otherwise a scan
        // runs, then an exception for unknown values.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (StringCase swigEnum : swigValues)
            if (swigEnum.swigValue == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + StringCase.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private StringCase() {
        // The nested class holds the counter, since enum constructors cannot touch the enum's own
        // static state.
        this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private StringCase(int swigValue) {
        this.swigValue = swigValue;
        // Numbering resumes at the explicit value + 1 for the constants that follow.
        SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private StringCase(StringCase swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
