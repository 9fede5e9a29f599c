/*
 * Opaque holder for a native VivaKeyState address passed between RegistrationInfo.setState and
 * getState; it holds no ownership and frees nothing.
 */
package com.pelsatec.core;

public class SWIGTYPE_p_VivaKeyState {
  private transient long swigCPtr;

  /**
   * The boolean argument is ignored, so ownership is never recorded.
   */
  protected SWIGTYPE_p_VivaKeyState(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_VivaKeyState() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_VivaKeyState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
