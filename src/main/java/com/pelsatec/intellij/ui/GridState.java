/*
 * Holds the warnings-table layout and display flags and stores them as JSON through Gson. load
 * reads the file path given by the plugin and falls back to a fresh instance with the field
 * defaults. save writes this object back to that path. The public non-static fields are the stored
 * form, so renaming one changes its JSON key, and files written before no longer supply that
 * value. Neither method throws for I/O or JSON errors: they are shown in a dialog on the UI thread
 * or added to the plugin's fail table.
 */
package com.pelsatec.intellij.ui;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.pelsatec.intellij.PelsaTecPlugin;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The object used to save current Grid state on hard drive.
 * This file contains PVS-Studio diagnostics table layout, column width, column sort order.
 */
public class GridState
{
    /**
     * Keyed by column id. A HashMap, so the key order in the saved JSON can change between saves.
     */
    public Map<String, Column> columns = new HashMap<>();
    /**
     * A list, so entry order is kept through a save and load.
     */
    public List<SortKey> sort = new ArrayList<>();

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
    public boolean showTipIntermodularAnalysis = true;
    public boolean showInfoAfterSuppress = true;

    /**
     * Gson skips static fields, so these defaults never reach the file; they only seed the
     * instance fields below. They are not final, so a change affects only instances created
     * afterwards.
     */
    public static boolean SHOW_FALSE_ALARMS_DEFAULT_VALUE = false;
    public static boolean SHOW_BEST_WARNINGS_BUTTON_DEFAULT_VALUE = true;
    public static boolean SHOW_RELATIVE_POSITIONS_PATHS_DEFAULT_VALUE = false;
    public boolean showFalseAlarms = SHOW_FALSE_ALARMS_DEFAULT_VALUE;
    public boolean showBestWarningsButton = SHOW_BEST_WARNINGS_BUTTON_DEFAULT_VALUE;
    public boolean showRelativePositionPaths = SHOW_RELATIVE_POSITIONS_PATHS_DEFAULT_VALUE;

    /**
     * This factory method reads the file on hard drive to restore
     * previous Grid configuration.
     * If the file does not exist or can not be read, then the default configuration is used.
     */
    @NotNull
    public static GridState load(@NotNull final PelsaTecPlugin<?, ?> pelsaTecPlugin)
    {
        // Stays null unless parsing succeeds; the return statement turns null into defaults.
        GridState gridState = null;
        final File gridStateFile = pelsaTecPlugin.getGridStateFilePath();
        if (gridStateFile.exists())
        {
            try (FileReader fileReader = new FileReader(gridStateFile))
            {
                // Lenient parsing accepts some malformed JSON, such as unquoted names. Gson builds
                // the object through the implicit no-arg constructor, so keys absent from the file
                // keep the field defaults above. An empty file makes fromJson return null, which
                // also ends in defaults.
                gridState = new GsonBuilder().setLenient().create().fromJson(fileReader, GridState.class);
            }
            catch (IOException e)
            {
                // The dialog is posted to the UI thread rather than shown inline. The bundle text
                // is a format taking the file path, followed by the error message and exception
                // class.
                pelsaTecPlugin.invokeLaterInUIThread(() ->
                        MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"),
                                                                       gridStateFile.getAbsolutePath())
                                                                 + MessageWindow.HTML_TAG_LINE_BREAK
                                                                 + e.getMessage()
                                                                 + MessageWindow.HTML_TAG_LINE_BREAK
                                                                 + e.getClass().getName()));
            }
            catch (JsonParseException e)
            {
                // Catches syntax errors and Gson's wrapped read failures. It must stay before the
                // RuntimeException catch, since catching a subclass after its superclass does not
                // compile.
                pelsaTecPlugin.invokeLaterInUIThread(() ->
                        MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.read.plugin.settings.file"),
                                                                       gridStateFile.getAbsolutePath())
                                                                 + MessageWindow.HTML_TAG_LINE_BREAK
                                                                 + e.getMessage()));
            }
            catch (RuntimeException e)
            {
                // Any other runtime failure goes to the fail table instead of a dialog; in every
                // case load still returns an object.
                pelsaTecPlugin.addPluginFailToTable(e, "An error was encountered while reading file: %s"
                        .formatted(gridStateFile.getAbsolutePath()));
            }
        }
        return gridState != null ? gridState : new GridState();
    }

    /**
     * This method saves current Grid configuration to a file.
     * Errors are only reported, so the file is saved in a "best effort way".
     */
    public void save(@NotNull final PelsaTecPlugin<?, ?> pelsaTecPlugin)
    {
        final File gridStateFile = pelsaTecPlugin.getGridStateFilePath();
        // getParentFile is null for a bare file name, and then no directories are created.
        final File parent = gridStateFile.getParentFile();

        if (parent != null && !parent.exists())
        {
            try
            {
                // Creates missing ancestors too. If this fails, the failure is reported and the
                // write below is still attempted.
                Files.createDirectories(parent.toPath());
            }
            catch (IOException e)
            {
                pelsaTecPlugin.invokeLaterInUIThread(() ->
                    MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.write.plugin.settings.file"),
                                                                   parent.getAbsolutePath())
                                                             + MessageWindow.HTML_TAG_LINE_BREAK
                                                             + e.getMessage()));
            }
            // NB: IllegalArgumentException, SecurityException
            catch (Exception e)
            {
                pelsaTecPlugin.addPluginFailToTable(e, "Failed to create directories on path: %s".formatted(parent.getAbsolutePath()));
            }
        }

        try (FileWriter fileWriter = new FileWriter(gridStateFile))
        {
            // Pretty printing keeps the file readable. Gson writes the public instance fields,
            // including the nested Column and SortKey objects.
            new GsonBuilder().setPrettyPrinting().create().toJson(this, fileWriter);
        }
        catch (IOException e)
        {
            pelsaTecPlugin.invokeLaterInUIThread(() ->
                MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.write.plugin.settings.file"),
                                                               gridStateFile.getAbsolutePath())
                                                         + MessageWindow.HTML_TAG_LINE_BREAK
                                                         + e.getMessage()
                                                         + MessageWindow.HTML_TAG_LINE_BREAK
                                                         + e.getClass().getName()));
        }
        catch (JsonIOException e)
        {
            // Gson wraps writer failures during toJson in JsonIOException; these are reported
            // without the class name, unlike the IOException case.
            pelsaTecPlugin.invokeLaterInUIThread(() ->
                MessageWindow.showIDEErrorDialog(String.format(UIBundle.message("error.write.plugin.settings.file"),
                                                               gridStateFile.getAbsolutePath())
                                                         + MessageWindow.HTML_TAG_LINE_BREAK
                                                         + e.getMessage()));
        }
        catch (Exception e)
        {
            // Anything else is logged to the fail table, so save never throws.
            pelsaTecPlugin.addPluginFailToTable(e, "An error occurred while writing the file: %s".formatted(gridStateFile));
        }
    }

    /**
     * Layout of one column. The no-arg constructor lets Gson create it, giving width 0 and visible
     * true for missing keys.
     */
    public static class Column
    {
        public int width = 0;
        public boolean visible = true;

        public Column()
        {
        }

        public Column(final int w, final boolean vis)
        {
            width = w;
            visible = vis;
        }
    }

    /**
     * One sort criterion. id stays null and ascending false unless set, and Gson uses the no-arg
     * constructor when reading.
     */
    public static class SortKey
    {
        public String id = null;
        public boolean ascending = false;

        public SortKey()
        {

        }

        public SortKey(final String s, final boolean a)
        {
            id = s;
            ascending = a;
        }
    }
}
