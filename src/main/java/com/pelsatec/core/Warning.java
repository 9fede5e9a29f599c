/*
 * Java handle onto a native warning record. Its code, message, SAST id, positions, stack trace,
 * projects, CWE number, level, flags and format are each read and written straight through CoreJNI
 * accessors, with nothing cached in Java. Constructors and parse() create a native warning owned
 * by the handle, which frees it in delete() or finalization. The warning can be rendered as
 * old-style text, formatted text or JSON, and Format values cross JNI as their integers.
 */
package com.pelsatec.core;

public class Warning {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Warning(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Warning obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated delete() calls, or finalize after
   * delete, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_Warning(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCode(String value) {
    CoreJNI.Warning_code_set(swigCPtr, this, value);
  }

  public String getCode() {
    return CoreJNI.Warning_code_get(swigCPtr, this);
  }

  public void setMessage(String value) {
    CoreJNI.Warning_message_set(swigCPtr, this, value);
  }

  public String getMessage() {
    return CoreJNI.Warning_message_get(swigCPtr, this);
  }

  public void setSastId(String value) {
    CoreJNI.Warning_sastId_set(swigCPtr, this, value);
  }

  public String getSastId() {
    return CoreJNI.Warning_sastId_get(swigCPtr, this);
  }

  public void setPositions(WarningPosition[] value) {
    CoreJNI.Warning_positions_set(swigCPtr, this, value);
  }

  public WarningPosition[] getPositions() {
    return CoreJNI.Warning_positions_get(swigCPtr, this);
  }

  public void setStacktrace(String[] value) {
    CoreJNI.Warning_stacktrace_set(swigCPtr, this, value);
  }

  public String[] getStacktrace() {
    return CoreJNI.Warning_stacktrace_get(swigCPtr, this);
  }

  public void setProjects(String[] value) {
    CoreJNI.Warning_projects_set(swigCPtr, this, value);
  }

  public String[] getProjects() {
    return CoreJNI.Warning_projects_get(swigCPtr, this);
  }

  public void setCwe(long value) {
    CoreJNI.Warning_cwe_set(swigCPtr, this, value);
  }

  public long getCwe() {
    return CoreJNI.Warning_cwe_get(swigCPtr, this);
  }

  public void setLevel(long value) {
    CoreJNI.Warning_level_set(swigCPtr, this, value);
  }

  public long getLevel() {
    return CoreJNI.Warning_level_get(swigCPtr, this);
  }

  public void setFavorite(boolean value) {
    CoreJNI.Warning_favorite_set(swigCPtr, this, value);
  }

  public boolean getFavorite() {
    return CoreJNI.Warning_favorite_get(swigCPtr, this);
  }

  public void setFalseAlarm(boolean value) {
    CoreJNI.Warning_falseAlarm_set(swigCPtr, this, value);
  }

  public boolean getFalseAlarm() {
    return CoreJNI.Warning_falseAlarm_get(swigCPtr, this);
  }

  public void setTrialMode(boolean value) {
    CoreJNI.Warning_trialMode_set(swigCPtr, this, value);
  }

  public boolean getTrialMode() {
    return CoreJNI.Warning_trialMode_get(swigCPtr, this);
  }

  public void setFormat(Format value) {
    // Stored as its integer swigValue. getFormat converts it back with swigToEnum, which throws
    // for an integer that matches no constant.
    CoreJNI.Warning_format_set(swigCPtr, this, value.swigValue());
  }

  public Format getFormat() {
    return Format.swigToEnum(CoreJNI.Warning_format_get(swigCPtr, this));
  }

  public Warning() {
    this(CoreJNI.new_Warning__SWIG_0(), true);
  }

  /**
   * These overloads take the code either as text or as a number, and can leave off the level, or
   * both the line and the level, at the end.
   */
  public Warning(String code, String message, String file, Format format, long line, long level) {
    this(CoreJNI.new_Warning__SWIG_1(code, message, file, format.swigValue(), line, level), true);
  }

  public Warning(String code, String message, String file, Format format, long line) {
    this(CoreJNI.new_Warning__SWIG_2(code, message, file, format.swigValue(), line), true);
  }

  public Warning(String code, String message, String file, Format format) {
    this(CoreJNI.new_Warning__SWIG_3(code, message, file, format.swigValue()), true);
  }

  public Warning(long code, String message, String file, Format format, long line, long level) {
    this(CoreJNI.new_Warning__SWIG_4(code, message, file, format.swigValue(), line, level), true);
  }

  public Warning(long code, String message, String file, Format format, long line) {
    this(CoreJNI.new_Warning__SWIG_5(code, message, file, format.swigValue(), line), true);
  }

  public Warning(long code, String message, String file, Format format) {
    this(CoreJNI.new_Warning__SWIG_6(code, message, file, format.swigValue()), true);
  }

  /**
   * This is the only constructor that takes several positions, a CWE number, a SAST id and the
   * false-alarm flag together.
   */
  public Warning(String code, String message, WarningPosition[] positions, Format format, long cwe, String sast, long level, boolean falseAlarm) {
    this(CoreJNI.new_Warning__SWIG_7(code, message, positions, format.swigValue(), cwe, sast, level, falseAlarm), true);
  }

  public boolean isExternalMessage() {
    return CoreJNI.Warning_isExternalMessage(swigCPtr, this);
  }

  public boolean isUpdateMessage() {
    return CoreJNI.Warning_isUpdateMessage(swigCPtr, this);
  }

  public boolean isTrialMessage() {
    return CoreJNI.Warning_isTrialMessage(swigCPtr, this);
  }

  public boolean hasSAST() {
    return CoreJNI.Warning_hasSAST(swigCPtr, this);
  }

  public long getEndLine() {
    return CoreJNI.Warning_getEndLine(swigCPtr, this);
  }

  public long getStartColumn() {
    return CoreJNI.Warning_getStartColumn(swigCPtr, this);
  }

  public long getEndColumn() {
    return CoreJNI.Warning_getEndColumn(swigCPtr, this);
  }

  public String getFileUTF8() {
    return CoreJNI.Warning_getFileUTF8(swigCPtr, this);
  }

  public String getSASTString() {
    return CoreJNI.Warning_getSASTString(swigCPtr, this);
  }

  /**
   * Wraps the native parse result as an owning handle, so the returned Warning frees it.
   */
  public static Warning parse(String str) {
    return new Warning(CoreJNI.Warning_parse(str), true);
  }

  public String getOldstyleOutput() {
    return CoreJNI.Warning_getOldstyleOutput(swigCPtr, this);
  }

  public String getFormattedOutput() {
    return CoreJNI.Warning_getFormattedOutput(swigCPtr, this);
  }

  public String getJsonOutput() {
    return CoreJNI.Warning_getJsonOutput(swigCPtr, this);
  }

  public void clear() {
    CoreJNI.Warning_clear(swigCPtr, this);
  }

  /**
   * Constants draw consecutive values from SwigNext starting at 0: Unknown is 0, OldStyle is 1 and
   * RawJson is 2.
   */
  public enum Format {
    Unknown,
    OldStyle,
    RawJson;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries index swigValue first, which hits whenever values follow declaration order; for
     * example, 2 returns RawJson directly. Otherwise it scans every constant, and an unmatched
     * value such as 5 throws IllegalArgumentException.
     */
    public static Format swigToEnum(int swigValue) {
      Format[] swigValues = Format.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (Format swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Format.class + " with value " + swigValue);
    }

    @SuppressWarnings("unused")
    private Format() {
      // The counter lives in a nested class because an enum constructor may not read the enum's
      // own non-constant static fields.
      this.swigValue = SwigNext.next++;
    }

    @SuppressWarnings("unused")
    private Format(int swigValue) {
      this.swigValue = swigValue;
      // An explicit value moves the counter on, so later no-argument constants continue numbering
      // from it.
      SwigNext.next = swigValue+1;
    }

    @SuppressWarnings("unused")
    private Format(Format swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
