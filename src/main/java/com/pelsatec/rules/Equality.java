/*
 * Declares four constant values, with no fields or methods.
 */
package com.pelsatec.rules;

public enum Equality {
    INC_OR_DEC,
    ASSIGN,
    DONT_TRY_COMMUTATIVE_OPERATORS,
    IGNORE_CASTS
}
