/*
 * Integer-coded state keys whose ints are passed to and from CoreJNI. With no explicit values,
 * constants number from 0 in declaration order, None=0 through Modifying=5. swigToEnum turns an
 * int back into its constant.
 */
package com.pelsatec.core;

public enum StateKeys {
    None,
    Deleting,
    DeletingUnknown,
    Addition,
    AdditionUnknown,
    Modifying;

    public final int swigValue() {
        return swigValue;
    }

    public static StateKeys swigToEnum(int swigValue) {
        StateKeys[] swigValues = StateKeys.class.getEnumConstants();
        // Direct index lookup when the value matches the ordinal, otherwise a scan.
        // IllegalArgumentException is thrown for values like -1 or 6.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (StateKeys swigEnum : swigValues)
            if (swigEnum.swigValue == swigValue)
                return swigEnum;
        throw new IllegalArgumentException("No enum " + StateKeys.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private StateKeys() {
        // The counter lives in a nested class because enum constructors cannot read the enum's own
        // non-constant static fields.
        this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private StateKeys(int swigValue) {
        this.swigValue = swigValue;
        // An explicit value makes the following constants continue numbering from it.
        SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private StateKeys(StateKeys swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
        private static int next = 0;
    }
}
