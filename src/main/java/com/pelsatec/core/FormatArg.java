/*
 * Wraps a native format-argument record with two fields, a FormatterStyle and an int index. Each
 * getter or setter reads or writes the native memory directly on every call. The public
 * constructor makes an owning instance, which delete or finalization frees.
 */
package com.pelsatec.core;

public class FormatArg {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FormatArg(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FormatArg obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_FormatArg(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStyle(FormatterStyle value) {
    // The style crosses as its integer code; getStyle maps it back and throws
    // IllegalArgumentException for an unknown code.
    CoreJNI.FormatArg_style_set(swigCPtr, this, value.swigValue());
  }

  public FormatterStyle getStyle() {
    return FormatterStyle.swigToEnum(CoreJNI.FormatArg_style_get(swigCPtr, this));
  }

  public void setIndex(int value) {
    CoreJNI.FormatArg_index_set(swigCPtr, this, value);
  }

  public int getIndex() {
    return CoreJNI.FormatArg_index_get(swigCPtr, this);
  }

  public FormatArg() {
    this(CoreJNI.new_FormatArg(), true);
  }

}
