/*
 * Decides which warning rows a Swing table shows. For each row it looks up the warning in the
 * form's model and keeps it only if it passes the form's level and group toggles, every column
 * text filter, the plugin's false-alarm setting, its path filter and its rule configuration. The
 * level test is kept apart in filter, so filterByAllButLevel can check everything else on its own.
 */
package com.pelsatec.intellij.ui;

import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.warnings.Warning;

import javax.swing.RowFilter;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class ModelFilter extends RowFilter<WarningsModel, Integer>
{
    private final PelsaTecWarningsForm mForm;

    public ModelFilter(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm)
    {
        mForm = pelsaTecWarningsForm;
    }

    @Override
    public boolean include(Entry<? extends WarningsModel, ? extends Integer> entry)
    {
        // The entry identifier is used as the model row index to fetch the warning.
        return filter(mForm.getModel().getWarningAtRow(entry.getIdentifier()));
    }

    public boolean filter(@NotNull Warning warning)
    {
        return mForm.isActive(warning.level) && filterByAllButLevel(warning);
    }

    public boolean filterByAllButLevel(@NotNull Warning warning)
    {
        PelsaTecPlugin pelsaTec = mForm.getPelsaTec();
        // The checks are joined with &&, so the first failing one stops evaluation. A false alarm
        // passes only when showing false alarms is turned on.
        return (!warning.falseAlarm || pelsaTec.getShowFalseAlarms())
                && mForm.isActive(warning.getGroup())
                && mForm.getFieldFilters().stream().allMatch(prompt -> filterByField(prompt, warning))
                && mForm.getPelsaTec().filterByPath(warning)
                && pelsaTec.getWarningConfiguration().shouldExecuteRule(warning.code);

    }

    public boolean filterByField(@NotNull PelsaTecWarningsForm.FilterEdit prompt, @NotNull Warning warning)
    {
        String text = prompt.getText();

        // A field that is empty, or still shows its prompt, puts no limit on the rows.
        if (text.equals(prompt.getPrompt()) || text.isEmpty())
        {
            return true;
        }
        Object value = prompt.column.get(warning);
        if (value == null)
        {
            // Once filter text is entered, a warning with no value in that column is hidden.
            return false;
        }

        // Matches a case-insensitive substring, so "err" matches "Error".
        return StringUtils.containsIgnoreCase(value.toString(), text);
    }
}
