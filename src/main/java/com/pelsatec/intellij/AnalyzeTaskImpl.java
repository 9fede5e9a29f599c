/*
 * Binds the shared analysis task to the Go analyzer. Each override supplies something the base
 * class's run and analyzeProject steps call: the Go executable name, the core type, the executable
 * lookup, the user messages and the argument-file name. The argument list is the analyzer path
 * followed by the base class's common CLI arguments, normalized through AnalyzeTask without
 * quoting.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsIntellijPluginsUtils;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyzeTaskImpl extends AnalyzeTaskImplWithToml {

    public AnalyzeTaskImpl(
            final @NotNull Project project, final @NotNull String[] files, final boolean inBackground,
            final boolean incremental, final boolean intermodularAnalysisCpp
    ) {

        super(project, files, inBackground, incremental, intermodularAnalysisCpp);
    }

    @Override
    protected @NotNull String getAnalyzerExecutableName() {

        return PvsIntellijPluginsUtils.PVS_STUDIO_GOLANG_EXECUTABLE_NAME;
    }

    @Override
    protected @NotNull PvsIntellijPluginsUtils.CoreType getAnalyzerCoreType() {

        return PvsIntellijPluginsUtils.CoreType.PVS_STUDIO_GOLANG;
    }

    @Override
    protected @Nullable String getPelsaTecAnalyzerExecutablePath() {

        return PvsIntellijPluginsUtils.getPelsaTecGoLangAnalyzerExecutablePath();
    }

    @Override
    protected @NotNull String getNoSourceFilesForAnalysisMessage() {

        return UIBundle.message("golang.no_source_files_for_analysis");
    }

    @Override
    protected @NotNull String getAllSelectedFileWereExcludedMessage() {

        return UIBundle.message("golang.all_selected_files_were_excluded");
    }

    @Override
    protected @NotNull String getAnalyzerCommandLineArgsFileName() {

        // Names the file that the base class places under the project's .PVS-Studio folder via
        // getAnalyzerCommandLineArgsFilePath.
        return "pvs-golang-args-from-ide-plugin.txt";
    }

    @Override
    protected @NotNull List<String> getPreparedAnalyzerCommandLineArgs(
            final @NotNull String projectPath, final @NotNull String analyzerPath,
            final @NotNull Set<String> filesForAnalysisAbsolutePaths
    ) {

        // For analyzerPath /opt/go-an and projectPath /home/p the result is [/opt/go-an, analyze,
        // /home/p, --communication-format, ide]; quoting is off because each list element already
        // reaches ProcessBuilder as its own argument.
        return AnalyzeTask.prepareCommandLineArgs(
                false,
                Stream
                        .concat(
                                Stream.of(analyzerPath),
                                getAnalysisProcessRunBaseCliArguments(projectPath).stream()
                        )
                        .toArray(String[]::new)
        );
    }
}
