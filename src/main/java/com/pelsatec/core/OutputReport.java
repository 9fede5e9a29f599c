/*
 * Wraps a native report built from an OutputOptions handle; start, write and finish forward to
 * CoreJNI with no ordering checks on the Java side. Ownership follows the same free-at-most-once
 * delete pattern as the options wrapper.
 */
package com.pelsatec.core;

public class OutputReport {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OutputReport(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OutputReport obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_OutputReport(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OutputReport(OutputOptions options) {
    // A null options argument reaches the native constructor as handle 0.
    this(CoreJNI.new_OutputReport(OutputOptions.getCPtr(options), options), true);
  }

  public void start() {
    CoreJNI.OutputReport_start(swigCPtr, this);
  }

  public void write(Warning warning) {
    // Passing the warning object alongside its handle keeps it reachable while the native write
    // runs.
    CoreJNI.OutputReport_write(swigCPtr, this, Warning.getCPtr(warning), warning);
  }

  public void finish() {
    CoreJNI.OutputReport_finish(swigCPtr, this);
  }

}
