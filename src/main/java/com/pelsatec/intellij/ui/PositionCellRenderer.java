package com.pelsatec.intellij.ui;

import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.warnings.NavigationInfo;
import com.pelsatec.warnings.WarningPosition;

import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

/**
 * Рендер для ячеек с путями (позициями) в таблице предупреждений.
 */
public class PositionCellRenderer extends DefaultTableCellRenderer {
    private final PelsaTecPlugin<?, ?> mPelsaTecPlugin;

    PositionCellRenderer(@NotNull PelsaTecPlugin<?, ?> pelsaTecPlugin) {
        mPelsaTecPlugin = pelsaTecPlugin;
    }

    /**
     * Получить пути
     *
     * @param filePath путь, из которого надо получить нацеленный путь
     * @return нацеленный путь
     */
    private @NotNull String renderPositionPath(@NotNull String filePath) {
        boolean showRelativePositionPaths = mPelsaTecPlugin.getShowRelativePositionPaths();
        if (!showRelativePositionPaths) {
            // "|?|" marks a path relative to the source tree root; the marker is stripped before
            // taking the file name.
            if (filePath.startsWith("|?|")) {
                filePath = filePath.substring("|?|".length());
            }

            return Path.of(filePath).getFileName().toString();
        }

        // With relative paths on, unmarked paths are taken as absolute and shown relative to the
        // project directory.
        Path projectPath = Path.of(mPelsaTecPlugin.getProjectPath());
        if (!filePath.startsWith("|?|")) {
            return projectPath.relativize(Path.of(filePath)).toString();
        }

        String unSTRPathString = filePath.substring("|?|".length());
        Path sourceTreeRoot = Path.of(mPelsaTecPlugin.getSourceTreeRoot());
        // A marked path is first resolved against the source tree root and shown relative to it
        // when that file exists.
        Path pathAgainstSTR = Path.of(sourceTreeRoot.toString(), unSTRPathString);
        if (Files.exists(pathAgainstSTR)) {
            return sourceTreeRoot.relativize(pathAgainstSTR).toString();
        }

        // Otherwise the path is rebuilt under the project directory, so the result is relative to
        // the project.
        Path rebuiltAbsolutePath = Path.of(projectPath.toString(), pathAgainstSTR.toString());
        String rebuiltRelativePath = projectPath.relativize(rebuiltAbsolutePath).toString();
        return rebuiltRelativePath;
    }

    /**
     * Получить пути в нужном формате
     *
     * @param positions Список путей
     * @return путь в нужном формате
     */
    protected @NotNull String getPositionsString(@NotNull List<WarningPosition> positions) {
        LinkedList<Pair<String, List<Integer>>> compactPositions = new LinkedList<>();

        // Одинаковые имена файлов могут встречаться в разных частях списка,
        // поэтому объединяются только идущие подряд позиции одного файла
        for (WarningPosition position : positions) {
            if (position.file == null)
                continue;

            String positionFilePath = position.file;
            int positionLine = position.line;

            // Only consecutive positions in the same file are merged, so "a.c:1,2 b.c:3 a.c:4"
            // keeps its original order.
            if (compactPositions.isEmpty() || !compactPositions.getLast().getKey().equals(positionFilePath))
                compactPositions.add(Pair.of(positionFilePath, new ArrayList<>(Collections.singleton(positionLine))));
            else
                compactPositions.getLast().getValue().add(positionLine);
        }

        String positionsString = compactPositions.stream()
                .map(cp -> {
                    // A lone position with an empty file and line 1 renders as empty text instead
                    // of ":1".
                    if (cp.getKey().isEmpty() && cp.getValue().size() == 1 && cp.getValue().get(0) == 1)
                        return "";

                    return String.format(
                            "%s:%s",
                            renderPositionPath(cp.getKey()),
                            cp.getValue().stream().map(String::valueOf).collect(Collectors.joining(","))
                    );
                })
                .collect(Collectors.joining(" "));

        return positionsString;
    }

    /**
     * Получение компонента ячейки для таблицы
     *
     * @param table      Таблица
     * @param value      Значение
     * @param isSelected Выделена ли ячейка
     * @param hasFocus   Находится ли ячейка в фокусе
     * @param row        Строка
     * @param column     Столбец
     * @return Компонент
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets the colors and selection state; the text and tooltip are
        // overwritten below only for list values.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof List) {
            // do not require type parameter
            List<WarningPosition> positions = (List<WarningPosition>) value;

            // заменяем \\ на / в путях, так как в некоторых случаях позиции содержат пути с \,
            // а везде вне позиций идет использование /, что не совпадает.
            List<WarningPosition> positionsCopiesWhereFilePathsWithoutBackslashes = new ArrayList<>();
            // Entries with a null file are dropped from the copies, and each navigation object is
            // copied too.
            for (WarningPosition position : positions)
                if (position.file != null)
                    positionsCopiesWhereFilePathsWithoutBackslashes.add(new WarningPosition(
                            position.file.replace('\\', '/'),
                            position.line,
                            position.endLine,
                            position.column,
                            position.endColumn,
                            new NavigationInfo(position.navigation)
                    ));

            // If no entry has a file, the original list is kept, and getPositionsString skips its
            // null files anyway.
            if (!positionsCopiesWhereFilePathsWithoutBackslashes.isEmpty()) {
                positions = positionsCopiesWhereFilePathsWithoutBackslashes;
            }

            // The tooltip shows the absolute path of the first position only; any failure while
            // resolving it leaves the tooltip unset.
            positions.stream().findFirst().ifPresent(p -> {
                if (p.file == null) return;

                try {
                    String strPath = mPelsaTecPlugin.getFile(p);

                    if (strPath == null) return;

                    setToolTipText(Path.of(strPath).toAbsolutePath().toString());
                } catch (Exception e) {
                    /* If we cannot get path, do not add it to tooltip */
                }
            });

            setText(getPositionsString(positions));
        }

        return this;
    }
}
