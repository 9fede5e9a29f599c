/*
 * Codes for how a type was derived, numbered by declaration order from TYPE_FROM_UNKNOWN as 0 to
 * TYPE_FROM_SMARTPTR as 10. They cross to native code as plain integers, so inserting a constant
 * shifts every later code.
 */
package com.pelsatec.core;

public enum TypeCreationHistory {
  TYPE_FROM_UNKNOWN,
  TYPE_FROM_NUM_LITERAL,
  TYPE_FROM_CONST_STR_LITERAL,
  TYPE_FROM_VALUE,
  TYPE_FROM_CONST_VALUE,
  TYPE_FROM_EXPRESSION,
  TYPE_FROM_HOMOGENEOUS_EXPRESSION,
  TYPE_FROM_CONTEXP_FUNC,
  TYPE_FROM_LITERAL_EXPRESSION,
  TYPE_FROM_OMP_GET_NUM_THREADS,
  TYPE_FROM_SMARTPTR;

  public final int swigValue() {
    return value;
  }

  /**
   * Returns the constant at the code's index when its stored code matches, otherwise searches; an
   * unmatched code such as 11 throws IllegalArgumentException.
   */
  public static TypeCreationHistory swigToEnum(int swigValue) {
    TypeCreationHistory[] swigValues = TypeCreationHistory.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].value == swigValue)
      return swigValues[swigValue];
    for (TypeCreationHistory swigEnum : swigValues)
      if (swigEnum.value == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + TypeCreationHistory.class + " with value " + swigValue);
  }

  private TypeCreationHistory() {
    this.value = TypeCreationHistory.NextValue.next++;
  }

  private TypeCreationHistory(int swigValue) {
    this.value = swigValue;
    TypeCreationHistory.NextValue.next = swigValue+1;
  }

  private TypeCreationHistory(TypeCreationHistory swigEnum) {
    this.value = swigEnum.value;
    TypeCreationHistory.NextValue.next = this.value+1;
  }

  private final int value;
  /**
   * Nested so the enum's constructors can legally read and update the counter.
   */
  private static class NextValue {
    private static int next = 0;
  }
}
