package com.pelsatec;

import com.pelsatec.intellij.ApplicationSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

/**
 * The user name and license key kept at the standard place: the settings XML on Windows, the
 * license file (name, then key, one per line) elsewhere. A missing line reads as "".
 */
public final class LicenseFileInfo {
    @NotNull
    private final String mUserName;
    @NotNull
    private final String mLicenseKey;

    private LicenseFileInfo(@NotNull String userName, @NotNull String licenseKey) {
        mUserName = userName;
        mLicenseKey = licenseKey;
    }

    /**
     * @throws FileNotFoundException when there is no file at the standard place
     */
    @NotNull
    public static LicenseFileInfo readFromStandardPath() throws IOException, ParserConfigurationException, SAXException {
        String path = PvsOSUtils.isWindows()
                ? ApplicationSettings.getGlobalSettingsFilePath()
                : ApplicationSettings.getGlobalLicenseFilePath();
        // Checked first so a missing file always surfaces as FileNotFoundException naming the
        // path, separate from read or parse errors.
        if (!new File(path).isFile())
            throw new FileNotFoundException(path);
        // On Windows the settings XML yields one string, split on the platform line separator;
        // elsewhere the file is read as UTF-8 lines. In both cases line one is the name and line
        // two the key.
        List<String> lines = PvsOSUtils.isWindows()
                ? List.of(Utils.getLicenseInfoFromSettingsXml(path).split(System.lineSeparator()))
                : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        // Lines past the second are ignored, and an empty file gives two empty strings.
        return new LicenseFileInfo(lines.isEmpty() ? "" : lines.get(0), lines.size() < 2 ? "" : lines.get(1));
    }

    @NotNull
    public String getUserName() {
        return mUserName;
    }

    @NotNull
    public String getLicenseKey() {
        return mLicenseKey;
    }
}
