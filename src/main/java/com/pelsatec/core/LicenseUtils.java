/*
 * Offers three static license checks that pass their strings straight to CoreJNI and return the
 * result. The class also holds a handle with the usual ownership flag and an idempotent delete,
 * but its constructor is protected.
 */
package com.pelsatec.core;

public class LicenseUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LicenseUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LicenseUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CoreJNI.delete_LicenseUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static RegistrationInfo checkLicense(String userName, String licenseKey) {
    // RegistrationInfo is created owned (true), so freeing it falls to its own delete.
    return new RegistrationInfo(CoreJNI.LicenseUtils_checkLicense(userName, licenseKey), true);
  }

  public static boolean isFreeLicense(String userName) {
    return CoreJNI.LicenseUtils_isFreeLicense(userName);
  }

  public static boolean hasFreeLicenseComment(String sourcePart) {
    return CoreJNI.LicenseUtils_hasFreeLicenseComment(sourcePart);
  }

}
