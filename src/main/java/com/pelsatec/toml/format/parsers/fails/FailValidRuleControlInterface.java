package com.pelsatec.toml.format.parsers.fails;

import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;

/** Указывает, что у класса, реализующего эту сигнатуру, {@code rulesIds} входят в группу "FAILS"/"Probable error". */
@SuppressWarnings("unused")
public interface FailValidRuleControlInterface extends ValidRuleControlInterface {
}
