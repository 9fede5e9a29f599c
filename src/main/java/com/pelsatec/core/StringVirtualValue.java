/*
 * Queries and transforms an abstract string value held by native code, through a handle that is
 * also given to ListVirtualValue. Yes-or-no checks return Tribool, index searches return
 * IntegerInterval, and the Condition methods return a VirtualValueOptPair. Transforms take a Pool
 * and wrap the returned handle in a new value. Calls pass only the raw handle, with no ownership
 * flag, so this class never releases it. Most non-primitive results are owned wrappers.
 */
package com.pelsatec.core;

public class StringVirtualValue extends ListVirtualValue {
    /**
     * Final copy of the handle given to the superclass, used by every call here.
     */
    private final long swigCPtr;

    protected StringVirtualValue(long cPtr) {
        super(cPtr);
        swigCPtr = cPtr;
    }

    public static long getCPtr(StringVirtualValue obj) {
        // Public lookup of the raw handle; a null argument gives 0.
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public boolean isUntrustedData() {
        return CoreJNI.StringVirtualValue_isUntrustedData(swigCPtr);
    }

    public boolean isVerifiedData() {
        return CoreJNI.StringVirtualValue_isVerifiedData(swigCPtr);
    }

    public boolean isUnknown() {
        return CoreJNI.StringVirtualValue_isUnknown(swigCPtr);
    }

    public StringViewArray getValues() {
        // Owned result (true), so its delete or finalize releases the array.
        return new StringViewArray(CoreJNI.StringVirtualValue_getValues(swigCPtr), true);
    }

    public OptionalStringView singletonValue() {
        return new OptionalStringView(CoreJNI.StringVirtualValue_singletonValue(swigCPtr), true);
    }

    public long getUntrustedDataSourceTree() {
        // Returned as a raw native long, not wrapped.
        return CoreJNI.StringVirtualValue_getUntrustedDataSourceTree(swigCPtr);
    }

    public StringCaseFlags getCase() {
        // Owned StringCaseFlags; query it with test(StringCase).
        return new StringCaseFlags(CoreJNI.StringVirtualValue_getCase(swigCPtr), true);
    }

    public boolean isPrecise() {
        return CoreJNI.StringVirtualValue_isPrecise(swigCPtr);
    }

    public VirtualValueOpt compareTo(StringVirtualValue other) {
        // other is passed as both handle and reference; the result is an owned VirtualValueOpt.
        return new VirtualValueOpt(CoreJNI.StringVirtualValue_compareTo(swigCPtr, getCPtr(other), other), true);
    }

    public VirtualValueOptPair sizeCondition(BinaryOperator op, ExpressionSide side, IntegerVirtualValue other, IntegerInterval initialSize) {
        // op and side travel as ints, while other and initialSize travel as handle plus reference;
        // the pair result is owned.
        return new VirtualValueOptPair(CoreJNI.StringVirtualValue_sizeCondition(swigCPtr, op.swigValue(), side.swigValue(), IntegerVirtualValue.getCPtr(other), other, IntegerInterval.getCPtr(initialSize), initialSize), true);
    }

    public VirtualValueOptPair containsCondition(Pool pool, StringVirtualValue needle, IntegerInterval currentSize) {
        // containsCondition, startsWithCondition and endsWithCondition share one shape: pool,
        // needle handle and reference, then the current size interval.
        return new VirtualValueOptPair(CoreJNI.StringVirtualValue_containsCondition(swigCPtr, Pool.getCPtr(pool), pool, getCPtr(needle), needle, IntegerInterval.getCPtr(currentSize), currentSize), true);
    }

    public VirtualValueOptPair startsWithCondition(Pool pool, StringVirtualValue needle, IntegerInterval currentSize) {
        return new VirtualValueOptPair(CoreJNI.StringVirtualValue_startsWithCondition(swigCPtr, Pool.getCPtr(pool), pool, getCPtr(needle), needle, IntegerInterval.getCPtr(currentSize), currentSize), true);
    }

    public VirtualValueOptPair endsWithCondition(Pool pool, StringVirtualValue needle, IntegerInterval currentSize) {
        return new VirtualValueOptPair(CoreJNI.StringVirtualValue_endsWithCondition(swigCPtr, Pool.getCPtr(pool), pool, getCPtr(needle), needle, IntegerInterval.getCPtr(currentSize), currentSize), true);
    }

    public String toString() {
        return CoreJNI.StringVirtualValue_toString(swigCPtr);
    }

    public IntegerInterval indexOf(IntegerVirtualValue ch, IntegerInterval sizeInterval, IntegerInterval fromIndex) {
        // The indexOf overloads search for a character or a substring, with or without fromIndex;
        // each returns an owned IntegerInterval.
        return new IntegerInterval(CoreJNI.StringVirtualValue_indexOf__SWIG_0(swigCPtr, IntegerVirtualValue.getCPtr(ch), ch, IntegerInterval.getCPtr(sizeInterval), sizeInterval, IntegerInterval.getCPtr(fromIndex), fromIndex), true);
    }

    public IntegerInterval indexOf(IntegerVirtualValue ch, IntegerInterval sizeInterval) {
        return new IntegerInterval(CoreJNI.StringVirtualValue_indexOf__SWIG_1(swigCPtr, IntegerVirtualValue.getCPtr(ch), ch, IntegerInterval.getCPtr(sizeInterval), sizeInterval), true);
    }

    public IntegerInterval indexOf(StringVirtualValue str, IntegerInterval sizeInterval, IntegerInterval fromIndex) {
        return new IntegerInterval(CoreJNI.StringVirtualValue_indexOf__SWIG_2(swigCPtr, getCPtr(str), str, IntegerInterval.getCPtr(sizeInterval), sizeInterval, IntegerInterval.getCPtr(fromIndex), fromIndex), true);
    }

    public IntegerInterval indexOf(StringVirtualValue str, IntegerInterval sizeInterval) {
        return new IntegerInterval(CoreJNI.StringVirtualValue_indexOf__SWIG_3(swigCPtr, getCPtr(str), str, IntegerInterval.getCPtr(sizeInterval), sizeInterval), true);
    }

    public IntegerInterval lastIndexOf(IntegerVirtualValue ch, IntegerInterval sizeInterval, IntegerInterval fromIndex) {
        // lastIndexOf mirrors indexOf, with the same four argument shapes and owned results.
        return new IntegerInterval(CoreJNI.StringVirtualValue_lastIndexOf__SWIG_0(swigCPtr, IntegerVirtualValue.getCPtr(ch), ch, IntegerInterval.getCPtr(sizeInterval), sizeInterval, IntegerInterval.getCPtr(fromIndex), fromIndex), true);
    }

    public IntegerInterval lastIndexOf(IntegerVirtualValue ch, IntegerInterval sizeInterval) {
        return new IntegerInterval(CoreJNI.StringVirtualValue_lastIndexOf__SWIG_1(swigCPtr, IntegerVirtualValue.getCPtr(ch), ch, IntegerInterval.getCPtr(sizeInterval), sizeInterval), true);
    }

    public IntegerInterval lastIndexOf(StringVirtualValue str, IntegerInterval sizeInterval, IntegerInterval fromIndex) {
        return new IntegerInterval(CoreJNI.StringVirtualValue_lastIndexOf__SWIG_2(swigCPtr, getCPtr(str), str, IntegerInterval.getCPtr(sizeInterval), sizeInterval, IntegerInterval.getCPtr(fromIndex), fromIndex), true);
    }

    public IntegerInterval lastIndexOf(StringVirtualValue str, IntegerInterval sizeInterval) {
        return new IntegerInterval(CoreJNI.StringVirtualValue_lastIndexOf__SWIG_3(swigCPtr, getCPtr(str), str, IntegerInterval.getCPtr(sizeInterval), sizeInterval), true);
    }

    public Tribool contains(StringVirtualValue str) {
        long value = CoreJNI.StringVirtualValue_contains__SWIG_0(swigCPtr, getCPtr(str), str);
        // The native long maps 0 to False and 1 to True; any other value, such as 2 or -1, gives
        // Indeterminate.
        return value == 0 ? Tribool.False : value == 1 ? Tribool.True : Tribool.Indeterminate;
    }

    public Tribool contains(IntegerVirtualValue ch) {
        long value = CoreJNI.StringVirtualValue_contains__SWIG_1(swigCPtr, IntegerVirtualValue.getCPtr(ch), ch);
        // Same three-way mapping for the character overload.
        return value == 0 ? Tribool.False : value == 1 ? Tribool.True : Tribool.Indeterminate;
    }

    public Tribool startsWith(StringVirtualValue prefix) {
        long value = CoreJNI.StringVirtualValue_startsWith(swigCPtr, getCPtr(prefix), prefix);
        return value == 0 ? Tribool.False : value == 1 ? Tribool.True : Tribool.Indeterminate;
    }

    public Tribool endsWith(StringVirtualValue prefix) {
        long value = CoreJNI.StringVirtualValue_endsWith(swigCPtr, getCPtr(prefix), prefix);
        return value == 0 ? Tribool.False : value == 1 ? Tribool.True : Tribool.Indeterminate;
    }

    public Tribool isBlank() {
        // Takes no argument besides this handle and uses the same 0, 1, other mapping.
        long value = CoreJNI.StringVirtualValue_isBlank(swigCPtr);
        return value == 0 ? Tribool.False : value == 1 ? Tribool.True : Tribool.Indeterminate;
    }

    public StringVirtualValue toLower(Pool pool) {
        // The returned handle is wrapped with the single-argument constructor, so no ownership is
        // recorded on the new value.
        long cPtr = CoreJNI.StringVirtualValue_toLower(swigCPtr, Pool.getCPtr(pool), pool);
        return new StringVirtualValue(cPtr);
    }

    public StringVirtualValue toUpper(Pool pool) {
        long cPtr = CoreJNI.StringVirtualValue_toUpper(swigCPtr, Pool.getCPtr(pool), pool);
        return new StringVirtualValue(cPtr);
    }

    public StringVirtualValue trimLeft(Pool pool) {
        long cPtr = CoreJNI.StringVirtualValue_trimLeft(swigCPtr, Pool.getCPtr(pool), pool);
        return new StringVirtualValue(cPtr);
    }

    public StringVirtualValue trimRight(Pool pool) {
        long cPtr = CoreJNI.StringVirtualValue_trimRight(swigCPtr, Pool.getCPtr(pool), pool);
        return new StringVirtualValue(cPtr);
    }

    public StringVirtualValue trim(Pool pool) {
        long cPtr = CoreJNI.StringVirtualValue_trim(swigCPtr, Pool.getCPtr(pool), pool);
        return new StringVirtualValue(cPtr);
    }

    public PointerVirtualValue toPointer(Pool pool) {
        // Conversion follows the same pattern with a Pool, producing a PointerVirtualValue built
        // from the raw handle.
        long cPtr = CoreJNI.StringVirtualValue_toPointer(swigCPtr, Pool.getCPtr(pool), pool);
        return new PointerVirtualValue(cPtr);
    }

    public long getCharSize() {
        // Raw native long, returned unwrapped.
        return CoreJNI.StringVirtualValue_getCharSize(swigCPtr);
    }
}
