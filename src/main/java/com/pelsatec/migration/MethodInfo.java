package com.pelsatec.migration;

/**
 * One method of the API database; besides the common flags it tells when only this signature of
 * the method is deleted while the name stays.
 */
public class MethodInfo extends ApiInfo {
    private static final long serialVersionUID = 1L;

    /**
     * Set by diffFromTo when another overload of the name remains but this key is gone.
     */
    private boolean deletedSignature;

    @Override
    public void clearFlags() {
        // The signature flag is cleared with the rest so a reused entry keeps only the flag set
        // next.
        super.clearFlags();
        deletedSignature = false;
    }

    public boolean isDeletedSignature() {
        return deletedSignature;
    }

    public void setDeletedSignature(boolean deletedSignature) {
        this.deletedSignature = deletedSignature;
    }
}
