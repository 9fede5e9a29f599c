package com.pelsatec.rules;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.WarningGroup;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.cu.SourcePosition;
import spoon.reflect.declaration.CtElement;

/**
 * Simple adapter. Useful to prevent null warnings for invalid warning positions.
 */
public class WarningAdapter {
    /**
     * Never null: the invalid adapter also wraps a fresh empty Warning, so read accessors work on
     * it too.
     */
    private final Warning mWarning;

    /**
     * This singleton represents invalid warning.
     */
    public static final WarningAdapter INVALID_WARNING = new WarningAdapter();

    private WarningAdapter()
    {
        mWarning = new Warning();
    }

    public WarningAdapter(@NotNull Warning warning)
    {
        mWarning = warning;
    }

    /**
     * @return the wrapped warning
     */
    @Nullable
    Warning getWarning()
    {
        return mWarning;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof WarningAdapter)) return false;

        WarningAdapter warningAdapter = (WarningAdapter) other;
        // Equality depends entirely on Warning.equals, so two adapters over equal warnings are
        // equal.
        return mWarning.equals(warningAdapter.mWarning);
    }

    @Override
    public int hashCode()
    {
        return 13 * mWarning.hashCode();
    }

    public Optional<String> getVivaUrl()
    {
        return mWarning.getVivaUrl();
    }

    public Optional<String> getUrlCWE()
    {
        return mWarning.getUrlCWE();
    }

    public Optional<Integer> getCode()
    {
        return mWarning.getCode();
    }

    public Optional<String> getAdditionalLinesString()
    {
        return mWarning.getAdditionalLinesString();
    }

    public boolean isSameAdditionalLinesFile()
    {
        return mWarning.isSameAdditionalLinesFile();
    }

    /**
     * Add suffix after short message. Should be used only if it is impossible to use extended message format.
     * This method do nothing for invalid warning.
     * @param suffix warning suffix
     * @return WarningAdapter itself
     */
    public WarningAdapter addSuffix(@NotNull String suffix)
    {
        // Identity checks keep the shared invalid adapter from being changed by one rule and then
        // seen by all.
        if (this != INVALID_WARNING) {
            mWarning.addSuffix(suffix);
        }
        return this;
    }

    /**
     * Adds additional warning position.
     * It is useful in the end of the method visitor for adding choosed branch for example.
     * This method do nothing for invalid warning.
     * @param from statement start
     * @param to statement end
     * @return Warning itself
     */
    public WarningAdapter addSourcePosition(@Nullable CtElement from, @Nullable CtElement to)
    {
        // Both ends must be non-null, have valid positions and share one file; otherwise nothing
        // is added and no error is raised.
        if (this != INVALID_WARNING && from != null && to != null) {
            SourcePosition fromPosition = from.getPosition();
            SourcePosition toPosition = to.getPosition();
            if (fromPosition.isValidPosition() &&
                    toPosition.isValidPosition() &&
                    fromPosition.getFile().equals(toPosition.getFile())) {

                // The span runs from the start of "from" to the end of "to", so passing them in
                // reverse gives an inverted range.
                WarningPosition position = new WarningPosition(fromPosition.getFile().getAbsolutePath(),
                        fromPosition.getLine(),
                        toPosition.getEndLine(),
                        fromPosition.getColumn(),
                        toPosition.getEndColumn(), null);

                mWarning.addSourcePosition(position);
            }
        }
        return this;
    }

    /**
     * Adds linked statement to warning.
     * This method do nothing for invalid warning.
     * @param element statement to report.
     * @see RulesUtils#getPosition(CtElement)
     */
    public WarningAdapter addSourcePosition(@Nullable CtElement element)
    {
        if (this != INVALID_WARNING) {
            // getPosition may give an invalid position for a null or unplaced element; it is
            // passed on unchecked.
            mWarning.addSourcePosition(RulesUtils.getPosition(element));
        }
        return this;
    }

    /**
     * Adds all statements from positions to warning.
     * This method do nothing for invalid warning.
     * @param positions statements to report
     */
    public WarningAdapter addSourcePositions(@NotNull Iterable<? extends CtElement> positions)
    {
        if (this != INVALID_WARNING) {
            mWarning.addSourcePositions(RulesUtils.getPositions(positions));
        }
        return this;
    }

    /**
     * Changes warning level
     *  @param value new value
     */
    public WarningAdapter setLevel(WarningLevel value)
    {
        if (this != INVALID_WARNING) {
            mWarning.setLevel(value);
        }
        return this;
    }

    /**
     * Change CWE for warning
     * @param value new CWE value.
     */
    public WarningAdapter setCwe(int value)
    {
        if (this != INVALID_WARNING) {
            mWarning.setCwe(value);
        }
        return this;
    }

    /**
     * Change sast for warning
     * @param value new sast value.
     */
    public WarningAdapter setSastId(String value)
    {
        if (this != INVALID_WARNING) {
            mWarning.setSastId(value);
        }
        return this;
    }

    /**
     * Return filename containing warning
     *  @param config analyzer configuration
     */
    @Nullable
    public String getFile(@NotNull AnalyzerConfig config)
    {
        return mWarning.getFile(config);
    }

    /**
     * Returns warning position.
     * @return warning position, if any
     */
    @NotNull
    public Optional<WarningPosition> getPosition()
    {
        return mWarning.getFirstPosition();
    }

    @NotNull
    public WarningGroup getGroup()
    {
        return mWarning.getGroup();
    }
}
