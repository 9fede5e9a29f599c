/*
 * Holds the plugin's user settings as public mutable fields with default values, built on the
 * shared AbstractConfig base.
 */
package com.pelsatec.intellij;

import com.pelsatec.AbstractConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JavaScriptPluginSettings extends AbstractConfig {

    public enum IntegratedHelpLanguage {
        English,
        Russian
    }

    public enum AnalysisTimeoutEnum {
        After_10_minutes,
        After_30_minutes,
        After_60_minutes,
        No_timeout
    }

    public String userName = "";
    public String licenseKey = "";
    public IntegratedHelpLanguage helpLanguage = IntegratedHelpLanguage.English;
    /**
     * A fresh instance starts with a ten-minute analysis timeout, one thread, and no disabled
     * warnings or exclusion masks.
     */
    public AnalysisTimeoutEnum analysisTimeout = AnalysisTimeoutEnum.After_10_minutes;
    public String sourceTreeRoot = "";
    public int threadCount = 1;
    public boolean showBestWarningsButton = true;
    public boolean useProjectDirAsSourceTreeRoot = false;
    public boolean showFalseAlarms = false;
    /**
     * Because this is a set, adding the same warning twice keeps one entry; the mask lists below
     * keep both order and duplicates.
     */
    public Set<String> disabledWarnings = new HashSet<>();
    public boolean disableGeneralAnalysisGroup = false;
    public List<String> excludeFileMasks = new ArrayList<>();
    public List<String> excludePathMasks = new ArrayList<>();
}
