/*
 * Supplies enabled and disabled controls for the OWASP key, tied to WarningGroup.OWASP. A rule id
 * matches when it equals OWASP or is categorized into that group.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Includes/excludes the OWASP group.<br>
 *
 */
public class OwaspGroupRuleControls {
    public static final String OWASP_ID = "OWASP";

    private OwaspGroupRuleControls() {}

    @NotNull
    private static final WarningGroup GROUP = WarningGroup.OWASP;

    /**
     * The two constants share the id and group and differ only in the disabled flag.
     */
    public static final EnabledGroupRuleControl ENABLED =
            new EnabledGroupRuleControl(OWASP_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };

    public static final DisabledGroupRuleControl DISABLED =
            new DisabledGroupRuleControl(OWASP_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };
}
