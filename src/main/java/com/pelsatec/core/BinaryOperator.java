/*
 * Lists the binary operators by code number and converts a code back into a constant.
 */
package com.pelsatec.core;

public enum BinaryOperator {
    Plus,
    Minus,
    Multiply,
    Divide,
    Mod,
    LessThan,
    LessOrEquals,
    GreaterThan,
    GreaterOrEquals,
    Equals,
    NotEquals,
    ShiftLeft,
    ShiftRight,
    LogicAnd,
    LogicOr,
    BitwiseXor,
    BitwiseAnd,
    BitwiseOr;

    /**
     * Codes follow declaration order from 0, so Plus is 0, Divide is 3 and BitwiseOr is 17.
     */
    private final int swigValue;

    public final int swigValue() {
        return this.swigValue;
    }

    public static BinaryOperator swigToEnum(int swigValue) {
        BinaryOperator[] swigValues = BinaryOperator.class.getEnumConstants();
        // Fast path: with codes in declaration order, the code is also the array index, so 3 gives
        // Divide directly.
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
            return swigValues[swigValue];
        } else {
            BinaryOperator[] values = swigValues;
            int count = swigValues.length;

            // Otherwise scans every constant; a code with no match, such as 18 or -1, ends in
            // IllegalArgumentException.
            for(int i = 0; i < count; ++i) {
                BinaryOperator swigEnum = values[i];
                if (swigEnum.swigValue == swigValue) {
                    return swigEnum;
                }
            }

            throw new IllegalArgumentException("No enum " + BinaryOperator.class + " with value " + swigValue);
        }
    }

    private BinaryOperator() {
        this.swigValue = SwigNext.next++;
    }

    private BinaryOperator(int swigValue) {
        this.swigValue = swigValue;
        SwigNext.next = swigValue + 1;
    }

    private BinaryOperator(BinaryOperator swigEnum) {
        this.swigValue = swigEnum.swigValue;
        SwigNext.next = this.swigValue + 1;
    }

    /**
     * The counter lives in a nested class because an enum constructor may not read a non-constant
     * static field of its own enum.
     */
    private static class SwigNext {
        private static int next = 0;

        private SwigNext() {
        }
    }
}
