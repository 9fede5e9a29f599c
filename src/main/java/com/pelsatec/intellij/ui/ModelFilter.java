package com.pelsatec.intellij.ui;

import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.WarningsModelImpl;
import com.pelsatec.warnings.Warning;

import javax.swing.RowFilter;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Фильтр для таблицы
 */
public class ModelFilter extends RowFilter<WarningsModel, Integer> {
    private final PelsaTecWarningsForm mForm;

    public ModelFilter(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm) {
        mForm = pelsaTecWarningsForm;
    }

    @Override
    public boolean include(Entry entry) {
        // The identifier is the row index in the model, so the cast to Integer holds only while
        // this filter is used with a model-indexed row sorter.
        return filter(mForm.getModel().getWarningAtRow((Integer) entry.getIdentifier()));
    }

    /**
     * Проверка, проходит ли предупреждение фильтры
     *
     * @param warning Предупреждение
     * @return true, если проходит, false - если нет
     */
    public boolean filter(@NotNull Warning warning) {
        // The ALL_FILTERED placeholder row always passes, whatever levels or filters are active,
        // so it stays visible.
        return warning == WarningsModelImpl.ALL_FILTERED ||
                mForm.isActive(warning.level) && filterByAllButLevel(warning);
    }

    /**
     * Проверка, проходит ли предупреждение все фильтры, кроме проверки уровня
     *
     * @param warning Предупреждение
     * @return true, если проходит, false - если нет
     */
    public boolean filterByAllButLevel(@NotNull Warning warning) {
        PelsaTecPlugin<?, ?> pelsaTec = mForm.getPelsaTec();

        // False alarms pass only when the plugin is set to show them; other warnings always pass
        // this check.
        boolean falseAlarm = !warning.falseAlarm || pelsaTec.getShowFalseAlarms();
        return falseAlarm
                && mForm.isActive(warning.getGroup())
                && mForm.getFieldFilters().stream().allMatch(p -> filterByField(p, warning))
                && mForm.getPelsaTec().filterByExcludePaths(warning)
                && pelsaTec.getWarningConfiguration().shouldExecuteRule(warning);
    }

    /**
     * Проверка по полю
     *
     * @param prompt  Объект, содержащий строку фильтра
     * @param warning Предупреждение
     * @return true, если проходит, false - если нет
     */
    public boolean filterByField(@NotNull PelsaTecWarningsForm.FilterEdit prompt, @NotNull Warning warning) {
        String text = prompt.getText();
        // Text equal to the prompt is the placeholder hint, not a filter, so it matches
        // everything, as empty text does.
        if (text.equals(prompt.getPrompt()) || text.isEmpty()) {
            return true;
        }

        Object value = prompt.column.get(warning);
        // A missing column value fails even a negated filter such as "!foo".
        if (null == value) {
            return false;
        }

        // A leading "!" inverts the match, so "!abc" keeps rows whose value does not contain
        // "abc", ignoring case.
        if (text.startsWith("!")) {
            text = text.substring(1);
            return !StringUtils.containsIgnoreCase(value.toString(), text);
        }

        return StringUtils.containsIgnoreCase(value.toString(), text);
    }
}
