package com.pelsatec.toml;

import com.pelsatec.toml.format.parsers.GaGroupRuleControls;
import com.pelsatec.toml.format.parsers.InvalidRuleControl;
import com.pelsatec.toml.format.parsers.RangeRuleControl;
import com.pelsatec.toml.format.parsers.RuleControl;
import com.pelsatec.toml.format.parsers.RuleControlsParser;
import com.pelsatec.toml.format.parsers.SingleRuleControl;
import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;
import com.pelsatec.toml.format.parsers.fails.FailRangeRuleControl;
import com.pelsatec.toml.format.parsers.fails.FailSingleRuleControl;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RuleControlsParserTest {

    @Test
    void parsesGroupsCodesRangesAndFailsCodes() {
        List<RuleControl> controls = RuleControlsParser.INSTANCE.parse(List.of(
                "GA=off", "V501=on", "V501-V503=off", "V010=on", "V1-V13=off", "V10-V501=off", "V501=maybe"));

        assertSame(GaGroupRuleControls.DISABLED, controls.get(0));
        assertTrue(((ValidRuleControlInterface) controls.get(0)).includeId("V6008"));
        assertFalse(((ValidRuleControlInterface) controls.get(0)).includeId("V801"));

        assertEquals(SingleRuleControl.class, controls.get(1).getClass());
        assertFalse(controls.get(1).isDisabled());

        RangeRuleControl range = (RangeRuleControl) controls.get(2);
        assertEquals(RangeRuleControl.class, range.getClass());
        assertTrue(range.isDisabled() && range.includeId("V502") && !range.includeId("V504"));

        assertInstanceOf(FailSingleRuleControl.class, controls.get(3));
        FailRangeRuleControl fails = (FailRangeRuleControl) controls.get(4);
        assertTrue(fails.includeId("V001") && fails.includeId("V013") && !fails.includeId("V1"));

        // a range that mixes fails and other codes, and a state other than on/off
        assertInstanceOf(InvalidRuleControl.class, controls.get(5));
        assertInstanceOf(InvalidRuleControl.class, controls.get(6));
    }
}
