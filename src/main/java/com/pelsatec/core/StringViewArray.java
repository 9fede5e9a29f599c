/*
 * Indexed read access to native strings: size gives the count, and get(i) returns one entry as a
 * Java String. StringVirtualValue.getValues returns owned instances, which delete or finalize
 * releases.
 */
package com.pelsatec.core;

public class StringViewArray {
    private transient long swigCPtr;

    protected transient boolean swigCMemOwn;

    protected StringViewArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(StringViewArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_StringViewArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public StringViewArray() {
        this(CoreJNI.new_StringViewArray(), true);
    }

    public int size() {
        // Iterate with indices 0 to size()-1; get does no bounds check on the Java side.
        return CoreJNI.StringViewArray_size(swigCPtr, this);
    }

    public String get(int index) {
        return CoreJNI.StringViewArray_get(swigCPtr, this, index);
    }

}
