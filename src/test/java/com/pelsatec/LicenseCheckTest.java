package com.pelsatec;

import com.pelsatec.core.LicenseUtils;
import com.pelsatec.core.RegistrationInfo;
import com.pelsatec.runner.NativeLoader;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class LicenseCheckTest {

    @Test
    void nativeCoreRefusesEveryLicence() {
        NativeLoader.load();

        // As Main.checkLicense reads the native record into a License.
        RegistrationInfo registrationInfo = LicenseUtils.checkLicense("u", "k");
        License license = new License();
        license.valid = registrationInfo.getValid();
        license.type = registrationInfo.getLicenseType();
        license.timeout = registrationInfo.getTimeout();
        LicenseRegistration.sendLicenseRegistration("k", license);

        assertFalse(license.valid);
        assertFalse(license.isEnterprise());
        assertEquals("Invalid License", license.getStatusText());
        // The free-licence gate of PelsaTecAnalyzer.analyze.
        assertFalse(LicenseUtils.isFreeLicense("u"));
    }
}
