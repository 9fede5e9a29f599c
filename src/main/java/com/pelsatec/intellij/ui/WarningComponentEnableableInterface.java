package com.pelsatec.intellij.ui;

/**
 * Lets a form switch its editable components on or off together.
 */
interface WarningComponentEnableableInterface {
    /**
     * Устанавливает состояние editable у компонентов на форме.
     * @param on - устанавливаемое состояние.
     */
    void setEnableForEditableUiElements(boolean on);
}
