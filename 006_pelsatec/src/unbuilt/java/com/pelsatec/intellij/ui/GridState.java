/*
 * Holds the warnings grid layout and filter settings and persists them as JSON through Gson in a
 * grid.json file, whose folder depends on the host IDE. load returns the stored state or a default
 * one, and save writes the whole object back, so any public field added here is stored and
 * restored automatically.
 */
package com.pelsatec.intellij.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.util.PlatformUtils;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.Utils;
import com.pelsatec.intellij.ApplicationSettings;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class GridState {
    /**
     * Rider and CLion keep the file under the application settings location; every other IDE uses
     * the analyzer's Java location.
     */
    private static final File GRID_FILE = new File(Utils.absolutePath(Utils.absolutePath(!PlatformUtils.isRider() && !PlatformUtils.isCLion() ?
            AnalyzerConfig.PVS_JAVA_LOCATION
            : ApplicationSettings.PVS_LOCATION, "grid.json")));

    public static class Column {
        /**
         * A width of 0 is the default for a column with no stored size.
         */
        public int width = 0;
        public boolean visible = true;

        /**
         * The no-argument constructors let Gson create instances while keeping the field defaults
         * for keys missing from the JSON.
         */
        public Column() {
        }

        public Column(int w, boolean vis) {
            width = w;
            visible = vis;
        }
    }

    public static class SortKey {
        public String id = null;
        public boolean ascending = false;

        public SortKey() {
        }

        public SortKey(String s, boolean a) {
            id = s;
            ascending = a;
        }

    }

    /**
     * Keyed by column id, while the sort list holds column ids with their direction.
     */
    public Map<String, Column> columns = new HashMap<>();
    public List<SortKey> sort = new ArrayList<>();

    public boolean showFalseAlarms = false;
    public boolean showFails = true;
    public boolean showHigh = true;
    public boolean showMedium = true;
    public boolean showLow = false;
    public boolean showGeneral = true;
    public boolean showOwasp = false;
    public boolean showAutosar = false;
    public boolean showOptimizations = true;
    public boolean showViva64 = false;
    public boolean showCustomerSpecific = false;
    public boolean showMisra = false;
    public boolean showTipSuppressAll = true;
    public boolean showTipUnrealEngineAutoload = true;
    public boolean showTipNavigationShortcuts = true;
    public boolean showInfoAfterSuppress = true;


    @NotNull
    public static GridState load() {
        if (GRID_FILE.exists()) {
            try (FileReader fileReader = new FileReader(GRID_FILE)) {
                // Lenient parsing accepts slightly malformed JSON. Gson returns null for an empty
                // file, which falls through to the defaults just as a parse error does.
                final GridState gridState = new GsonBuilder().setLenient().create().fromJson(fileReader, GridState.class);
                if (gridState != null) {
                    return gridState;
                }
            } catch (Exception ignored) {
            }
        }
        return new GridState();
    }

    public void save() {
        File f = GRID_FILE.getParentFile();
        if (!f.exists()) {
            // Creates missing parent folders so the first save on a fresh install can write the
            // file.
            f.mkdirs();
        }
        // An IOException is swallowed, so save never reports a failure to its caller.
        try (FileWriter fileWriter = new FileWriter(GRID_FILE)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(this, fileWriter);
        } catch (IOException ignored) {
        }
    }
}
