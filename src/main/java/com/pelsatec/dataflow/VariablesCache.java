package com.pelsatec.dataflow;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.CtVariable;
import spoon.reflect.reference.CtFieldReference;
import spoon.reflect.reference.CtVariableReference;

/**
 * Declarations of the variable references met during the analysis.
 */
public class VariablesCache {
    @NotNull
    private final TypesCache mTypes;
    /**
     * Keyed by identity; unresolved references are kept as null, so they are looked up once.
     */
    private final Map<CtVariableReference<?>, CtVariable<?>> mVariables = new IdentityHashMap<>();

    public VariablesCache(@NotNull TypesCache types) {
        mTypes = types;
    }

    /**
     * Find the declaration of a variable. Fields are looked up in the declaring type from the
     * types cache, so fields of library types resolve too.
     *
     * @param var Variable reference, may be null.
     * @return Declaration, or null if it can't be resolved.
     */
    @Nullable
    public CtVariable<?> resolve(@Nullable CtVariableReference<?> var) {
        if (var == null) {
            return null;
        }
        // containsKey is needed because a stored null means unresolved; get alone could not tell
        // that from a reference not seen yet.
        if (mVariables.containsKey(var)) {
            return mVariables.get(var);
        }
        CtVariable<?> res = null;
        if (var instanceof CtFieldReference) {
            CtType<?> type = mTypes.resolve(((CtFieldReference<?>) var).getDeclaringType());
            if (type != null) {
                // Null if the type has no field of that name; the getDeclaration fallback then
                // runs.
                res = type.getField(var.getSimpleName());
            }
        }
        if (res == null) {
            // Spoon fails on some references it can't build a declaration for.
            try {
                res = var.getDeclaration();
            } catch (RuntimeException ignored) {
                // Unresolved
            }
        }
        // The result is stored by identity even when null, so an equal but distinct reference
        // object is resolved again.
        mVariables.put(var, res);
        return res;
    }

    /**
     * References that failed before are looked up again after this.
     */
    public void clear() {
        mVariables.clear();
    }
}
