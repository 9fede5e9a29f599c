/*
 * Wraps a native handle, held as a long, that is built through one of four CoreJNI constructor
 * calls. Each call takes an Analyzer plus some mix of a ValuesContainer, a Path and an Action. The
 * handle is released through delete() or through close(), so the object works with
 * try-with-resources. The ownership flag decides whether delete passes the handle to CoreJNI for
 * release; either way the handle is then zeroed. Action values cross the boundary as ints via
 * swigValue and are read back via swigToEnum.
 */
package com.pelsatec.core;

public class SetContainer implements AutoCloseable {
  /**
   * Handle given to every CoreJNI call; it becomes 0 after delete, and later calls then pass 0.
   */
  private transient long swigCPtr;

  /**
   * True when delete must release the handle; every public constructor here passes true.
   */
  protected transient boolean swigCMemOwn;

  protected SetContainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SetContainer obj) {
    // A null wrapper maps to handle 0, so an absent argument can still be passed to CoreJNI.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the release call, so even if that call throws, a later delete
        // will not release the handle again.
        swigCMemOwn = false;
        CoreJNI.delete_SetContainer(swigCPtr);
      }
      // Zeroed even when the handle was not owned, so this wrapper stops using it in both cases.
      swigCPtr = 0;
    }
  }

  public void close() {
    delete();
  }

  public static enum Action {
    Merge,
    MergeLoop,
    Delete,
    DeleteInLoop,
    Ignore,
    CollectToLoopModifications;

    public final int swigValue() {
      return swigValue;
    }

    public static Action swigToEnum(int swigValue) {
      Action[] swigValues = Action.class.getEnumConstants();
      // Fast path: with default numbering each constant's value equals its ordinal, so value 2
      // gives Delete at index 2. Otherwise a linear scan runs, and a value that no constant has,
      // such as 6, throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (Action swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Action.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private Action() {
      // The counter starts at 0, so Merge is 0 and CollectToLoopModifications is 5.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private Action(int swigValue) {
      this.swigValue = swigValue;
      // An explicit value resets the counter, so the following constants continue from value + 1.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private Action(Action swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  public SetContainer(Analyzer analyzer, ValuesContainer values) {
    // Each object argument goes to CoreJNI as both its handle and its reference; the new wrapper
    // owns the result (true).
    this(CoreJNI.new_SetContainer__SWIG_0(Analyzer.getCPtr(analyzer), analyzer, ValuesContainer.getCPtr(values), values), true);
  }

  public SetContainer(Analyzer analyzerState, SetContainer.Action action) {
    this(CoreJNI.new_SetContainer__SWIG_1(Analyzer.getCPtr(analyzerState), analyzerState, action.swigValue()), true);
  }

  public SetContainer(Analyzer analyzerState, Path path, SetContainer.Action action) {
    this(CoreJNI.new_SetContainer__SWIG_2(Analyzer.getCPtr(analyzerState), analyzerState, path.swigValue(), action.swigValue()), true);
  }

  public SetContainer(Analyzer analyzerState, ValuesContainer values, Path path, SetContainer.Action action) {
    this(CoreJNI.new_SetContainer__SWIG_3(Analyzer.getCPtr(analyzerState), analyzerState, ValuesContainer.getCPtr(values), values, path.swigValue(), action.swigValue()), true);
  }

  public Analyzer getAnalyzer() {
    // Built with ownership false, so deleting the returned Analyzer never releases this handle.
    return new Analyzer(CoreJNI.SetContainer_getAnalyzer(swigCPtr, this), false);
  }

  public ValuesContainer getContainer() {
    return new ValuesContainer(CoreJNI.SetContainer_getContainer(swigCPtr, this), false);
  }

  public void unsafeEmplace(SetContainer.Action action) {
    // Only the action's int is passed; a null action throws NullPointerException before the native
    // call.
    CoreJNI.SetContainer_unsafeEmplace(swigCPtr, this, action.swigValue());
  }

}
