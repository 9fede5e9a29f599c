package com.pelsatec.dataflow;

import com.pelsatec.core.Annotation;
import com.pelsatec.core.JavaContext;
import com.pelsatec.core.Value;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Annotation matched for a call, together with the context it was matched in and the value the
 * call gave. The context is owned by this object.
 */
public class MethodAnnotation {
    /**
     * May be null; getContext returns it as is, so callers must check.
     */
    @Nullable
    private final JavaContext mContext;
    @NotNull
    private final Annotation mAnnotation;
    @NotNull
    private final Value mValue;

    /**
     * The arguments are stored as given, with no null checks here.
     */
    public MethodAnnotation(@Nullable JavaContext context,
            @NotNull Annotation annotation, @NotNull Value value) {
        mContext = context;
        mAnnotation = annotation;
        mValue = value;
    }

    @Nullable
    public JavaContext getContext() {
        return mContext;
    }

    @NotNull
    public Annotation getAnnotation() {
        return mAnnotation;
    }

    /**
     * Value of the call, or Value.EMPTY when the call effect was not evaluated.
     */
    @NotNull
    public Value getValue() {
        return mValue;
    }
}
