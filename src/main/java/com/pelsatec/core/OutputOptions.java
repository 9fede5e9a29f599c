/*
 * Holds a handle to a native options record and exposes its output, command-line, project name,
 * project version and code-mapping fields through CoreJNI getter and setter calls. The public
 * constructor allocates the record and marks it owned, so delete or the finalizer frees it at most
 * once. Each accessor passes the current handle plus this wrapper to the native call, which keeps
 * the wrapper reachable while that call runs.
 */
package com.pelsatec.core;

public class OutputOptions {
  /**
   * Native address of the record; it is zero after delete, and every later accessor passes that
   * zero on.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected OutputOptions(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OutputOptions obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and ordered so a repeated call, or a finalizer running against an explicit call,
   * frees the record at most once: ownership is cleared before the native free, and the handle is
   * zeroed even when the record was never owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_OutputOptions(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setOutput(String value) {
    CoreJNI.OutputOptions_output_set(swigCPtr, this, value);
  }

  public String getOutput() {
    return CoreJNI.OutputOptions_output_get(swigCPtr, this);
  }

  public void setCmdLine(String value) {
    CoreJNI.OutputOptions_cmdLine_set(swigCPtr, this, value);
  }

  public String getCmdLine() {
    return CoreJNI.OutputOptions_cmdLine_get(swigCPtr, this);
  }

  public void setProjectName(String value) {
    CoreJNI.OutputOptions_projectName_set(swigCPtr, this, value);
  }

  public String getProjectName() {
    return CoreJNI.OutputOptions_projectName_get(swigCPtr, this);
  }

  public void setProjectVersion(String value) {
    CoreJNI.OutputOptions_projectVersion_set(swigCPtr, this, value);
  }

  public String getProjectVersion() {
    return CoreJNI.OutputOptions_projectVersion_get(swigCPtr, this);
  }

  public void setCodeMappings(String[] value) {
    CoreJNI.OutputOptions_codeMappings_set(swigCPtr, this, value);
  }

  public String[] getCodeMappings() {
    return CoreJNI.OutputOptions_codeMappings_get(swigCPtr, this);
  }

  public OutputOptions() {
    this(CoreJNI.new_OutputOptions(), true);
  }

}
