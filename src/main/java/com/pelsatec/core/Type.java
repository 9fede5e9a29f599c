/*
 * Type codes exchanged with native code through swigValue and swigToEnum. No constant gives an
 * explicit code, so codes follow declaration order: Unknown is 0, Int32 is 5 and Mutex is 21;
 * reordering the list changes the codes sent to native code.
 */
package com.pelsatec.core;

public enum Type {
  Unknown,
  Bool,
  Int8,
  Int16,
  Int24,
  Int32,
  Int64,
  Jint8,
  Jint16,
  Jint32,
  Jint64,
  Uint8,
  Uint16,
  Uint24,
  Uint32,
  Uint64,
  Pointer,
  Iterator,
  String,
  List,
  Optional,
  Mutex;

  public final int swigValue() {
    return value;
  }

  /**
   * Tries the code as an array index first, then searches all constants; for example 5 returns
   * Int32 at once, while 22 finds no match and throws IllegalArgumentException.
   */
  public static Type swigToEnum(int swigValue) {
    Type[] swigValues = Type.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].value == swigValue)
      return swigValues[swigValue];
    for (Type swigEnum : swigValues)
      if (swigEnum.value == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Type.class + " with value " + swigValue);
  }

  private Type() {
    this.value = Type.NextValue.next++;
  }

  private Type(int swigValue) {
    this.value = swigValue;
    Type.NextValue.next = swigValue+1;
  }

  private Type(Type swigEnum) {
    this.value = swigEnum.value;
    Type.NextValue.next = this.value+1;
  }

  private final int value;
  /**
   * The counter lives in a nested class because an enum constructor may not read a non-constant
   * static field of its own enum.
   */
  private static class NextValue {
    private static int next = 0;
  }
}
