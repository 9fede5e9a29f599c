package com.pelsatec.toml.format.pathfilters;

/**
 * Модель состояния при интерпретации.
 */
public enum State {
    /**
     * Промежуточное состояние в оценке {@link com.pelsatec.toml.format.parsers.AbsoluteNormalizedValidAnalysisPath}.
     */
    PASSTHRU,
    /**
     * Разрешение анализа по пути.
     */
    ENABLE,
    /**
     * Запрет анализа по пути.
     */
    DISABLE
}
