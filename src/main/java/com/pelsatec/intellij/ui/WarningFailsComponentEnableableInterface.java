package com.pelsatec.intellij.ui;

/**
 * Like the general editable switch, but only for the components of the Fails group.
 */
interface WarningFailsComponentEnableableInterface {
    /**
     * Устаналивает состояние editable для компонентов на форме относительно
     * группы Fails. True - редактируется, false - нет.
     * @param on - устанавливаемое состояние.
     */
    void setEnableForFailsGroupEditableUiElements(boolean on);
}
