/*
 * Supplies the analysis task for JavaScript sources: it selects the JS analyzer executable, core
 * type, UI messages and arguments file name, and turns the selected files into a command line.
 * Arguments are built in two stages: the base CLI arguments for the project plus the absolute file
 * paths are written to an arguments file, and the returned command holds only the analyzer path
 * and an '@' reference to that file. Any IOException from writing the file goes up to the caller
 * of getPreparedAnalyzerCommandLineArgs.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsIntellijPluginsUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyzeTaskImpl extends AnalyzeTaskImplWithToml {

    public AnalyzeTaskImpl(@NotNull Project project,
                           @NotNull String[] files,
                           boolean inBackground,
                           boolean incremental,
                           boolean intermodularAnalysisCpp) {
        super(project, files, inBackground, incremental, intermodularAnalysisCpp);
    }

    @Override
    protected @NotNull String getAnalyzerExecutableName() {
        return PvsIntellijPluginsUtils.PVS_STUDIO_JS_EXECUTABLE_NAME;
    }

    @Override
    protected @NotNull PvsIntellijPluginsUtils.CoreType getAnalyzerCoreType() {
        return PvsIntellijPluginsUtils.CoreType.PVS_STUDIO_JS;
    }

    @Override
    protected @Nullable String getPelsaTecAnalyzerExecutablePath() {
        return PvsIntellijPluginsUtils.getPelsaTecJSAnalyzerExecutablePath();
    }

    @Override
    protected @NotNull String getNoSourceFilesForAnalysisMessage() {
        return UIBundle.message("webstorm.no_source_files_for_analysis");
    }

    @Override
    protected @NotNull String getAllSelectedFileWereExcludedMessage() {
        return UIBundle.message("webstorm.all_selected_files_were_excluded");
    }

    @Override
    protected @NotNull String getAnalyzerCommandLineArgsFileName() {
        return "pvs-js-args-from-ide-plugin.txt";
    }

    @Override
    protected @NotNull List<String> getPreparedAnalyzerCommandLineArgs(
            @NotNull String projectPath,
            @NotNull String analyzerPath,
            @NotNull Set<String> filesForAnalysisAbsolutePaths
    ) throws IOException {
        // The file list parameter is written into the arguments file after the base CLI
        // arguments for the project.
        String analyzerArgumentsFilePath = createAnalyzerCommandLineArgsFile(
                projectPath,
                filesForAnalysisAbsolutePaths
        );
        // Returns exactly two elements, for example analyzerPath "/bin/x" with file "/p/a.js"
        // gives ["/bin/x", "@/abs/args.txt"]; every selected path ends up inside the file, not on
        // the command line itself.
        return List.of(
                analyzerPath,
                "@" + analyzerArgumentsFilePath
        );
    }

    /**
     * Builds the argument list from the base arguments for the project and the files for analysis
     * and writes it to disk, returning the absolute path to pass after "@".
     */
    private @NotNull String createAnalyzerCommandLineArgsFile(
            @NotNull String projectPath,
            @NotNull Set<String> filesForAnalysisAbsolutePaths
    ) throws IOException {
        // Copies the base arguments into a new mutable list so the file paths can be appended
        // without changing the list returned by the base class.
        List<String> analyzerCommandLineArgs = new ArrayList<>(
                getAnalysisProcessRunBaseCliArguments(projectPath)
        );
        // File paths always come after all base arguments, and their relative order is the Set's
        // iteration order; an empty set leaves only the base arguments in the file.
        analyzerCommandLineArgs.addAll(filesForAnalysisAbsolutePaths);
        return createFileWithContent(
                projectPath,
                Collections.unmodifiableList(analyzerCommandLineArgs)
        );
    }

    private @NotNull String createFileWithContent(
            @NotNull String projectPath,
            @NotNull List<String> analyzerCommandLineArgs
    ) throws IOException {
        Path analyzerCommandLineArgsFilePath = getAnalyzerCommandLineArgsFilePath(projectPath);
        // The arguments pass through AnalyzeTask.prepareCommandLineArgs with the flag true before
        // writing, so the file holds the prepared form, not the raw list.
        PelsaTecPlugin.createFileWithLines(
                analyzerCommandLineArgsFilePath,
                AnalyzeTask.prepareCommandLineArgs(true, analyzerCommandLineArgs.toArray(String[]::new))
        );
        // Made absolute so the '@' reference does not depend on the analyzer process's working
        // directory.
        return analyzerCommandLineArgsFilePath.toAbsolutePath().toString();
    }

}
