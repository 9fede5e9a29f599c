/*
 * Maps a warning name such as "V501" to its group and language by numeric code ranges. byName
 * accepts only "V" followed by digits and hands the number to byCode. byCode's chain of checks
 * returns the first matching pair, or UNKNOWN for both when none matches.
 */
package com.pelsatec;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class WarningCategorizer {
    // Warnings are categorized by the ranges of their codes.
    // Codes outside of the known ranges get an unknown category.

    private WarningCategorizer() {
    }

    public static Pair<WarningGroup, WarningLanguage> byName(String name) {
        // The prefix test is case-sensitive, so "v501" is unknown.
        if (!name.startsWith("V")) {
            return Pair.of(WarningGroup.UNKNOWN, WarningLanguage.UNKNOWN);
        }
        String code = name.substring(1);
        // isNumeric rejects an empty rest and any sign, so "V" and "V-1" are unknown; a digit
        // string too long for int makes parseInt throw NumberFormatException.
        if (!StringUtils.isNumeric(code)) {
            return Pair.of(WarningGroup.UNKNOWN, WarningLanguage.UNKNOWN);
        }
        return byCode(Integer.parseInt(code));
    }

    public static Pair<WarningGroup, WarningLanguage> byCode(int code) {
        // Code 4 is tested first, so V004 is VIVA64 even though the next rule also covers it.
        if (code == 4)
            return Pair.of(WarningGroup.VIVA64, WarningLanguage.C_CPP);

        // The order of checks matters. Codes 51, 52, 62, 63, 82 and 83 must be tested before the
        // general "below 100" rule.
        if (code < 14) // V001-V013
            return Pair.of(WarningGroup.FAILS, WarningLanguage.C_CPP);
        if (code == 51 || code == 52) // V051, V052 C#
            return Pair.of(WarningGroup.FAILS, WarningLanguage.CS);
        if (code == 62 || code == 63) // V062, V063 Java
            return Pair.of(WarningGroup.FAILS, WarningLanguage.JAVA);
        if (code == 82 || code == 83) // V082, V083 Go
            return Pair.of(WarningGroup.FAILS, WarningLanguage.GO);

        if (code < 100) // V020 etc.
            return Pair.of(WarningGroup.FAILS, WarningLanguage.C_CPP);
        // Bounds here and below are exclusive, so codes such as 100, 500 and 1000, and those from
        // 4000 to 5000, fall through to UNKNOWN; 500 gives UNKNOWN while 501 gives GA for C and
        // C++.
        if (code > 100 && code < 500)
            return Pair.of(WarningGroup.VIVA64, WarningLanguage.C_CPP);
        if (code > 500 && code < 800)
            return Pair.of(WarningGroup.GA, WarningLanguage.C_CPP);
        if (code > 800 && code < 1000)
            return Pair.of(WarningGroup.OPTIMIZATION, WarningLanguage.C_CPP);
        if (code > 1000 && code < 2000)
            return Pair.of(WarningGroup.GA, WarningLanguage.C_CPP);
        if (code > 2000 && code < 2500)
            return Pair.of(WarningGroup.CUSTOMER_SPECIFIC, WarningLanguage.C_CPP);
        if (code > 2500 && code < 3000)
            return Pair.of(WarningGroup.MISRA, WarningLanguage.C_CPP);

        if (code > 3000 && code < 3500)
            return Pair.of(WarningGroup.GA, WarningLanguage.CS);
        if (code > 3500 && code < 4000)
            return Pair.of(WarningGroup.AUTOSAR, WarningLanguage.C_CPP);

        if (code > 5000 && code < 5300)
            return Pair.of(WarningGroup.OWASP, WarningLanguage.C_CPP);
        if (code > 5300 && code < 5600)
            return Pair.of(WarningGroup.OWASP, WarningLanguage.JAVA);
        if (code > 5600 && code < 6000)
            return Pair.of(WarningGroup.OWASP, WarningLanguage.CS);

        if (code > 6000 && code < 6500)
            return Pair.of(WarningGroup.GA, WarningLanguage.JAVA);

        // Codes from 6500 through 8000, and from 9000 up, end as unknown.
        if (code > 8000 && code < 9000) // V8001 etc.
            return Pair.of(WarningGroup.GA, WarningLanguage.GO);

        return Pair.of(WarningGroup.UNKNOWN, WarningLanguage.UNKNOWN);
    }
}
