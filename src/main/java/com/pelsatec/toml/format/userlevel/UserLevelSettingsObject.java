package com.pelsatec.toml.format.userlevel;

import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;

/**
 * Root of the user-level settings file.<br>
 * Holds only the common settings.
 *
 * @see CommonLevelSettingsObject
 */
public class UserLevelSettingsObject extends CommonLevelSettingsObject {
}
