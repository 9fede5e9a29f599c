/*
 * Owns a native registration record and reads or writes its license file, user name, key, state,
 * license type, timeout, days-left and flag fields through CoreJNI. Instances come from the public
 * constructor or from parse, which wraps the native result as owned; isEnterpriseLicense and check
 * work on the record's current contents. delete frees the record at most once, and the finalizer
 * calls it as a fallback.
 */
package com.pelsatec.core;

public class RegistrationInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RegistrationInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RegistrationInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Same free-once rule as the other owning wrappers: ownership is dropped before the native free,
   * and the handle becomes 0 either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_RegistrationInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLicenseFile(String value) {
    CoreJNI.RegistrationInfo_licenseFile_set(swigCPtr, this, value);
  }

  public String getLicenseFile() {
    return CoreJNI.RegistrationInfo_licenseFile_get(swigCPtr, this);
  }

  public void setUsername(String value) {
    CoreJNI.RegistrationInfo_username_set(swigCPtr, this, value);
  }

  public String getUsername() {
    return CoreJNI.RegistrationInfo_username_get(swigCPtr, this);
  }

  public void setKey(String value) {
    CoreJNI.RegistrationInfo_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return CoreJNI.RegistrationInfo_key_get(swigCPtr, this);
  }

  public void setState(SWIGTYPE_p_VivaKeyState value) {
    // A null state sends handle 0; only the handle is passed, not the state object.
    CoreJNI.RegistrationInfo_state_set(swigCPtr, this, SWIGTYPE_p_VivaKeyState.getCPtr(value));
  }

  public SWIGTYPE_p_VivaKeyState getState() {
    // The state wrapper ignores its boolean argument, so the returned object never frees the
    // native state.
    return new SWIGTYPE_p_VivaKeyState(CoreJNI.RegistrationInfo_state_get(swigCPtr, this), true);
  }

  public void setLicenseType(String value) {
    CoreJNI.RegistrationInfo_licenseType_set(swigCPtr, this, value);
  }

  public String getLicenseType() {
    return CoreJNI.RegistrationInfo_licenseType_get(swigCPtr, this);
  }

  public void setTimeout(long value) {
    CoreJNI.RegistrationInfo_timeout_set(swigCPtr, this, value);
  }

  public long getTimeout() {
    return CoreJNI.RegistrationInfo_timeout_get(swigCPtr, this);
  }

  public void setDaysLeft(long value) {
    CoreJNI.RegistrationInfo_daysLeft_set(swigCPtr, this, value);
  }

  public long getDaysLeft() {
    return CoreJNI.RegistrationInfo_daysLeft_get(swigCPtr, this);
  }

  public void setNoLicense(boolean value) {
    CoreJNI.RegistrationInfo_noLicense_set(swigCPtr, this, value);
  }

  public boolean getNoLicense() {
    return CoreJNI.RegistrationInfo_noLicense_get(swigCPtr, this);
  }

  public void setValid(boolean value) {
    CoreJNI.RegistrationInfo_valid_set(swigCPtr, this, value);
  }

  public boolean getValid() {
    return CoreJNI.RegistrationInfo_valid_get(swigCPtr, this);
  }

  public static String getDefaultLicenseFile() {
    // Static: reads a native value without needing an instance.
    return CoreJNI.RegistrationInfo_DefaultLicenseFile_get();
  }

  public static RegistrationInfo parse(OptionalString licFile, String pvsPath) {
    // A null licFile sends handle 0 along with the path string; the returned record is owned by
    // the new wrapper.
    return new RegistrationInfo(CoreJNI.RegistrationInfo_parse(OptionalString.getCPtr(licFile), licFile, pvsPath), true);
  }

  public boolean isEnterpriseLicense() {
    return CoreJNI.RegistrationInfo_isEnterpriseLicense(swigCPtr, this);
  }

  public void check(String projectDir) {
    CoreJNI.RegistrationInfo_check(swigCPtr, this, projectDir);
  }

  public RegistrationInfo() {
    this(CoreJNI.new_RegistrationInfo(), true);
  }

}
