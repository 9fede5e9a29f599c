/*
 * Wraps a native type descriptor that holds a Type and a template Type, both stored as integer
 * codes. Setters send swigValue codes and getters convert them back with Type.swigToEnum, which
 * throws on an unknown code. Constructors and makeUnsigned produce owned handles, freed once
 * through delete or finalize.
 */
package com.pelsatec.core;

public class TypeInformation {
  protected transient boolean memOwn;
  private transient long nativePtr;

  protected TypeInformation(long nativePtr, boolean memoryOwn) {
    memOwn = memoryOwn;
    this.nativePtr = nativePtr;
  }

  protected static long getCPtr(TypeInformation obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clears memOwn before freeing and zeroes the handle, so only the first of delete and finalize
   * reaches native code.
   */
  public synchronized void delete() {
    if(nativePtr != 0) {
      if(memOwn) {
        memOwn = false;
        CoreJNI.delete_TypeInformation(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setType(Type value) {
    CoreJNI.TypeInformation_type_set(nativePtr, this, value.swigValue());
  }

  public Type getType() {
    // Throws IllegalArgumentException if the native field holds a code with no Type constant.
    return Type.swigToEnum(CoreJNI.TypeInformation_type_get(nativePtr, this));
  }

  public void setTemplateType(Type value) {
    CoreJNI.TypeInformation_templateType_set(nativePtr, this, value.swigValue());
  }

  public Type getTemplateType() {
    return Type.swigToEnum(CoreJNI.TypeInformation_templateType_get(nativePtr, this));
  }

  /**
   * The three constructors pass zero, one or two Type codes to separate native constructors and
   * own the handle they get back.
   */
  public TypeInformation() {
    this(CoreJNI.new_TypeInformation__SWIG_0(), true);
  }

  public TypeInformation(Type type) {
    this(CoreJNI.new_TypeInformation__SWIG_1(type.swigValue()), true);
  }

  public TypeInformation(Type type, Type templateType) {
    this(CoreJNI.new_TypeInformation__SWIG_2(type.swigValue(), templateType.swigValue()), true);
  }

  public boolean isSigned() {
    return CoreJNI.TypeInformation_isSigned(nativePtr, this);
  }

  public boolean isUnsigned() {
    return CoreJNI.TypeInformation_isUnsigned(nativePtr, this);
  }

  /**
   * Returns a new owned wrapper rather than changing this one, so the caller's copy is freed
   * independently.
   */
  public TypeInformation makeUnsigned() {
    return new TypeInformation(CoreJNI.TypeInformation_makeUnsigned(nativePtr, this), true);
  }

  public boolean isInteger() {
    return CoreJNI.TypeInformation_isInteger(nativePtr, this);
  }

  public boolean isUndefinedOverflow() {
    return CoreJNI.TypeInformation_isUndefinedOverflow(nativePtr, this);
  }

  /**
   * The size comes back as a Java short, since the native result crosses as that width.
   */
  public short sizeOf() {
    return CoreJNI.TypeInformation_sizeOf(nativePtr, this);
  }

  public short sizeOfTemplateArg() {
    return CoreJNI.TypeInformation_sizeOfTemplateArg(nativePtr, this);
  }

}
