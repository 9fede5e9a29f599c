/*
 * Scoped native object built from an Analyzer, the switch's Value and the selector's
 * TypeInformation. It implements AutoCloseable, so try-with-resources releases it through close
 * and delete. It has no finalize, so the garbage collector never deletes its handle through this
 * class.
 */
package com.pelsatec.core;

public class SwitchVisitor implements AutoCloseable {
  private transient long swigCPtr;

  protected transient boolean swigCMemOwn;

  protected SwitchVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SwitchVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_SwitchVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void close() {
    delete();
  }

  public SwitchVisitor(Analyzer analyzerState, Value switchValue, TypeInformation selectorType) {
    // The Value goes by handle only, while the Analyzer and type go by handle plus reference; the
    // wrapper owns the result.
    this(CoreJNI.new_SwitchVisitor(Analyzer.getCPtr(analyzerState), analyzerState, Value.getCPtr(switchValue), TypeInformation.getCPtr(selectorType), selectorType), true);
  }

}
