package com.pelsatec.utils;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

import java.lang.reflect.InvocationTargetException;

/**
 * Reads values of the Windows registry through JNA.
 */
public class WinRegistry {
    /**
     * Reads a string value, for example InstallDir under a key of HKEY_LOCAL_MACHINE (0x80000002).
     *
     * @return the value, or null when the key or the value doesn't exist
     * @throws InvocationTargetException when the registry call fails for another reason, such as
     *                                   a denied access
     */
    public static String readString(int hkey, String key, String valueName)
            throws IllegalAccessException, InvocationTargetException {
        // The int is used as a predefined root key handle, such as HKEY_LOCAL_MACHINE.
        final WinReg.HKEY root = new WinReg.HKEY(hkey);
        try {
            // The existence check turns a missing key or value into null instead of an exception.
            if (!Advapi32Util.registryValueExists(root, key, valueName)) {
                return null;
            }
            return Advapi32Util.registryGetStringValue(root, key, valueName);
        } catch (Win32Exception e) {
            // Callers see the failure as InvocationTargetException, with the Win32Exception as its
            // cause.
            throw new InvocationTargetException(e);
        }
    }
}
