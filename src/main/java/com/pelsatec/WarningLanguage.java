/*
 * Lists the languages a diagnostic rule can target; each constant carries its display text in
 * languageText.
 */
package com.pelsatec;

/**
 * Language a diagnostic rule applies to.
 */
public enum WarningLanguage {
    C_CPP("C/C++"),
    CS("C#"),
    JAVA("Java"),
    GO("Go"),
    ECMAScript("JavaScript/TypeScript"),
    KOTLIN("Kotlin"),
    PYTHON("Python"),
    UNKNOWN("Unknown");

    public final String languageText;

    WarningLanguage(String languageText) {
        this.languageText = languageText;
    }
}
