/*
 * Wraps a native analysis context through a raw handle, forwarding every call to CoreJNI along
 * with the handle and the wrapper itself, which keeps the wrapper reachable while the native call
 * runs. Setters record arguments, the return type or value, and a contract made of a result, a
 * constraint and an index path; getters read them back. Wrappers built with an ownership flag of
 * true free their native object on delete or finalization. Wrappers built with false only point at
 * memory the wrapper does not own, so deleting them frees nothing.
 */
package com.pelsatec.core;

import java.util.Optional;

public class Context {
  /**
   * Native address of the context; 0 means none or already released.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native object; the flag is cleared before the free, so a repeated
   * delete cannot free it twice.
   */
  protected transient boolean swigCMemOwn;

  protected Context(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Context obj) {
    // A null wrapper maps to handle 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    // Lets the garbage collector release owned native memory when the caller never calls delete.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Context(swigCPtr);
      }
      // The handle is cleared even when not owned, so later calls pass 0 instead of the old
      // address.
      swigCPtr = 0;
    }
  }

  /**
   * The int and long sizes go to separate native overloads.
   */
  public void setArgumentsNumber(int size) {
    CoreJNI.Context_setArgumentsNumber__SWIG_0(swigCPtr, this, size);
  }

  public void setArgumentsNumber(long size) {
    CoreJNI.Context_setArgumentsNumber__SWIG_1(swigCPtr, this, size);
  }

  public void setArgument(int i, Value value, TypeInformation type, long tree, long interproceduralTree, BasicAnnotation annotation) {
    // Each wrapped object is passed as its handle, so a null value, type or annotation becomes
    // handle 0; tree and interproceduralTree pass through as raw numbers.
    CoreJNI.Context_setArgument(swigCPtr, this, i, Value.getCPtr(value), TypeInformation.getCPtr(type), type, tree, interproceduralTree, BasicAnnotation.getCPtr(annotation));
  }

  public void noThisArgument() {
    CoreJNI.Context_noThisArgument(swigCPtr, this);
  }

  public void setReturnType(TypeInformation type) {
    CoreJNI.Context_setReturnType__SWIG_0(swigCPtr, this, TypeInformation.getCPtr(type), type);
  }

  public void setReturnType(Type type) {
    // Passes the enum's integer code rather than a handle.
    CoreJNI.Context_setReturnType__SWIG_1(swigCPtr, this, type.swigValue());
  }

  public void setReturnValue(VirtualValueOpt val) {
    CoreJNI.Context_setReturnValue(swigCPtr, this, VirtualValueOpt.getCPtr(val), val);
  }

  public ArgumentsArray getArguments() {
    // Ownership true: the returned array frees its own native storage.
    return new ArgumentsArray(CoreJNI.Context_getArguments(swigCPtr, this), true);
  }

  public Argument getArgument(long idx) {
    long cPtr = CoreJNI.Context_getArgument(swigCPtr, this, idx);
    return new Argument(cPtr);
  }

  public long getArgumentsCount() {
    return CoreJNI.Context_getArgumentsCount(swigCPtr, this);
  }

  public TypeInformation getReturnType() {
    return new TypeInformation(CoreJNI.Context_getReturnType(swigCPtr, this), true);
  }

  public IndexArray getPath() {
    return new IndexArray(CoreJNI.Context_getPath(swigCPtr, this), true);
  }

  public Pool getPool() {
    long cPtr = CoreJNI.Context_getPool(swigCPtr, this);
    return new Pool(cPtr);
  }

  public VirtualValueOpt getReturnValue() {
    // Ownership false: the returned wrapper never frees the native value it points to.
    return new VirtualValueOpt(CoreJNI.Context_getReturnValue(swigCPtr, this), false);
  }

  public Analyzer getAnalyzer() {
    return new Analyzer(CoreJNI.Context_getAnalyzer(swigCPtr, this), false);
  }

  public void setContract(Result result, Constraint type, IndexArray path) {
    CoreJNI.Context_setContract(swigCPtr, this, result.swigValue(), type.swigValue(), IndexArray.getCPtr(path), path);
  }

  public Result getContractResult() {
    return Result.swigToEnum(CoreJNI.Context_getContractResult(swigCPtr, this));
  }

  public Optional<Constraint> getContractType() {
    // The native optional is wrapped without ownership and unpacked into a Java Optional: present
    // gives Optional.of its constraint, absent gives Optional.empty().
    OptionalConstraint optvalue = new OptionalConstraint(CoreJNI.Context_getContractType(swigCPtr, this), false);
    if (optvalue.isPresent()) {
      return Optional.of(optvalue.get());
    } else {
      return Optional.empty();
    }
  }

  public IndexArray getContractPath() {
    return new IndexArray(CoreJNI.Context_getContractPath(swigCPtr, this), true);
  }

  public void collectArguments(boolean value) {
    CoreJNI.Context_collectArguments(swigCPtr, this, value);
  }

}
