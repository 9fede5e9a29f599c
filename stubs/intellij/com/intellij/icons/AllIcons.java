/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the IDE's icons, taken from the look and feel.
 */
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class AllIcons {
    private AllIcons() {
    }

    public static final class General {
        /**
         * Here this is Swing's option-pane icon, not the IntelliJ icon image.
         */
        public static final Icon Information = UIManager.getIcon("OptionPane.informationIcon");

        private General() {
        }
    }
}
