/*
 * Supplies a license file path for the analyzer. On Windows it writes the user name and serial
 * number from the project settings into a new temporary .lic file; elsewhere it uses the
 * configured license file path as is. Callers get an instance from getLicense, read getPath, and
 * call Release when done.
 */
package com.pelsatec.intellij;

import com.pelsatec.intellij.utils.PvsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * This class helps to hide differences between license files on different platforms
 */
class LicenseFile {
    private final boolean needToDelete;
    private final String filePath;

    private LicenseFile(String filePath, boolean needToDelete) {
        this.filePath = filePath;
        this.needToDelete = needToDelete;
    }

    public String getPath() { return filePath; }

    /**
     * Deletes the file only when this instance was built for a temporary copy; the result of
     * delete is ignored.
     */
    public void Release() {
        if (needToDelete)
            new File(filePath).delete();
    }

    public static LicenseFile getLicense(ProjectSettings projectSettings) {
        if (PvsUtils.isWindows())
            return new LicenseFile(createTempLicFile(projectSettings), true);
        else
            return new LicenseFile(projectSettings.getLicenseFilePath(), false);
    }

    private static String createTempLicFile(ProjectSettings projectSettings) {
        try {
            File tempLicenseFile = Files.createTempFile(null, ".lic").toFile();

            try (Writer out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(tempLicenseFile), StandardCharsets.UTF_8))) {
                // Writes two lines, user name then serial number, split by the platform line
                // separator and encoded as UTF-8.
                out.write(projectSettings.getUserName() + System.lineSeparator() + projectSettings.getSerialNumber());
            }

            return tempLicenseFile.getAbsolutePath();
        }
        catch (IOException e) {
            // If creating or writing the temporary file fails, the configured license path is
            // returned instead.
            return projectSettings.getLicenseFilePath();
        }
    }
}
