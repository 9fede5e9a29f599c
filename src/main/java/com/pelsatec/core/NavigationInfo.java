/*
 * Holds previous, current and next line strings, their line numbers and a column count in a native
 * object, each field reached through a get/set pair that calls CoreJNI with the stored address and
 * this wrapper. Public constructors allocate and own the native object; delete frees it, either
 * when called directly or from finalize at collection.
 */
package com.pelsatec.core;

public class NavigationInfo {
  /**
   * Native address of the wrapped object; 0 means nothing is attached, as after delete has run.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; the protected constructor lets a
   * caller wrap an object it keeps owning by passing false.
   */
  protected transient boolean swigCMemOwn;

  protected NavigationInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NavigationInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete and the address is zeroed afterwards,
   * so a second call, or finalize after an explicit delete, frees nothing twice; a non-owning
   * wrapper only forgets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_NavigationInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPreviousLineString(String value) {
    CoreJNI.NavigationInfo_previousLineString_set(swigCPtr, this, value);
  }

  public String getPreviousLineString() {
    return CoreJNI.NavigationInfo_previousLineString_get(swigCPtr, this);
  }

  public void setCurrentLineString(String value) {
    CoreJNI.NavigationInfo_currentLineString_set(swigCPtr, this, value);
  }

  public String getCurrentLineString() {
    return CoreJNI.NavigationInfo_currentLineString_get(swigCPtr, this);
  }

  public void setNextLineString(String value) {
    CoreJNI.NavigationInfo_nextLineString_set(swigCPtr, this, value);
  }

  public String getNextLineString() {
    return CoreJNI.NavigationInfo_nextLineString_get(swigCPtr, this);
  }

  public void setPreviousLine(long value) {
    CoreJNI.NavigationInfo_previousLine_set(swigCPtr, this, value);
  }

  public long getPreviousLine() {
    return CoreJNI.NavigationInfo_previousLine_get(swigCPtr, this);
  }

  public void setCurrentLine(long value) {
    CoreJNI.NavigationInfo_currentLine_set(swigCPtr, this, value);
  }

  public long getCurrentLine() {
    return CoreJNI.NavigationInfo_currentLine_get(swigCPtr, this);
  }

  public void setNextLine(long value) {
    CoreJNI.NavigationInfo_nextLine_set(swigCPtr, this, value);
  }

  public long getNextLine() {
    return CoreJNI.NavigationInfo_nextLine_get(swigCPtr, this);
  }

  public void setColumns(long value) {
    CoreJNI.NavigationInfo_columns_set(swigCPtr, this, value);
  }

  public long getColumns() {
    return CoreJNI.NavigationInfo_columns_get(swigCPtr, this);
  }

  public NavigationInfo() {
    this(CoreJNI.new_NavigationInfo__SWIG_0(), true);
  }

  /**
   * Each shorter overload drops trailing arguments and calls a different native constructor, so
   * omitted values (columns first, then nextLine, and so on) are filled on the native side, not
   * here.
   */
  public NavigationInfo(String previousLineString, String currentLineString, String nextLineString, long previousLine, long currentLine, long nextLine, long columns) {
    this(CoreJNI.new_NavigationInfo__SWIG_1(previousLineString, currentLineString, nextLineString, previousLine, currentLine, nextLine, columns), true);
  }

  public NavigationInfo(String previousLineString, String currentLineString, String nextLineString, long previousLine, long currentLine, long nextLine) {
    this(CoreJNI.new_NavigationInfo__SWIG_2(previousLineString, currentLineString, nextLineString, previousLine, currentLine, nextLine), true);
  }

  public NavigationInfo(String previousLineString, String currentLineString, String nextLineString, long previousLine, long currentLine) {
    this(CoreJNI.new_NavigationInfo__SWIG_3(previousLineString, currentLineString, nextLineString, previousLine, currentLine), true);
  }

  public NavigationInfo(String previousLineString, String currentLineString, String nextLineString, long previousLine) {
    this(CoreJNI.new_NavigationInfo__SWIG_4(previousLineString, currentLineString, nextLineString, previousLine), true);
  }

  public NavigationInfo(String previousLineString, String currentLineString, String nextLineString) {
    this(CoreJNI.new_NavigationInfo__SWIG_5(previousLineString, currentLineString, nextLineString), true);
  }

  /**
   * Passes str to the native object and returns the native result; no filtering happens in Java.
   */
  public String removeNonAscii(String str) {
    return CoreJNI.NavigationInfo_removeNonAscii(swigCPtr, this, str);
  }

}
