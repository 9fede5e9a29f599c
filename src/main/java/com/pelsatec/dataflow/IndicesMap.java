package com.pelsatec.dataflow;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import spoon.reflect.declaration.CtElement;

/**
 * Numbers AST elements for the native core, which refers to them by index. Indices of this map
 * start after {@code first}; 0 stands for no element. An element that the parent map already
 * numbered keeps the parent's index.
 */
public class IndicesMap {
    private final long mFirst;
    @Nullable
    private final IndicesMap mParent;
    private final Map<CtElement, Long> mIndices = new IdentityHashMap<>();
    private final Map<Long, CtElement> mElements = new HashMap<>();

    public IndicesMap(long first, @Nullable IndicesMap parent) {
        mFirst = first;
        mParent = parent;
    }

    /**
     * Get the index of an element, numbering it on first use.
     *
     * @param e element, may be null.
     * @return index of the element, or 0 for null.
     */
    public long getExpressionIndex(@Nullable CtElement e) {
        if (e == null) {
            return 0L;
        }
        // Only the direct parent's own map is checked. An element numbered only further up the
        // chain gets a new index here, although getExpressionByIndex searches the whole chain.
        Long parentIndex = mParent == null ? null : mParent.mIndices.get(e);
        if (parentIndex != null) {
            return parentIndex;
        }
        return mIndices.computeIfAbsent(e, element -> {
            // The size is read before the new entry is stored, so with first 100 the elements get
            // 101, 102, 103 in order of first use.
            long index = mFirst + mIndices.size() + 1;
            mElements.put(index, element);
            return index;
        });
    }

    @Nullable
    public CtElement getExpressionByIndex(long idx) {
        CtElement res = mElements.get(idx);
        if (res == null && mParent != null) {
            res = mParent.getExpressionByIndex(idx);
        }
        return res;
    }

    /**
     * Numbering restarts at first + 1; the parent keeps its entries.
     */
    public void clear() {
        mIndices.clear();
        mElements.clear();
    }
}
