package com.pelsatec.utils;

/**
 * Stand-in for the licence check of the SonarQube plugin: the registration service behind it
 * can't be had here. Like every licence stand-in of this project it always refuses, whatever the
 * licence file, settings file and project it is given, so the issues loader sensor stops at its
 * registration gate.
 */
public final class Registration {
    public enum RegistrationState {
        Valid,
        NotEnterprise,
        Invalid
    }

    private Registration() {
    }

    public static RegistrationState CheckRegistration(String licensePath, String settingsPath, String baseDir) {
        return RegistrationState.Invalid;
    }
}
