/*
 * Lists the constraint kinds by code number and converts a code back into its constant.
 */
package com.pelsatec.core;

public enum Constraint {
    IndexOutOfBounds,
    Null,
    EmptyOptional,
    Negative,
    NotEquals,
    LessOrEquals,
    GreaterOrEquals,
    NotEmptyList,
    NotEmptyString,
    DateBounds,
    FileAccessError;

    /**
     * Codes follow declaration order from 0: IndexOutOfBounds is 0, Null is 1 and FileAccessError
     * is 10.
     */
    private final int swigValue;

    public final int swigValue() {
        return this.swigValue;
    }

    public static Constraint swigToEnum(int swigValue) {
        Constraint[] swigValues = Constraint.class.getEnumConstants();
        // When codes equal positions, the code indexes the array directly, so 2 gives
        // EmptyOptional.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
        } else {
            Constraint[] values = swigValues;
            int count = swigValues.length;

            // A code outside 0 to 10 reaches this scan, matches nothing and throws
            // IllegalArgumentException.
            for(int i = 0; i < count; ++i) {
                Constraint swigEnum = values[i];
                if (swigEnum.swigValue == swigValue) {
                    return swigEnum;
                }
            }

            throw new IllegalArgumentException("No enum " + Constraint.class + " with value " + swigValue);
        }
    }

    private Constraint() {
        this.swigValue = SwigNext.next++;
    }

    /**
     * Sets the counter to value + 1 so a following constant without a value continues from there;
     * a constant given 20 would make the next one 21.
     */
    private Constraint(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private Constraint(Constraint swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    private static class SwigNext {
        private static int next = 0;

        private SwigNext() {
        }
    }
}
