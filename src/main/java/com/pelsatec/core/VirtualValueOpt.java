/*
 * Opaque handle to a native optional virtual value, whose address is passed into calls such as
 * VariableStateBuilder.setValue.
 */
package com.pelsatec.core;

public class VirtualValueOpt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VirtualValueOpt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VirtualValueOpt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The native object cannot be destroyed from Java. The flag is cleared before throwing, so
        // the address is left set, and a second call just zeroes it.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

}
