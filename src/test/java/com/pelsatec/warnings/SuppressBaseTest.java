/*
 * Checks how SuppressBase matches a warning against one it holds: one is added, then a look-alike
 * differing only in directory and message number must match, while ones differing in file name,
 * message word or current line hash must not.
 */
package com.pelsatec.warnings;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SuppressBaseTest {

    private static Warning warning(String file, String message, int currentLineHash) {
        return new Warning("V6008", message, WarningLevel.LEVEL_1,
                new WarningPosition(file, 12, 12, 1, 9, new NavigationInfo(1, currentLineHash, 2)));
    }

    @Test
    void suppressedWarningMatchesByFileNameCodeMessageAndLineHashes() {
        SuppressBase base = new SuppressBase();
        base.add(warning("/a/A.java", "Null dereference of 'x' at line 12.", 5));

        // The directory and the numbers in the message may change.
        assertTrue(base.isSuppressed(warning("/b/A.java", "Null dereference of 'x' at line 345.", 5)));
        assertFalse(base.isSuppressed(warning("/a/B.java", "Null dereference of 'x' at line 12.", 5)));
        assertFalse(base.isSuppressed(warning("/a/A.java", "Null dereference of 'y' at line 12.", 5)));
        assertFalse(base.isSuppressed(warning("/a/A.java", "Null dereference of 'x' at line 12.", 6)));
    }
}
