package com.pelsatec.migration;

import java.io.Serializable;

/**
 * The flags every entry of the API database carries: whether it is deleted or deprecated.
 */
public abstract class ApiInfo implements Serializable {
    /**
     * Fixed so that rules files written earlier still deserialize while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private boolean deleted;
    private boolean deprecated;

    /**
     * Resets both flags to false; subclasses with more flags override it and call super first.
     */
    public void clearFlags() {
        deleted = false;
        deprecated = false;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }
}
