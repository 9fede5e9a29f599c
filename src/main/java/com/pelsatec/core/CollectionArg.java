/*
 * Wraps a record holding a collection-argument kind and an index; both live in the native object
 * and are read or written through CoreJNI on each call.
 */
package com.pelsatec.core;

public class CollectionArg {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected CollectionArg(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(CollectionArg obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Clearing ownership before the free means a later finalize, or a second delete, finds nothing
     * to free.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_CollectionArg(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public void setType(TypeCollectionArg value) {
        // Stores the constant's code number; getType maps it back with swigToEnum, which throws if
        // the stored code matches no constant.
        CoreJNI.CollectionArg_type_set(this.swigCPtr, this, value.swigValue());
    }

    public TypeCollectionArg getType() {
        return TypeCollectionArg.swigToEnum(CoreJNI.CollectionArg_type_get(this.swigCPtr, this));
    }

    public void setIndex(int value) {
        CoreJNI.CollectionArg_index_set(this.swigCPtr, this, value);
    }

    public int getIndex() {
        return CoreJNI.CollectionArg_index_get(this.swigCPtr, this);
    }

    public CollectionArg() {
        this(CoreJNI.new_CollectionArg(), true);
    }
}
