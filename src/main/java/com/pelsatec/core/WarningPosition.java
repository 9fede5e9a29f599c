/*
 * Java handle onto a native warning position: file, start and end line, start and end column, and
 * navigation info, each read and written through CoreJNI. Handles made by the constructors own
 * their native object and free it in delete() or finalization.
 */
package com.pelsatec.core;

public class WarningPosition {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected WarningPosition(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WarningPosition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the address is then zeroed, so later calls do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_WarningPosition(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Casts its argument, so anything other than a WarningPosition throws ClassCastException, while
   * null yields 0.
   */
  public static long getSwigPtr(Object c) {
    return WarningPosition.getCPtr((WarningPosition)c);
  }

  public void setFile(String value) {
    CoreJNI.WarningPosition_file_set(swigCPtr, this, value);
  }

  public String getFile() {
    return CoreJNI.WarningPosition_file_get(swigCPtr, this);
  }

  public void setLine(long value) {
    CoreJNI.WarningPosition_line_set(swigCPtr, this, value);
  }

  public long getLine() {
    return CoreJNI.WarningPosition_line_get(swigCPtr, this);
  }

  public void setEndLine(long value) {
    CoreJNI.WarningPosition_endLine_set(swigCPtr, this, value);
  }

  public long getEndLine() {
    return CoreJNI.WarningPosition_endLine_get(swigCPtr, this);
  }

  public void setColumn(long value) {
    CoreJNI.WarningPosition_column_set(swigCPtr, this, value);
  }

  public long getColumn() {
    return CoreJNI.WarningPosition_column_get(swigCPtr, this);
  }

  public void setEndColumn(long value) {
    CoreJNI.WarningPosition_endColumn_set(swigCPtr, this, value);
  }

  public long getEndColumn() {
    return CoreJNI.WarningPosition_endColumn_get(swigCPtr, this);
  }

  public void setNavigation(NavigationInfo value) {
    // Passes both the NavigationInfo's address and the Java object to native code.
    CoreJNI.WarningPosition_navigation_set(swigCPtr, this, NavigationInfo.getCPtr(value), value);
  }

  public NavigationInfo getNavigation() {
    // The result is created as a non-owning view, so it never frees native memory; a zero address
    // comes back as null.
    long cPtr = CoreJNI.WarningPosition_navigation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new NavigationInfo(cPtr, false);
  }

  public WarningPosition() {
    this(CoreJNI.new_WarningPosition__SWIG_0(), true);
  }

  public WarningPosition(String file_, long line_) {
    this(CoreJNI.new_WarningPosition__SWIG_1(file_, line_), true);
  }

}
