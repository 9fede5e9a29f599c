/*
 * Binds Java to a native analysis core through JNI. Every method except three is a static native
 * entry point, and each one covers a single native operation: a constructor, a destructor, a field
 * getter or setter, a method, or one overload of a method. A native object is known on the Java
 * side only by its address, held in a long, and most entry points also take the matching proxy
 * type next to that address. A native object is created with a new_ call, used through the other
 * calls, and released through its delete_ call. The three plain static methods run in the opposite
 * direction, letting native code reach Java overrides of AstVisitor and JavaDataFlow.
 */
package com.pelsatec.core;

import java.math.BigInteger;

/**
 * Proxy class pro C++ JNI metody.
 */
public class CoreJNI {

	static {
		// Runs once, when the class is initialized, before any other entry point can be used. It
		// is itself a native call, so the library that implements these methods must already be
		// loaded. If it is not, initialization fails with UnsatisfiedLinkError, and every later
		// use of the class fails with NoClassDefFoundError.
		swig_module_init();
	}
	
	/**
	 * Takes the tribool by value as a byte, not as an address. The byte returns further down
	 * (toBool, equals, checkRelation, canBeEqualTo, contains, startsWith, isBlank and
	 * Loop_condition_get) are declared with this same type. Java code must not read them as
	 * booleans.
	 */
	public static final native void delete_Tribool(byte jarg1);

	/**
	 * This is the pattern most instance calls follow. jarg1 is the receiver's native address and
	 * jarg1_ is its Java proxy. The proxy is passed only so that it cannot be collected, and its
	 * native memory freed, while the native call is still running. The Java side does no check on
	 * the address, so a zero or freed address reaches native code unchanged.
	 */
	public static final native String Int128_toString(long jarg1, Int128 jarg1_);

	public static final native boolean Int128_equals(long jarg1, Int128 jarg1_, long jarg2);

	public static final native long Int128_toLong(long jarg1, Int128 jarg1_);
	/**
	 * Declared to return long, like toLong, even though its name says int. A caller that needs a
	 * Java int must narrow the result itself and decide what to do with values outside int range.
	 */
	public static final native long Int128_toInt(long jarg1, Int128 jarg1_);

	/**
	 * Returns the address of a newly allocated native Int128. Whoever keeps that address must pass
	 * it to delete_Int128 exactly once and must not use it afterwards. Using it after the delete,
	 * or deleting it twice, acts on freed native memory.
	 */
	public static final native long new_Int128();
	public static final native void delete_Int128(long jarg1);

	/**
	 * This class declares no constructor for Pool, only this deleter. Pool addresses therefore
	 * come from other calls, such as the getPool methods of Analyzer, Context and Variable.
	 */
	public static final native void delete_Pool(long jarg1);

	/**
	 * The __SWIG_0 and __SWIG_1 suffixes separate native constructor overloads, because each entry
	 * point needs its own name. The first takes no argument and the second takes an int. Every
	 * Optional type below repeats this pairing, with the second argument's type changing to suit
	 * the type.
	 */
	public static final native long new_OptionalConstraint__SWIG_0();

	public static final native long new_OptionalConstraint__SWIG_1(int jarg1);

	public static final native void delete_OptionalConstraint(long jarg1);

	public static final native boolean OptionalConstraint_isPresent(long jarg1, OptionalConstraint jarg1_);

	/**
	 * get and orElse both come back from native code with an int. orElse also takes a second int
	 * in jarg2. Calling isPresent first means a caller never relies on what the native get does
	 * when the optional is empty.
	 */
	public static final native int OptionalConstraint_get(long jarg1, OptionalConstraint jarg1_);

	/**
	 * The fallback crosses by value as a Java int, so a caller can never get null back, only some
	 * int.
	 */
	public static final native int OptionalConstraint_orElse(long jarg1, OptionalConstraint jarg1_, int jarg2);

	/**
	 * Builds a Java String from native text on every call, so calling it in a loop allocates a new
	 * String each time.
	 */
	public static final native String OptionalConstraint_toString(long jarg1, OptionalConstraint jarg1_);

	public static final native long new_OptionalInt__SWIG_0();

	/**
	 * Same shape as the OptionalConstraint pair above. The int here is handed over by value, and
	 * the native object stores its own value.
	 */
	public static final native long new_OptionalInt__SWIG_1(int jarg1);

	public static final native void delete_OptionalInt(long jarg1);

	public static final native boolean OptionalInt_isPresent(long jarg1, OptionalInt jarg1_);

	public static final native int OptionalInt_get(long jarg1, OptionalInt jarg1_);

	public static final native int OptionalInt_orElse(long jarg1, OptionalInt jarg1_, int jarg2);

	public static final native String OptionalInt_toString(long jarg1, OptionalInt jarg1_);

	public static final native long new_OptionalLong__SWIG_0();

	/**
	 * Takes a Java long by value, so the whole 64-bit range can cross without loss.
	 */
	public static final native long new_OptionalLong__SWIG_1(long jarg1);

	public static final native void delete_OptionalLong(long jarg1);

	public static final native boolean OptionalLong_isPresent(long jarg1, OptionalLong jarg1_);

	/**
	 * Returns the stored value itself, not an address. This differs from the Int128, interval and
	 * virtual-value optionals below, whose getters return addresses.
	 */
	public static final native long OptionalLong_get(long jarg1, OptionalLong jarg1_);

	public static final native long OptionalLong_orElse(long jarg1, OptionalLong jarg1_, long jarg2);

	public static final native String OptionalLong_toString(long jarg1, OptionalLong jarg1_);

	public static final native long new_OptionalInt128__SWIG_0();
	/**
	 * Takes the Int128 as an address plus its proxy, so the Int128 must still be live during the
	 * call. Whether the native object copies it or keeps a reference is decided natively.
	 */
	public static final native long new_OptionalInt128__SWIG_1(long jarg1, Int128 jarg1_);

	public static final native void delete_OptionalInt128(long jarg1);

	public static final native boolean OptionalInt128_isPresent(long jarg1, OptionalInt128 jarg1_);

	/**
	 * The long returned here is the address of an Int128, not a number. A caller must wrap it as
	 * an Int128 before reading it, for example with Int128_toString or Int128_toLong.
	 */
	public static final native long OptionalInt128_get(long jarg1, OptionalInt128 jarg1_);
	/**
	 * The fallback is also an Int128 address with its proxy, and the result is again an address.
	 * Callers should not compare the result with the fallback's address to tell which one was
	 * chosen, because that depends on native behaviour.
	 */
	public static final native long OptionalInt128_orElse(long jarg1, OptionalInt128 jarg1_, long jarg2, Int128 jarg2_);

	public static final native String OptionalInt128_toString(long jarg1, OptionalInt128 jarg1_);

	public static final native long new_OptionalString__SWIG_0();

	/**
	 * The Java String is converted to native text during the call. A null String is passed to
	 * native code without any check here.
	 */
	public static final native long new_OptionalString__SWIG_1(String jarg1);

	public static final native void delete_OptionalString(long jarg1);

	public static final native boolean OptionalString_isPresent(long jarg1, OptionalString jarg1_);

	public static final native String OptionalString_get(long jarg1, OptionalString jarg1_);

	public static final native String OptionalString_orElse(long jarg1, OptionalString jarg1_, String jarg2);

	public static final native String OptionalString_toString(long jarg1, OptionalString jarg1_);

	public static final native long new_OptionalStringView__SWIG_0();

	/**
	 * Takes a Java String just as OptionalString does. Once the call returns, the native side
	 * holds only what it copied out of that String during the call.
	 */
	public static final native long new_OptionalStringView__SWIG_1(String jarg1);

	public static final native void delete_OptionalStringView(long jarg1);

	public static final native boolean OptionalStringView_isPresent(long jarg1, OptionalStringView jarg1_);

	public static final native String OptionalStringView_get(long jarg1, OptionalStringView jarg1_);

	public static final native String OptionalStringView_orElse(long jarg1, OptionalStringView jarg1_, String jarg2);

	public static final native String OptionalStringView_toString(long jarg1, OptionalStringView jarg1_);

	public static final native long new_OptionalInterval__SWIG_0();

	/**
	 * Takes the interval as an address plus its proxy, the same way the Int128 optional above
	 * takes its value.
	 */
	public static final native long new_OptionalInterval__SWIG_1(long jarg1, IntegerInterval jarg1_);

	public static final native void delete_OptionalInterval(long jarg1);

	public static final native boolean OptionalInterval_isPresent(long jarg1, OptionalInterval jarg1_);

	/**
	 * Returns an IntegerInterval address, not a value. orElse below returns an address in the same
	 * way, whichever of the two intervals it picks.
	 */
	public static final native long OptionalInterval_get(long jarg1, OptionalInterval jarg1_);
	public static final native long OptionalInterval_orElse(long jarg1, OptionalInterval jarg1_, long jarg2, IntegerInterval jarg2_);

	public static final native String OptionalInterval_toString(long jarg1, OptionalInterval jarg1_);

	public static final native long new_OptionalVirtualValue__SWIG_0();

	/**
	 * Unlike the optionals above, this takes the value as a bare address with no proxy type. The
	 * caller must therefore keep its own proxy reachable until the call returns.
	 */
	public static final native long new_OptionalVirtualValue__SWIG_1(long jarg1);

	public static final native void delete_OptionalVirtualValue(long jarg1);

	public static final native boolean OptionalVirtualValue_isPresent(long jarg1, OptionalVirtualValue jarg1_);

	public static final native long OptionalVirtualValue_get(long jarg1, OptionalVirtualValue jarg1_);

	public static final native long OptionalVirtualValue_orElse(long jarg1, OptionalVirtualValue jarg1_, long jarg2);

	public static final native String OptionalVirtualValue_toString(long jarg1, OptionalVirtualValue jarg1_);

	public static final native long new_OptionalStringVirtualValue__SWIG_0();

	/**
	 * Like OptionalVirtualValue, this takes a bare address. The string-valued virtual value it
	 * wraps must stay live during the call.
	 */
	public static final native long new_OptionalStringVirtualValue__SWIG_1(long jarg1);

	public static final native void delete_OptionalStringVirtualValue(long jarg1);

	public static final native boolean OptionalStringVirtualValue_isPresent(long jarg1, OptionalStringVirtualValue jarg1_);

	public static final native long OptionalStringVirtualValue_get(long jarg1, OptionalStringVirtualValue jarg1_);

	public static final native long OptionalStringVirtualValue_orElse(long jarg1, OptionalStringVirtualValue jarg1_, long jarg2);

	public static final native String OptionalStringVirtualValue_toString(long jarg1, OptionalStringVirtualValue jarg1_);

	public static final native long new_OptionalChar__SWIG_0();

	/**
	 * The value crosses as a Java char, which is a single 16-bit UTF-16 unit. A character outside
	 * the Basic Multilingual Plane cannot be stored here in one call.
	 */
	public static final native long new_OptionalChar__SWIG_1(char jarg1);

	public static final native void delete_OptionalChar(long jarg1);

	public static final native boolean OptionalChar_isPresent(long jarg1, OptionalChar jarg1_);

	public static final native char OptionalChar_get(long jarg1, OptionalChar jarg1_);

	public static final native char OptionalChar_orElse(long jarg1, OptionalChar jarg1_, char jarg2);

	public static final native String OptionalChar_toString(long jarg1, OptionalChar jarg1_);

	/**
	 * Every flags type declares only a constructor, a deleter and test. test takes the flag to
	 * check as an int in jarg2 and reports whether it is set. Nothing in this class sets a flag.
	 * Preset flag sets come from DefaultModificationFlags_get and the two getters declared after
	 * it.
	 */
	public static final native boolean ModificationFlags_test(long jarg1, ModificationFlags jarg1_, int jarg2);

	public static final native long new_ModificationFlags();

	public static final native void delete_ModificationFlags(long jarg1);

	/**
	 * Same shape as ModificationFlags. The int passed to test has to be one of this type's own
	 * flag values; a ModificationFlags value cannot stand in for it.
	 */
	public static final native boolean PointerValueFlags_test(long jarg1, PointerValueFlags jarg1_, int jarg2);

	public static final native long new_PointerValueFlags();

	public static final native void delete_PointerValueFlags(long jarg1);

	public static final native boolean IteratorStateFlags_test(long jarg1, IteratorStateFlags jarg1_, int jarg2);

	public static final native long new_IteratorStateFlags();

	public static final native void delete_IteratorStateFlags(long jarg1);

	public static final native boolean NullPointerTypeFlags_test(long jarg1, NullPointerTypeFlags jarg1_, int jarg2);

	public static final native long new_NullPointerTypeFlags();

	public static final native void delete_NullPointerTypeFlags(long jarg1);

	public static final native boolean StringCaseFlags_test(long jarg1, StringCaseFlags jarg1_, int jarg2);

	public static final native long new_StringCaseFlags();

	public static final native void delete_StringCaseFlags(long jarg1);

	/**
	 * The array types are read-only from Java. Each one declares a constructor, size, an index get
	 * and a deleter, but nothing that adds elements. The Java side does not check an index against
	 * size before the native call, so any index outside zero to size minus one goes straight to
	 * native code.
	 */
	public static final native long new_StringViewArray();

	public static final native int StringViewArray_size(long jarg1, StringViewArray jarg1_);

	/**
	 * Returns the element as a new Java String on each call, so the result stays usable after the
	 * array is deleted.
	 */
	public static final native String StringViewArray_get(long jarg1, StringViewArray jarg1_, int jarg2);

	public static final native void delete_StringViewArray(long jarg1);

	public static final native long new_SymbolicValueArray();

	public static final native int SymbolicValueArray_size(long jarg1, SymbolicValueArray jarg1_);

	/**
	 * Returns the element's native address, not a copy. The element lives inside native memory, so
	 * it should not be used after the array that holds it has been deleted.
	 */
	public static final native long SymbolicValueArray_get(long jarg1, SymbolicValueArray jarg1_, int jarg2);

	public static final native void delete_SymbolicValueArray(long jarg1);

	public static final native long new_ValueArray();

	public static final native int ValueArray_size(long jarg1, ValueArray jarg1_);

	/**
	 * Returns an element address, the same way SymbolicValueArray_get does.
	 */
	public static final native long ValueArray_get(long jarg1, ValueArray jarg1_, int jarg2);

	public static final native void delete_ValueArray(long jarg1);

	public static final native long new_ArgumentsArray();

	public static final native int ArgumentsArray_size(long jarg1, ArgumentsArray jarg1_);

	/**
	 * Returns an element address. The Java index is an int, so an array with more than
	 * Integer.MAX_VALUE elements could not be reached past that point.
	 */
	public static final native long ArgumentsArray_get(long jarg1, ArgumentsArray jarg1_, int jarg2);

	public static final native void delete_ArgumentsArray(long jarg1);

	public static final native long new_IndexArray();

	public static final native int IndexArray_size(long jarg1, IndexArray jarg1_);

	public static final native long IndexArray_get(long jarg1, IndexArray jarg1_, int jarg2);

	public static final native void delete_IndexArray(long jarg1);

	/**
	 * The type and templateType fields are plain ints with getters and setters. A setter changes
	 * the native object in place, so every proxy that shares this address sees the change.
	 */
	public static final native void TypeInformation_type_set(long jarg1, TypeInformation jarg1_, int jarg2);

	public static final native int TypeInformation_type_get(long jarg1, TypeInformation jarg1_);

	public static final native void TypeInformation_templateType_set(long jarg1, TypeInformation jarg1_, int jarg2);

	public static final native int TypeInformation_templateType_get(long jarg1, TypeInformation jarg1_);

	/**
	 * There are three constructor overloads. They take nothing, one int, or two ints, matching the
	 * two int fields above.
	 */
	public static final native long new_TypeInformation__SWIG_0();

	public static final native long new_TypeInformation__SWIG_1(int jarg1);

	public static final native long new_TypeInformation__SWIG_2(int jarg1, int jarg2);

	public static final native boolean TypeInformation_isSigned(long jarg1, TypeInformation jarg1_);

	public static final native boolean TypeInformation_isUnsigned(long jarg1, TypeInformation jarg1_);

	/**
	 * Returns the address of a TypeInformation rather than changing the receiver. The caller wraps
	 * that address as a separate object.
	 */
	public static final native long TypeInformation_makeUnsigned(long jarg1, TypeInformation jarg1_);

	public static final native boolean TypeInformation_isInteger(long jarg1, TypeInformation jarg1_);

	public static final native boolean TypeInformation_isUndefinedOverflow(long jarg1, TypeInformation jarg1_);

	/**
	 * The size is returned as a short, so callers get a 16-bit signed value.
	 */
	public static final native short TypeInformation_sizeOf(long jarg1, TypeInformation jarg1_);

	public static final native short TypeInformation_sizeOfTemplateArg(long jarg1, TypeInformation jarg1_);

	public static final native void delete_TypeInformation(long jarg1);

	/**
	 * The two overloads have the same Java signature, int to String, and only their suffixes tell
	 * them apart. Native overloads must differ in their parameter types, so each one stands for a
	 * different native enum that is passed as an int. The caller must pick the variant that
	 * matches the enum the int came from.
	 */
	public static final native String operatorToString__SWIG_0(int jarg1);
	public static final native String operatorToString__SWIG_1(int jarg1);

	public static final native boolean isAnyLiteral(int jarg1);
	public static final native boolean isAnyLiteralExpresion(int jarg1);
	/**
	 * All three literal and constant tests take the same int-coded kind and return a boolean. The
	 * int is not range-checked on the Java side.
	 */
	public static final native boolean isAnyConstant(int jarg1);

	/**
	 * These return addresses of native global flag sets. They are read through getters instead of
	 * being built with new_ModificationFlags, so the memory belongs to the native side.
	 */
	public static final native long DefaultModificationFlags_get();
	public static final native long DefaultStateModificationFlags_get();
	public static final native long DefaultValueOnlyModificationFlags_get();

	/**
	 * From here on, VirtualValue calls take only the receiver's address, with no proxy type. The
	 * caller has to keep its own proxy reachable for the whole native call.
	 */
	public static final native boolean VirtualValue_isIndeterminate(long jarg1);

	/**
	 * Returns a byte, the type used for tribools, rather than a boolean, so a result other than
	 * plain true or false can cross the boundary.
	 */
	public static final native byte VirtualValue_toBool(long jarg1);

	public static final native String VirtualValue_toString(long jarg1);

	/**
	 * The to-conversions each return an address, not a Java primitive. toInt and toLong return
	 * addresses just as toPointer and toContainer do, and the result has to be wrapped before it
	 * is read.
	 */
	public static final native long VirtualValue_toInt(long jarg1);

	public static final native long VirtualValue_toLong(long jarg1);

	public static final native long VirtualValue_toNumber(long jarg1);

	public static final native long VirtualValue_toPointer(long jarg1);

	public static final native long VirtualValue_toInteger(long jarg1);

	public static final native long VirtualValue_toContainer(long jarg1);

	/**
	 * Equality also comes back as a byte, so a caller checking for a plain yes must compare the
	 * byte with the value it expects. Treating any non-zero byte as true is not enough.
	 */
	public static final native byte VirtualValue_equals(long jarg1, long jarg2);

	public static final native long VirtualValue_getString(long jarg1);

	public static final native long VirtualValue_getSingletonString(long jarg1);

	/**
	 * Takes the receiver in jarg1, a Pool with its proxy in jarg2, and the other operand as a bare
	 * address in jarg3. The result comes back as an address. intersection and clone below take a
	 * Pool in the same position.
	 */
	public static final native long VirtualValue_union(long jarg1, long jarg2, Pool jarg2_, long jarg3);

	public static final native long VirtualValue_intersection(long jarg1, long jarg2, Pool jarg2_, long jarg3);

	public static final native long VirtualValue_clone(long jarg1, long jarg2, Pool jarg2_);

	public static final native void delete_VirtualValue(long jarg1);

	/**
	 * Maps one int-coded relation to another without any objects. It is a pure conversion on the
	 * native enum.
	 */
	public static final native int inverseRelation(int jarg1);

	public static final native int complementRelation(int jarg1);

	public static final native int relationFromOperator(int jarg1);

	/**
	 * Compares two int-coded relations and answers with a tribool byte, not a boolean.
	 */
	public static final native byte checkRelations(int jarg1, int jarg2);

	/**
	 * Both lookups take an Analyzer with its proxy as the second argument. The receiver is a bare
	 * address, so its proxy must be kept reachable by the caller.
	 */
	public static final native long SymbolicValue_getSymbolicVariable(long jarg1, long jarg2, Analyzer jarg2_);

	public static final native long SymbolicValue_findSymbolicVariable(long jarg1, long jarg2, Analyzer jarg2_);

	public static final native long SymbolicValue_getVariable(long jarg1);

	public static final native boolean SymbolicValue_isUnknown(long jarg1);

	public static final native boolean SymbolicValue_isConstant(long jarg1);

	public static final native boolean SymbolicValue_hasVariables(long jarg1);

	public static final native long SymbolicValue_getDefinition(long jarg1);

	public static final native long SymbolicValue_getType(long jarg1);

	/**
	 * Has no return value; its effect is on native state. The Analyzer and the VariableState are
	 * passed with their proxies, and the receiver is passed as a bare address.
	 */
	public static final native void SymbolicValue_write(long jarg1, long jarg2, Analyzer jarg2_, long jarg3, VariableState jarg3_);

	public static final native void SymbolicValue_modify(long jarg1, long jarg2, Analyzer jarg2_, long jarg3, ModificationFlags jarg3_);

	/**
	 * Every create call starts with a Pool address and proxy. Next comes a TypeInformation
	 * address, whose proxy travels under the name jarg3_. Then come the operands as bare
	 * addresses. Depending on the node, the call may end with an int operator code or a member
	 * name String, as in createMemberAccess.
	 */
	public static final native long SymbolicValue_createArrayAccess(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, long jarg5, long jarg6);

	public static final native long SymbolicValue_createMemberAccess(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, long jarg5, String jarg6);

	public static final native long SymbolicValue_createBinaryExpression(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, long jarg5, int jarg6);

	public static final native long SymbolicValue_createUnaryExpression(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, int jarg5);

	public static final native long SymbolicValue_createPostfixExpression(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, int jarg5);

	public static final native long SymbolicValue_createVariableReference(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, Variable jarg4_);

	/**
	 * The two cast overloads differ only by the last bare long in __SWIG_0. __SWIG_1 leaves that
	 * argument to native code.
	 */
	public static final native long SymbolicValue_createCast__SWIG_0(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, long jarg5);
	public static final native long SymbolicValue_createCast__SWIG_1(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4);

	public static final native long SymbolicValue_createUnknownValue(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4);

	/**
	 * Besides the usual Pool and type, this takes a BasicAnnotation with its proxy and an
	 * ArgumentsArray with its proxy. Both must stay live during the call.
	 */
	public static final native long SymbolicValue_createFunction(long jarg1, Pool jarg1_, long jarg2, TypeInformation jarg3_, long jarg4, BasicAnnotation jarg4_, long jarg5, ArgumentsArray jarg5_);

	/**
	 * Returns an int result code, not a boolean. The caller has to read it against the native enum
	 * it encodes.
	 */
	public static final native int SymbolicValue_inBoundsConstraint(long jarg1, Analyzer jarg1_, long jarg2, Value jarg2_, long jarg3, Value jarg3_);

	/**
	 * __SWIG_0 takes an int mode in jarg3 and __SWIG_1 does not; both return a plain boolean. The
	 * checkRelation and canBeEqualTo calls below return bytes instead.
	 */
	public static final native boolean SymbolicValue_equals__SWIG_0(long jarg1, long jarg2, int jarg3);
	public static final native boolean SymbolicValue_equals__SWIG_1(long jarg1, long jarg2);

	/**
	 * Needs a Pool, like the create calls, and returns the address of the resulting value.
	 */
	public static final native long SymbolicValue_reevaluateReferences(long jarg1, long jarg2, Pool jarg2_);

	public static final native String SymbolicValue_toString(long jarg1);

	/**
	 * Takes the Analyzer first, then the other operand as a bare address, an int-coded relation,
	 * and a last bare address. The answer is a tribool byte.
	 */
	public static final native byte SymbolicValue_checkRelation(long jarg1, Analyzer jarg1_, long jarg2, int jarg3, long jarg4);

	public static final native byte SymbolicValue_canBeEqualTo(long jarg1, long jarg2, Analyzer jarg2_, long jarg3);

	public static final native long SymbolicValue_clone(long jarg1, long jarg2, Pool jarg2_);

	/**
	 * Passes an Analyzer and returns an address. The signature does not say whether the receiver
	 * is changed during the visit.
	 */
	public static final native long SymbolicValue_visit(long jarg1, long jarg2, Analyzer jarg2_);

	public static final native void delete_SymbolicValue(long jarg1);

	/**
	 * Value calls follow the same receiver-only pattern as VirtualValue, with no proxy for the
	 * receiver. Only union needs a Pool.
	 */
	public static final native long Value_union(long jarg1, long jarg2, Pool jarg2_, long jarg3);

	public static final native long Value_getVirtualValue(long jarg1);

	public static final native long Value_getSymbolicValue(long jarg1);

	/**
	 * The source comes back as an int enum code. ValueBuilder_setSource and
	 * VariableStateBuilder_setSource take the same width.
	 */
	public static final native int Value_getSource(long jarg1);

	public static final native long Value_getType(long jarg1);

	public static final native long Value_getVariable(long jarg1);

	public static final native long Value_getDefinition(long jarg1);

	/**
	 * Like the VirtualValue conversions, these return addresses and not primitive results.
	 */
	public static final native long Value_toInt(long jarg1);

	public static final native long Value_toLong(long jarg1);

	public static final native long Value_toNumber(long jarg1);

	public static final native long Value_toInteger(long jarg1);

	public static final native long Value_toPointer(long jarg1);

	/**
	 * Returns a tribool byte, while isTrue, isFalse and the other predicates below return plain
	 * booleans.
	 */
	public static final native byte Value_toBool(long jarg1);

	public static final native boolean Value_isIndeterminate(long jarg1);

	public static final native boolean Value_isTrue(long jarg1);

	public static final native boolean Value_isFalse(long jarg1);

	public static final native boolean Value_isUninitialized(long jarg1);

	public static final native boolean Value_isNullPointer(long jarg1);

	/**
	 * isPotentiallyUninitialized and mayBeUninitialized are separate native queries, and neither
	 * is derived here from the other. They can give different answers for the same value.
	 */
	public static final native boolean Value_isPotentiallyUninitialized(long jarg1);

	public static final native boolean Value_mayBeUninitialized(long jarg1);

	public static final native boolean Value_isFromLoop(long jarg1);

	public static final native boolean Value_isFromCondition(long jarg1);

	/**
	 * The int in __SWIG_0 is an extra comparison argument. __SWIG_1 omits it and leaves it to
	 * native code.
	 */
	public static final native boolean Value_equals__SWIG_0(long jarg1, long jarg2, int jarg3);
	public static final native boolean Value_equals__SWIG_1(long jarg1, long jarg2);

	public static final native long Value_clone(long jarg1, long jarg2, Pool jarg2_);

	public static final native String Value_toString(long jarg1);

	public static final native void delete_Value(long jarg1);

	/**
	 * The three builder constructors take a Pool with another bare address, a Pool alone, or an
	 * existing builder with its proxy. The last form starts from that builder.
	 */
	public static final native long new_ValueBuilder__SWIG_0(long jarg1, Pool jarg1_, long jarg2);
	public static final native long new_ValueBuilder__SWIG_1(long jarg1, Pool jarg1_);
	public static final native long new_ValueBuilder__SWIG_2(long jarg1, ValueBuilder jarg1_);

	/**
	 * Each setter returns an address instead of nothing. __SWIG_0 takes an optional virtual value
	 * with its proxy, and __SWIG_1 takes a bare address.
	 */
	public static final native long ValueBuilder_setValue__SWIG_0(long jarg1, ValueBuilder jarg1_, long jarg2, VirtualValueOpt jarg2_);
	public static final native long ValueBuilder_setValue__SWIG_1(long jarg1, ValueBuilder jarg1_, long jarg2);

	public static final native long ValueBuilder_setSymbolicValue(long jarg1, ValueBuilder jarg1_, long jarg2);

	/**
	 * The source is the same int code that Value_getSource returns.
	 */
	public static final native long ValueBuilder_setSource(long jarg1, ValueBuilder jarg1_, int jarg2);

	/**
	 * Needs an Analyzer, and returns an address like the setters.
	 */
	public static final native long ValueBuilder_evaluate(long jarg1, ValueBuilder jarg1_, long jarg2, Analyzer jarg2_);

	public static final native boolean ValueBuilder_hasChanged(long jarg1, ValueBuilder jarg1_);

	/**
	 * Produces the finished Value as an address. hasChanged can be checked first to see whether
	 * the builder differs from where it started.
	 */
	public static final native long ValueBuilder_build(long jarg1, ValueBuilder jarg1_);

	public static final native void delete_ValueBuilder(long jarg1);

	/**
	 * name has only a getter, while userData, parent, state, Global and Const each have a setter
	 * too. A variable's name cannot be changed from Java.
	 */
	public static final native String Variable_name_get(long jarg1);

	/**
	 * userData is stored as a raw long, so native code gives it no meaning or lifetime. Whatever
	 * it refers to has to be managed by the code that sets it.
	 */
	public static final native void Variable_userData_set(long jarg1, long jarg2);

	public static final native long Variable_userData_get(long jarg1);

	public static final native void Variable_parent_set(long jarg1, long jarg2);

	public static final native long Variable_parent_get(long jarg1);

	/**
	 * Replaces the variable's state address directly. No proxy is passed for the new state, so the
	 * caller must keep it alive.
	 */
	public static final native void Variable_state_set(long jarg1, long jarg2);

	public static final native long Variable_state_get(long jarg1);

	public static final native void Variable_Global_set(long jarg1, boolean jarg2);

	public static final native boolean Variable_Global_get(long jarg1);

	public static final native void Variable_Const_set(long jarg1, boolean jarg2);

	public static final native boolean Variable_Const_get(long jarg1);

	public static final native String Variable_toString(long jarg1);

	public static final native String Variable_getFullName(long jarg1);

	public static final native long Variable_findMember(long jarg1, String jarg2);

	/**
	 * The index crosses as a BigInteger, so indexes beyond the long range can be expressed. The
	 * native side does the conversion.
	 */
	public static final native long Variable_findArrayElement(long jarg1, BigInteger jarg2);

	public static final native long Variable_firstElement(long jarg1);

	/**
	 * Stores a member under a String name, taking both a Pool and the member Variable with their
	 * proxies. setArrayElement below does the same with a BigInteger index.
	 */
	public static final native void Variable_setMember(long jarg1, long jarg2, Pool jarg2_, String jarg3, long jarg4, Variable jarg4_);

	public static final native void Variable_setArrayElement(long jarg1, long jarg2, Pool jarg2_, BigInteger jarg3, long jarg4, Variable jarg4_);

	/**
	 * Compares the receiver with a second bare address, most likely a tag from newStateTag. It
	 * returns a plain boolean.
	 */
	public static final native boolean Variable_changedSince(long jarg1, long jarg2);

	public static final native long Variable_getPool(long jarg1, long jarg2, Pool jarg2_);

	/**
	 * Returns an address that callers can pass back to changedSince later.
	 */
	public static final native long Variable_newStateTag(long jarg1);

	public static final native void delete_Variable(long jarg1);

	/**
	 * Dependency is a nested class, so its proxy type is written VariableState.Dependency. The
	 * constructor takes two bare addresses, stored in the variable and predicate fields.
	 */
	public static final native long new_VariableState_Dependency(long jarg1, long jarg2);

	public static final native void VariableState_Dependency_variable_set(long jarg1, VariableState.Dependency jarg1_, long jarg2);

	public static final native long VariableState_Dependency_variable_get(long jarg1, VariableState.Dependency jarg1_);

	public static final native void VariableState_Dependency_predicate_set(long jarg1, VariableState.Dependency jarg1_, long jarg2);

	public static final native long VariableState_Dependency_predicate_get(long jarg1, VariableState.Dependency jarg1_);

	public static final native void delete_VariableState_Dependency(long jarg1);

	/**
	 * Combines two states in a Pool. The second state is passed with its proxy, and the receiver
	 * as a bare address.
	 */
	public static final native long VariableState_union(long jarg1, long jarg2, Pool jarg2_, long jarg3, VariableState jarg3_);

	public static final native boolean VariableState_changedSince(long jarg1, long jarg2);

	/**
	 * Exchanges native state between the receiver and a Variable. Both objects are changed by the
	 * call.
	 */
	public static final native void VariableState_swap(long jarg1, long jarg2, Variable jarg2_);

	public static final native void VariableState_predicate_set(long jarg1, long jarg2);

	public static final native long VariableState_predicate_get(long jarg1);

	/**
	 * condition is the only VariableState field whose setter takes a proxy, of type
	 * ConditionContainers. The other setters take bare addresses.
	 */
	public static final native void VariableState_condition_set(long jarg1, long jarg2, ConditionContainers jarg2_);

	public static final native long VariableState_condition_get(long jarg1);

	public static final native void VariableState_scope_set(long jarg1, long jarg2);

	public static final native long VariableState_scope_get(long jarg1);

	public static final native void VariableState_assignment_set(long jarg1, long jarg2);

	public static final native long VariableState_assignment_get(long jarg1);

	/**
	 * The three modification fields each take a VariableModificationTag with its proxy.
	 */
	public static final native void VariableState_stateModification_set(long jarg1, long jarg2, VariableModificationTag jarg2_);

	public static final native long VariableState_stateModification_get(long jarg1);

	public static final native void VariableState_valueModification_set(long jarg1, long jarg2, VariableModificationTag jarg2_);

	public static final native long VariableState_valueModification_get(long jarg1);

	public static final native void VariableState_membersModification_set(long jarg1, long jarg2, VariableModificationTag jarg2_);

	public static final native long VariableState_membersModification_get(long jarg1);

	/**
	 * creationHistory is an int code, the same width that VariableStateBuilder_setHistory takes.
	 */
	public static final native void VariableState_creationHistory_set(long jarg1, int jarg2);

	public static final native int VariableState_creationHistory_get(long jarg1);

	public static final native void VariableState_restoreAlways_set(long jarg1, boolean jarg2);

	public static final native boolean VariableState_restoreAlways_get(long jarg1);

	public static final native void delete_VariableState(long jarg1);

	/**
	 * There are six constructor overloads. __SWIG_0 and __SWIG_2 have the same Java signature, a
	 * Pool plus a bare long, so they stand for native overloads whose second parameters differ in
	 * type. The caller must choose by the kind of object that long points to.
	 */
	public static final native long new_VariableStateBuilder__SWIG_0(long jarg1, Pool jarg1_, long jarg2);
	public static final native long new_VariableStateBuilder__SWIG_1(long jarg1, Pool jarg1_);
	public static final native long new_VariableStateBuilder__SWIG_2(long jarg1, Pool jarg1_, long jarg2);
	public static final native long new_VariableStateBuilder__SWIG_3(long jarg1, Pool jarg1_, long jarg2, Variable jarg2_, boolean jarg3);
	public static final native long new_VariableStateBuilder__SWIG_4(long jarg1, Pool jarg1_, long jarg2, Variable jarg2_);
	public static final native long new_VariableStateBuilder__SWIG_5(long jarg1, VariableStateBuilder jarg1_);

	/**
	 * __SWIG_0 and __SWIG_2 again share a Java signature, so the suffix alone picks the native
	 * overload. __SWIG_1 takes an optional virtual value with its proxy.
	 */
	public static final native long VariableStateBuilder_setValue__SWIG_0(long jarg1, VariableStateBuilder jarg1_, long jarg2);
	public static final native long VariableStateBuilder_setValue__SWIG_1(long jarg1, VariableStateBuilder jarg1_, long jarg2, VirtualValueOpt jarg2_);
	public static final native long VariableStateBuilder_setValue__SWIG_2(long jarg1, VariableStateBuilder jarg1_, long jarg2);

	public static final native long VariableStateBuilder_setSymbolicValue(long jarg1, VariableStateBuilder jarg1_, long jarg2);

	public static final native long VariableStateBuilder_setSource(long jarg1, VariableStateBuilder jarg1_, int jarg2);

	public static final native long VariableStateBuilder_setHistory(long jarg1, VariableStateBuilder jarg1_, int jarg2);

	public static final native long VariableStateBuilder_setAssignment(long jarg1, VariableStateBuilder jarg1_, long jarg2);

	public static final native long VariableStateBuilder_setScope(long jarg1, VariableStateBuilder jarg1_, long jarg2);

	/**
	 * Takes no arguments beyond the builder and returns an address like the other setters.
	 */
	public static final native long VariableStateBuilder_modifyAll(long jarg1, VariableStateBuilder jarg1_);

	public static final native long VariableStateBuilder_setStateModification(long jarg1, VariableStateBuilder jarg1_, long jarg2, VariableModificationTag jarg2_);

	public static final native long VariableStateBuilder_setMembersModification(long jarg1, VariableStateBuilder jarg1_, long jarg2, VariableModificationTag jarg2_);

	public static final native long VariableStateBuilder_setValueModification(long jarg1, VariableStateBuilder jarg1_, long jarg2, VariableModificationTag jarg2_);

	/**
	 * __SWIG_1 passes no boolean and leaves its value to native code; __SWIG_0 passes it
	 * explicitly.
	 */
	public static final native long VariableStateBuilder_setRestoreAlways__SWIG_0(long jarg1, VariableStateBuilder jarg1_, boolean jarg2);
	public static final native long VariableStateBuilder_setRestoreAlways__SWIG_1(long jarg1, VariableStateBuilder jarg1_);

	public static final native long VariableStateBuilder_setCondition(long jarg1, VariableStateBuilder jarg1_, long jarg2, ConditionContainers jarg2_);

	public static final native boolean VariableStateBuilder_hasChanged(long jarg1, VariableStateBuilder jarg1_);

	/**
	 * Produces the VariableState address. hasChanged just above reports whether anything was set
	 * since the builder was made.
	 */
	public static final native long VariableStateBuilder_build(long jarg1, VariableStateBuilder jarg1_);

	public static final native void delete_VariableStateBuilder(long jarg1);

	/**
	 * There are four constructors: no argument, an int, an Int128 with its proxy, or another
	 * Int24Base with its proxy.
	 */
	public static final native long new_Int24Base__SWIG_0();

	public static final native long new_Int24Base__SWIG_1(int jarg1);

	public static final native long new_Int24Base__SWIG_2(long jarg1, Int128 jarg1_);
	public static final native long new_Int24Base__SWIG_3(long jarg1, Int24Base jarg1_);

	public static final native void delete_Int24Base(long jarg1);

	/**
	 * A static getter with no receiver. It returns the address of the range of values the type can
	 * hold. UInt24_valuesRange does the same for the unsigned type.
	 */
	public static final native long Int24_valuesRange();

	public static final native long new_Int24();

	public static final native void delete_Int24(long jarg1);

	public static final native long UInt24_valuesRange();

	public static final native long new_UInt24();

	public static final native void delete_UInt24(long jarg1);

	/**
	 * min and max are Int128 fields. The setters take an Int128 with its proxy, and the getters
	 * return an Int128 address.
	 */
	public static final native void IntegerInterval_min_set(long jarg1, IntegerInterval jarg1_, long jarg2, Int128 jarg2_);

	public static final native long IntegerInterval_min_get(long jarg1, IntegerInterval jarg1_);

	public static final native void IntegerInterval_max_set(long jarg1, IntegerInterval jarg1_, long jarg2, Int128 jarg2_);

	public static final native long IntegerInterval_max_get(long jarg1, IntegerInterval jarg1_);

	public static final native long new_IntegerInterval__SWIG_0();
	/**
	 * One constructor takes no arguments and the other takes a TypeInformation, the form to use
	 * for an interval built from a type.
	 */
	public static final native long new_IntegerInterval__SWIG_3(long jarg1, TypeInformation jarg1_);

	public static final native long IntegerInterval_singletonValue(long jarg1, IntegerInterval jarg1_);
	/**
	 * Set operations take the second interval with its proxy and return the result as an address.
	 * The receiver is left as it is.
	 */
	public static final native long IntegerInterval_union(long jarg1, IntegerInterval jarg1_, long jarg2, IntegerInterval jarg2_);
	public static final native long IntegerInterval_intersection(long jarg1, IntegerInterval jarg1_, long jarg2, IntegerInterval jarg2_);
	public static final native long IntegerInterval_relativeComplement(long jarg1, IntegerInterval jarg1_, long jarg2, IntegerInterval jarg2_);

	/**
	 * Each unbounded variant has two forms. One takes an Int128 bound, and the other takes no
	 * argument and leaves the bound to native code.
	 */
	public static final native long IntegerInterval_leftUnbounded__SWIG_0(long jarg1, IntegerInterval jarg1_, long jarg2, Int128 jarg2_);
	public static final native long IntegerInterval_leftUnbounded__SWIG_1(long jarg1, IntegerInterval jarg1_);

	public static final native long IntegerInterval_rightUnbounded__SWIG_0(long jarg1, IntegerInterval jarg1_, long jarg2, Int128 jarg2_);
	public static final native long IntegerInterval_rightUnbounded__SWIG_1(long jarg1, IntegerInterval jarg1_);

	public static final native long IntegerInterval_cast(long jarg1, IntegerInterval jarg1_, long jarg2, TypeInformation jarg2_);

	/**
	 * __SWIG_0 tests a single Int128 and __SWIG_1 tests a whole interval. Both return a plain
	 * boolean.
	 */
	public static final native boolean IntegerInterval_contains__SWIG_0(long jarg1, IntegerInterval jarg1_, long jarg2, Int128 jarg2_);
	public static final native boolean IntegerInterval_contains__SWIG_1(long jarg1, IntegerInterval jarg1_, long jarg2, IntegerInterval jarg2_);

	public static final native long IntegerInterval_bitwiseNot(long jarg1, IntegerInterval jarg1_, long jarg2, TypeInformation jarg2_);

	/**
	 * Clamps against a second interval and returns the result as an address.
	 */
	public static final native long IntegerInterval_clamp(long jarg1, IntegerInterval jarg1_, long jarg2, IntegerInterval jarg2_);

	public static final native boolean IntegerInterval_isInInterval(long jarg1, IntegerInterval jarg1_, long jarg2, IntegerInterval jarg2_);

	public static final native String IntegerInterval_toString(long jarg1, IntegerInterval jarg1_);

	public static final native void delete_IntegerInterval(long jarg1);

	/**
	 * __SWIG_0 takes a bare long with a boolean and no proxy type. __SWIG_1 takes a
	 * TypeInformation with its proxy.
	 */
	public static final native long getValuesRange__SWIG_0(long jarg1, boolean jarg2);
	public static final native long getValuesRange__SWIG_1(long jarg1, TypeInformation jarg1_);

	/**
	 * The IntegerVirtualValue predicates take only the receiver address and return plain booleans,
	 * unlike toBool further on, which returns a byte.
	 */
	public static final native boolean IntegerVirtualValue_isSizeOfSimplePointer(long jarg1);

	public static final native boolean IntegerVirtualValue_isSizeONotCharArray(long jarg1);

	public static final native boolean IntegerVirtualValue_isOverflow(long jarg1);

	public static final native boolean IntegerVirtualValue_isFromMod(long jarg1);

	public static final native boolean IntegerVirtualValue_isFromSignConversion(long jarg1);

	public static final native boolean IntegerVirtualValue_isResource(long jarg1);

	/**
	 * The Int128 to test comes with its proxy, while the receiver is passed bare.
	 */
	public static final native boolean IntegerVirtualValue_contains(long jarg1, long jarg2, Int128 jarg2_);

	public static final native boolean IntegerVirtualValue_containsPrecise__SWIG_0(long jarg1, long jarg2, Int128 jarg2_);

	/**
	 * Takes only the receiver and a bare long, with no Int128 proxy, so that long is not an Int128
	 * address the way it is in __SWIG_0.
	 */
	public static final native boolean IntegerVirtualValue_containsPrecise__SWIG_1(long jarg1, long jarg2);

	/**
	 * In __SWIG_1 both bounds are Int128 addresses with proxies. In __SWIG_0 they are bare longs
	 * with no proxy type, so the two forms are not interchangeable.
	 */
	public static final native boolean IntegerVirtualValue_containsPreciseFromRange__SWIG_0(long jarg1, long jarg2, long jarg3);

	public static final native boolean IntegerVirtualValue_containsPreciseFromRange__SWIG_1(long jarg1, long jarg2, Int128 jarg2_, long jarg3, Int128 jarg3_);

	/**
	 * Bounds can be given either as two Int128 values or as one IntegerInterval.
	 */
	public static final native boolean IntegerVirtualValue_isInInterval__SWIG_0(long jarg1, long jarg2, Int128 jarg2_, long jarg3, Int128 jarg3_);

	public static final native boolean IntegerVirtualValue_isInInterval__SWIG_1(long jarg1, long jarg2, IntegerInterval jarg2_);

	public static final native boolean IntegerVirtualValue_isInterval(long jarg1);

	public static final native boolean IntegerVirtualValue_isPrecise(long jarg1);

	public static final native boolean IntegerVirtualValue_isUntrustedData(long jarg1);

	public static final native boolean IntegerVirtualValue_isVerifiedData(long jarg1);

	/**
	 * min, max, singletonValue, minPrecise and maxPrecise each return an address.
	 */
	public static final native long IntegerVirtualValue_min__SWIG_0(long jarg1);

	public static final native long IntegerVirtualValue_max__SWIG_0(long jarg1);

	public static final native long IntegerVirtualValue_singletonValue(long jarg1);

	public static final native long IntegerVirtualValue_minPrecise(long jarg1);

	public static final native long IntegerVirtualValue_maxPrecise(long jarg1);

	/**
	 * The byte counts come back as shorts.
	 */
	public static final native short IntegerVirtualValue_getLowerBytes(long jarg1);

	public static final native short IntegerVirtualValue_getUpperBytes(long jarg1);

	public static final native long IntegerVirtualValue_getCountOfUsedBits(long jarg1);
	public static final native long IntegerVirtualValue_getOpenResourceTree(long jarg1);

	public static final native long IntegerVirtualValue_getUntrustedDataSourceTree(long jarg1);

	public static final native long IntegerVirtualValue_getBoundResource(long jarg1);

	public static final native byte IntegerVirtualValue_toBool(long jarg1);

	public static final native long IntegerVirtualValue_toPointer(long jarg1);

	public static final native long IntegerVirtualValue_toChar(long jarg1);

	public static final native long IntegerVirtualValue_toLong(long jarg1);

	/**
	 * Takes a second bare address and returns an address.
	 */
	public static final native long IntegerVirtualValue_bindResourceArg(long jarg1, long jarg2);

	/**
	 * These min and max overloads take another IntegerVirtualValue with its proxy. The overloads
	 * without that argument read the receiver alone.
	 */
	public static final native long IntegerVirtualValue_min__SWIG_1(long jarg1, long jarg2, IntegerVirtualValue jarg2_);

	public static final native long IntegerVirtualValue_max__SWIG_1(long jarg1, long jarg2, IntegerVirtualValue jarg2_);

	/**
	 * Needs a Pool for the result and an IntegerInterval with its proxy.
	 */
	public static final native long IntegerVirtualValue_abs(long jarg1, long jarg2, Pool jarg2_, long jarg3, IntegerInterval jarg3_);

	public static final native String IntegerVirtualValue_toString(long jarg1);

	public static final native void delete_IntegerVirtualValue(long jarg1);

	/**
	 * Whether the container is empty comes back as a tribool byte, not a boolean.
	 */
	public static final native byte ListVirtualValue_isEmptyContainer(long jarg1);

	public static final native long ListVirtualValue_getLength(long jarg1);

	/**
	 * The add and remove calls take an IntegerInterval with its proxy, and some take an
	 * OptionalInterval too. All return an address.
	 */
	public static final native long ListVirtualValue_addUnique(long jarg1, long jarg2, IntegerInterval jarg2_);

	public static final native long ListVirtualValue_addInterval(long jarg1, long jarg2, IntegerInterval jarg2_, long jarg3, OptionalInterval jarg3_);

	public static final native long ListVirtualValue_addIntervalUnique(long jarg1, long jarg2, IntegerInterval jarg2_, long jarg3, OptionalInterval jarg3_);

	public static final native long ListVirtualValue_remove(long jarg1, long jarg2, IntegerInterval jarg2_);

	public static final native long ListVirtualValue_removeIfPresent(long jarg1, long jarg2, IntegerInterval jarg2_);

	public static final native long ListVirtualValue_removeIntervalIfPresent(long jarg1, long jarg2, IntegerInterval jarg2_, long jarg3, OptionalInterval jarg3_);

	public static final native long ListVirtualValue_retainIntervalIfPresent(long jarg1, long jarg2, IntegerInterval jarg2_, long jarg3, OptionalInterval jarg3_);

	/**
	 * Takes two int codes, then an IntegerVirtualValue and an IntegerInterval with their proxies.
	 * StringVirtualValue_sizeCondition below has the same shape.
	 */
	public static final native long ListVirtualValue_sizeCondition(long jarg1, int jarg2, int jarg3, long jarg4, IntegerVirtualValue jarg4_, long jarg5, IntegerInterval jarg5_);

	public static final native String ListVirtualValue_toString(long jarg1);

	public static final native void delete_ListVirtualValue(long jarg1);

	public static final native boolean StringVirtualValue_isUntrustedData(long jarg1);

	public static final native boolean StringVirtualValue_isVerifiedData(long jarg1);

	public static final native boolean StringVirtualValue_isUnknown(long jarg1);

	/**
	 * Returns an address rather than a Java collection, so the values have to be read through a
	 * wrapper.
	 */
	public static final native long StringVirtualValue_getValues(long jarg1);

	public static final native long StringVirtualValue_singletonValue(long jarg1);
	public static final native long StringVirtualValue_getUntrustedDataSourceTree(long jarg1);

	public static final native long StringVirtualValue_getCase(long jarg1);

	public static final native boolean StringVirtualValue_isPrecise(long jarg1);

	/**
	 * Takes another string value with its proxy and returns an address, not an int ordering.
	 */
	public static final native long StringVirtualValue_compareTo(long jarg1, long jarg2, StringVirtualValue jarg2_);

	public static final native long StringVirtualValue_sizeCondition(long jarg1, int jarg2, int jarg3, long jarg4, IntegerVirtualValue jarg4_, long jarg5, IntegerInterval jarg5_);

	/**
	 * The contains, startsWith and endsWith conditions take a Pool, the other string and an
	 * IntegerInterval, each with its proxy.
	 */
	public static final native long StringVirtualValue_containsCondition(long jarg1, long jarg2, Pool jarg2_, long jarg3, StringVirtualValue jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native long StringVirtualValue_startsWithCondition(long jarg1, long jarg2, Pool jarg2_, long jarg3, StringVirtualValue jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native long StringVirtualValue_endsWithCondition(long jarg1, long jarg2, Pool jarg2_, long jarg3, StringVirtualValue jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native String StringVirtualValue_toString(long jarg1);

	/**
	 * The indexOf overloads come in two pairs. __SWIG_0 and __SWIG_1 search for an
	 * IntegerVirtualValue, and __SWIG_2 and __SWIG_3 search for a StringVirtualValue. Within each
	 * pair, the first takes a second IntegerInterval that the other leaves out.
	 */
	public static final native long StringVirtualValue_indexOf__SWIG_0(long jarg1, long jarg2, IntegerVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native long StringVirtualValue_indexOf__SWIG_1(long jarg1, long jarg2, IntegerVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_);

	public static final native long StringVirtualValue_indexOf__SWIG_2(long jarg1, long jarg2, StringVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native long StringVirtualValue_indexOf__SWIG_3(long jarg1, long jarg2, StringVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_);

	/**
	 * lastIndexOf mirrors indexOf overload for overload.
	 */
	public static final native long StringVirtualValue_lastIndexOf__SWIG_0(long jarg1, long jarg2, IntegerVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native long StringVirtualValue_lastIndexOf__SWIG_1(long jarg1, long jarg2, IntegerVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_);

	public static final native long StringVirtualValue_lastIndexOf__SWIG_2(long jarg1, long jarg2, StringVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_, long jarg4, IntegerInterval jarg4_);

	public static final native long StringVirtualValue_lastIndexOf__SWIG_3(long jarg1, long jarg2, StringVirtualValue jarg2_, long jarg3, IntegerInterval jarg3_);

	/**
	 * Both contains overloads return tribool bytes. One searches for a string and the other for an
	 * integer value.
	 */
	public static final native byte StringVirtualValue_contains__SWIG_0(long jarg1, long jarg2, StringVirtualValue jarg2_);

	public static final native byte StringVirtualValue_contains__SWIG_1(long jarg1, long jarg2, IntegerVirtualValue jarg2_);

	public static final native byte StringVirtualValue_startsWith(long jarg1, long jarg2, StringVirtualValue jarg2_);

	public static final native byte StringVirtualValue_endsWith(long jarg1, long jarg2, StringVirtualValue jarg2_);

	public static final native byte StringVirtualValue_isBlank(long jarg1);

	/**
	 * The case and trim transformations each take a Pool and return the address of a new value.
	 */
	public static final native long StringVirtualValue_toLower(long jarg1, long jarg2, Pool jarg2_);

	public static final native long StringVirtualValue_toUpper(long jarg1, long jarg2, Pool jarg2_);

	public static final native long StringVirtualValue_trimLeft(long jarg1, long jarg2, Pool jarg2_);

	public static final native long StringVirtualValue_trimRight(long jarg1, long jarg2, Pool jarg2_);

	public static final native long StringVirtualValue_trim(long jarg1, long jarg2, Pool jarg2_);

	public static final native long StringVirtualValue_toPointer(long jarg1, long jarg2, Pool jarg2_);
	/**
	 * Returns an address, even though its name describes a size.
	 */
	public static final native long StringVirtualValue_getCharSize(long jarg1);

	public static final native void delete_StringVirtualValue(long jarg1);

	/**
	 * These return addresses of native globals, read through getters.
	 */
	public static final native long NotNullPointer_get();

	public static final native long PotentialNullPointer_get();

	/**
	 * The pointer predicates take only the receiver address and return plain booleans.
	 */
	public static final native boolean PointerVirtualValue_isNotNullPointer(long jarg1);

	public static final native boolean PointerVirtualValue_isNullPointer(long jarg1);

	public static final native boolean PointerVirtualValue_isPotentialNullPointer(long jarg1);

	public static final native boolean PointerVirtualValue_isPotentialNullPointerOrCheckedInCondition(long jarg1);

	public static final native boolean PointerVirtualValue_canBeNullPointer(long jarg1);

	public static final native boolean PointerVirtualValue_isUnknownValue(long jarg1);

	public static final native boolean PointerVirtualValue_isUntrustedData(long jarg1);

	public static final native boolean PointerVirtualValue_isVerifiedData(long jarg1);

	public static final native boolean PointerVirtualValue_isTestedInAssert(long jarg1);

	public static final native boolean PointerVirtualValue_isObserver(long jarg1);

	public static final native boolean PointerVirtualValue_isMoved(long jarg1);

	public static final native boolean PointerVirtualValue_hasPreciseSize(long jarg1);

	public static final native boolean PointerVirtualValue_hasPreciseIntervalSize(long jarg1);

	public static final native boolean PointerVirtualValue_isReadOnly(long jarg1);
	public static final native long PointerVirtualValue_getValue(long jarg1);

	/**
	 * The allocation kind comes back as an int code. isNewAllocation, isAnyDynamicAllocation,
	 * isStackAllocation and isTruePointer take an int of the same width.
	 */
	public static final native int PointerVirtualValue_getAllocation(long jarg1);

	public static final native long PointerVirtualValue_getAllocationTree(long jarg1);

	public static final native long PointerVirtualValue_getDereferenceTree(long jarg1);

	public static final native long PointerVirtualValue_getOpenResourceTree(long jarg1);

	public static final native long PointerVirtualValue_getSmartPtrOwner(long jarg1);

	public static final native long PointerVirtualValue_getDeallocationTree(long jarg1);

	public static final native long PointerVirtualValue_getUntrustedDataSourceTree(long jarg1);

	/**
	 * The state comes back as an int code, unlike IteratorVirtualValue_getState, which returns an
	 * address.
	 */
	public static final native int PointerVirtualValue_getState(long jarg1);

	public static final native long PointerVirtualValue_getNullPointerType(long jarg1);

	public static final native long PointerVirtualValue_getConditionTree(long jarg1);

	public static final native long PointerVirtualValue_getArraySizeInterval(long jarg1);

	public static final native long PointerVirtualValue_getLength(long jarg1);

	/**
	 * The array and element sizes cross as BigInteger, so the Java side gets them with no long
	 * overflow.
	 */
	public static final native BigInteger PointerVirtualValue_getArraySize(long jarg1);

	public static final native BigInteger PointerVirtualValue_getElementSize(long jarg1);

	public static final native long PointerVirtualValue_string(long jarg1);

	public static final native long PointerVirtualValue_boxed(long jarg1);

	public static final native byte PointerVirtualValue_toBool(long jarg1);

	/**
	 * __SWIG_0 takes a Pool and a StringVirtualValue with their proxies. __SWIG_1 takes one bare
	 * long instead.
	 */
	public static final native long PointerVirtualValue_box__SWIG_0(long jarg1, long jarg2, Pool jarg2_, long jarg3, StringVirtualValue jarg3_);
	public static final native long PointerVirtualValue_box__SWIG_1(long jarg1, long jarg2);

	public static final native String PointerVirtualValue_toString(long jarg1);

	public static final native void delete_PointerVirtualValue(long jarg1);

	/**
	 * These take an int allocation code and need no object.
	 */
	public static final native boolean isNewAllocation(int jarg1);

	public static final native boolean isAnyDynamicAllocation(int jarg1);

	public static final native boolean isStackAllocation(int jarg1);

	public static final native boolean isTruePointer(int jarg1);

	/**
	 * The iterator predicates take only the receiver and return booleans.
	 */
	public static final native boolean IteratorVirtualValue_isValidIterator(long jarg1);

	public static final native boolean IteratorVirtualValue_isInvalidIterator(long jarg1);

	public static final native boolean IteratorVirtualValue_isPotentialInvalidIterator(long jarg1);

	public static final native long IteratorVirtualValue_getState(long jarg1);

	public static final native long IteratorVirtualValue_getUsedTree(long jarg1);

	public static final native String IteratorVirtualValue_toString(long jarg1);

	public static final native void delete_IteratorVirtualValue(long jarg1);

	/**
	 * A solver can be built from either a Context or an Analyzer, each passed with its proxy.
	 */
	public static final native long new_ConstraintSolver__SWIG_0(long jarg1, Context jarg1_);
	public static final native long new_ConstraintSolver__SWIG_1(long jarg1, Analyzer jarg1_);

	/**
	 * Both notNull overloads return an int result code. __SWIG_0 takes a VirtualValue and two bare
	 * longs, and __SWIG_1 takes a Value and one bare long.
	 */
	public static final native int ConstraintSolver_notNull__SWIG_0(long jarg1, ConstraintSolver jarg1_, long jarg2, VirtualValue jarg2_, long jarg3, long jarg4);
	public static final native int ConstraintSolver_notNull__SWIG_1(long jarg1, ConstraintSolver jarg1_, long jarg2, Value jarg2_, long jarg3);

	/**
	 * __SWIG_1 adds an Analyzer before the two Values. __SWIG_0 relies on whatever the solver was
	 * built with.
	 */
	public static final native int ConstraintSolver_inBounds__SWIG_0(long jarg1, ConstraintSolver jarg1_, long jarg2, Value jarg2_, long jarg3, Value jarg3_);
	public static final native int ConstraintSolver_inBounds__SWIG_1(long jarg1, ConstraintSolver jarg1_, long jarg2, Analyzer jarg2_, long jarg3, Value jarg3_, long jarg4, Value jarg4_);

	/**
	 * The boolean in __SWIG_0 is an extra flag; __SWIG_1 leaves it out.
	 */
	public static final native int ConstraintSolver_notEmptyOptional__SWIG_0(long jarg1, ConstraintSolver jarg1_, long jarg2, VirtualValueOpt jarg2_, boolean jarg3);

	public static final native int ConstraintSolver_notEmptyOptional__SWIG_1(long jarg1, ConstraintSolver jarg1_, long jarg2, VirtualValueOpt jarg2_);

	public static final native int ConstraintSolver_notEmptyList(long jarg1, ConstraintSolver jarg1_, long jarg2, VirtualValueOpt jarg2_);

	public static final native int ConstraintSolver_notEmptyString(long jarg1, ConstraintSolver jarg1_, long jarg2, VirtualValueOpt jarg2_);

	public static final native void delete_ConstraintSolver(long jarg1);

	/**
	 * The Argument fields are reached through bare receiver addresses. Only the type setter takes
	 * a proxy.
	 */
	public static final native void Argument_tree_set(long jarg1, long jarg2);

	public static final native long Argument_tree_get(long jarg1);

	public static final native void Argument_interproceduralTree_set(long jarg1, long jarg2);

	public static final native long Argument_interproceduralTree_get(long jarg1);

	public static final native void Argument_annotation_set(long jarg1, long jarg2);

	public static final native long Argument_annotation_get(long jarg1);

	public static final native void Argument_type_set(long jarg1, long jarg2, TypeInformation jarg2_);

	public static final native long Argument_type_get(long jarg1);

	public static final native void Argument_used_set(long jarg1, boolean jarg2);

	public static final native boolean Argument_used_get(long jarg1);

	public static final native void delete_Argument(long jarg1);

	/**
	 * The two overloads differ only in the width of the count, int or long, so each reaches a
	 * different native overload.
	 */
	public static final native void Context_setArgumentsNumber__SWIG_0(long jarg1, Context jarg1_, int jarg2);
	public static final native void Context_setArgumentsNumber__SWIG_1(long jarg1, Context jarg1_, long jarg2);

	/**
	 * Takes an int position, then a bare address, a TypeInformation address with its proxy, and
	 * three more bare addresses.
	 */
	public static final native void Context_setArgument(long jarg1, Context jarg1_, int jarg2, long jarg3, long jarg4, TypeInformation jarg4_, long jarg5, long jarg6, long jarg7);

	public static final native void Context_noThisArgument(long jarg1, Context jarg1_);

	/**
	 * The return type can be given as a TypeInformation with its proxy, or as an int code.
	 */
	public static final native void Context_setReturnType__SWIG_0(long jarg1, Context jarg1_, long jarg2, TypeInformation jarg2_);
	public static final native void Context_setReturnType__SWIG_1(long jarg1, Context jarg1_, int jarg2);

	public static final native void Context_setReturnValue(long jarg1, Context jarg1_, long jarg2, VirtualValueOpt jarg2_);

	public static final native long Context_getArguments(long jarg1, Context jarg1_);

	public static final native long Context_getArgument(long jarg1, Context jarg1_, long jarg2);

	public static final native long Context_getArgumentsCount(long jarg1, Context jarg1_);

	public static final native long Context_getReturnType(long jarg1, Context jarg1_);

	public static final native long Context_getPath(long jarg1, Context jarg1_);

	public static final native long Context_getPool(long jarg1, Context jarg1_);

	public static final native long Context_getReturnValue(long jarg1, Context jarg1_);

	public static final native long Context_getAnalyzer(long jarg1, Context jarg1_);

	/**
	 * Takes two int codes and an IndexArray with its proxy. The results are read later through
	 * getContractResult, getContractType and getContractPath.
	 */
	public static final native void Context_setContract(long jarg1, Context jarg1_, int jarg2, int jarg3, long jarg4, IndexArray jarg4_);

	public static final native int Context_getContractResult(long jarg1, Context jarg1_);

	public static final native long Context_getContractType(long jarg1, Context jarg1_);

	public static final native long Context_getContractPath(long jarg1, Context jarg1_);

	/**
	 * The boolean is passed straight to native code.
	 */
	public static final native void Context_collectArguments(long jarg1, Context jarg1_, boolean jarg2);

	public static final native void delete_Context(long jarg1);

	/**
	 * Only an emptiness test is declared, so the targets are filled in by native calls such as
	 * JavaDataFlow_getConditionTargets.
	 */
	public static final native boolean ConditionTargets_empty(long jarg1, ConditionTargets jarg1_);

	public static final native long new_ConditionTargets();

	public static final native void delete_ConditionTargets(long jarg1);

	/**
	 * The variable field takes a bare address, and Precise and Array are plain booleans.
	 */
	public static final native void ConditionTarget_variable_set(long jarg1, ConditionTarget jarg1_, long jarg2);

	public static final native long ConditionTarget_variable_get(long jarg1, ConditionTarget jarg1_);

	public static final native void ConditionTarget_Precise_set(long jarg1, ConditionTarget jarg1_, boolean jarg2);

	public static final native boolean ConditionTarget_Precise_get(long jarg1, ConditionTarget jarg1_);

	public static final native void ConditionTarget_Array_set(long jarg1, ConditionTarget jarg1_, boolean jarg2);

	public static final native boolean ConditionTarget_Array_get(long jarg1, ConditionTarget jarg1_);

	/**
	 * There are three constructors. They take a Variable with a TypeVirtualValueView, a Variable
	 * with a ConditionEvaluator and Context, or an existing ConditionTarget.
	 */
	public static final native long new_ConditionTarget__SWIG_0(long jarg1, Variable jarg1_, long jarg2, TypeVirtualValueView jarg2_);
	public static final native long new_ConditionTarget__SWIG_1(long jarg1, Variable jarg1_, long jarg2, ConditionEvaluator jarg2_, long jarg3, Context jarg3_);
	public static final native long new_ConditionTarget__SWIG_2(long jarg1, ConditionTarget jarg1_);

	/**
	 * The first five from overloads take a Variable plus other arguments. The last two combine two
	 * ConditionTargets, and __SWIG_6 adds a boolean.
	 */
	public static final native long ConditionTarget_from__SWIG_0(long jarg1, Variable jarg1_);
	public static final native long ConditionTarget_from__SWIG_1(long jarg1, Variable jarg1_, long jarg2, TypeVirtualValueView jarg2_);
	public static final native long ConditionTarget_from__SWIG_2(long jarg1, Variable jarg1_, long jarg2, int jarg3, boolean jarg4);
	public static final native long ConditionTarget_from__SWIG_3(long jarg1, Variable jarg1_, long jarg2, int jarg3);
	public static final native long ConditionTarget_from__SWIG_4(long jarg1, Variable jarg1_, long jarg2, ConditionEvaluator jarg2_, long jarg3, Context jarg3_);

	public static final native long ConditionTarget_from__SWIG_5(long jarg1, ConditionTargets jarg1_, long jarg2, ConditionTargets jarg2_);
	public static final native long ConditionTarget_from__SWIG_6(long jarg1, ConditionTargets jarg1_, long jarg2, ConditionTargets jarg2_, boolean jarg3);

	public static final native void delete_ConditionTarget(long jarg1);

	/**
	 * The Switch fields are plain getters and setters. flow is an int code, selector and
	 * caseValues are bare addresses, and type is a TypeInformation with its proxy.
	 */
	public static final native void Switch_Unreachable_set(long jarg1, Switch jarg1_, boolean jarg2);

	public static final native boolean Switch_Unreachable_get(long jarg1, Switch jarg1_);

	public static final native void Switch_flow_set(long jarg1, Switch jarg1_, int jarg2);

	public static final native int Switch_flow_get(long jarg1, Switch jarg1_);

	public static final native void Switch_selector_set(long jarg1, Switch jarg1_, long jarg2);

	public static final native long Switch_selector_get(long jarg1, Switch jarg1_);

	public static final native void Switch_type_set(long jarg1, Switch jarg1_, long jarg2, TypeInformation jarg2_);

	public static final native long Switch_type_get(long jarg1, Switch jarg1_);

	public static final native void Switch_caseValues_set(long jarg1, Switch jarg1_, long jarg2);

	public static final native long Switch_caseValues_get(long jarg1, Switch jarg1_);

	public static final native void Switch_AnyCaseActive_set(long jarg1, Switch jarg1_, boolean jarg2);

	public static final native boolean Switch_AnyCaseActive_get(long jarg1, Switch jarg1_);

	public static final native void Switch_areAllCasesNonActive_set(long jarg1, Switch jarg1_, boolean jarg2);

	public static final native boolean Switch_areAllCasesNonActive_get(long jarg1, Switch jarg1_);

	public static final native void Switch_unknownCase_set(long jarg1, Switch jarg1_, boolean jarg2);

	public static final native boolean Switch_unknownCase_get(long jarg1, Switch jarg1_);

	public static final native void Switch_hasDefault_set(long jarg1, Switch jarg1_, boolean jarg2);

	public static final native boolean Switch_hasDefault_get(long jarg1, Switch jarg1_);

	public static final native long new_Switch();

	public static final native void delete_Switch(long jarg1);

	public static final native void Loop_Unreachable_set(long jarg1, Loop jarg1_, boolean jarg2);

	public static final native boolean Loop_Unreachable_get(long jarg1, Loop jarg1_);

	/**
	 * The loop condition is stored as a tribool byte, while Unreachable and AlwaysFalse are
	 * booleans.
	 */
	public static final native void Loop_condition_set(long jarg1, Loop jarg1_, byte jarg2);

	public static final native byte Loop_condition_get(long jarg1, Loop jarg1_);

	public static final native void Loop_AlwaysFalse_set(long jarg1, Loop jarg1_, boolean jarg2);

	public static final native boolean Loop_AlwaysFalse_get(long jarg1, Loop jarg1_);

	public static final native long new_Loop();

	public static final native void delete_Loop(long jarg1);

	/**
	 * TryStatement holds only two booleans.
	 */
	public static final native void TryStatement_Present_set(long jarg1, TryStatement jarg1_, boolean jarg2);

	public static final native boolean TryStatement_Present_get(long jarg1, TryStatement jarg1_);

	public static final native void TryStatement_noReturn_set(long jarg1, TryStatement jarg1_, boolean jarg2);

	public static final native boolean TryStatement_noReturn_get(long jarg1, TryStatement jarg1_);

	public static final native long new_TryStatement();

	public static final native void delete_TryStatement(long jarg1);

	/**
	 * Creates a native visitor that has not yet been linked to any Java object. Calls to visit are
	 * routed into Java only after AstVisitor_director_connect has linked the two.
	 */
	public static final native long new_AstVisitor();

	public static final native void delete_AstVisitor(long jarg1);

	/**
	 * Calls visit the way native code would, so once a director is connected this can call back
	 * into a Java override.
	 */
	public static final native long AstVisitor_visit(long jarg1, AstVisitor jarg1_);

	/**
	 * Calls the native base implementation directly and skips the director. A Java override can
	 * therefore reach the base version without looping back into itself.
	 */
	public static final native long AstVisitor_visitSwigExplicitAstVisitor(long jarg1, AstVisitor jarg1_);

	/**
	 * Links the Java object to its native director. mem_own tells whether Java owns the native
	 * memory. weak_global chooses between a weak and a strong global reference from native code to
	 * the Java object.
	 */
	public static final native void AstVisitor_director_connect(AstVisitor obj, long cptr, boolean mem_own, boolean weak_global);

	/**
	 * Switches the native reference to the Java object between the two kinds. take_or_release
	 * decides which way it goes.
	 */
	public static final native void AstVisitor_change_ownership(AstVisitor obj, long cptr, boolean take_or_release);

	/**
	 * Like Pool, Analyzer has a deleter here but no constructor.
	 */
	public static final native void delete_Analyzer(long jarg1);

	public static final native long Analyzer_getPool(long jarg1, Analyzer jarg1_);

	/**
	 * These read the analyzer's current position and return plain booleans.
	 */
	public static final native boolean Analyzer_isUnreachable(long jarg1, Analyzer jarg1_);

	public static final native boolean Analyzer_isInFunction(long jarg1, Analyzer jarg1_);

	public static final native boolean Analyzer_isInGlobalNamespace(long jarg1, Analyzer jarg1_);

	public static final native boolean Analyzer_isInFirstIteration(long jarg1, Analyzer jarg1_);

	public static final native boolean Analyzer_isInCondition(long jarg1, Analyzer jarg1_);

	/**
	 * Return addresses of the current Switch, Loop and TryStatement. Those objects belong to the
	 * analyzer's state.
	 */
	public static final native long Analyzer_currentSwitch(long jarg1, Analyzer jarg1_);

	public static final native long Analyzer_currentLoop(long jarg1, Analyzer jarg1_);

	public static final native long Analyzer_currentTry(long jarg1, Analyzer jarg1_);

	/**
	 * __SWIG_0 takes a bare long and an int. __SWIG_1 takes an Int128 with its proxy and an int.
	 */
	public static final native long Analyzer_visitIntegerLiteral__SWIG_0(long jarg1, Analyzer jarg1_, long jarg2, int jarg3);
	public static final native long Analyzer_visitIntegerLiteral__SWIG_1(long jarg1, Analyzer jarg1_, long jarg2, Int128 jarg2_, int jarg3);

	public static final native long Analyzer_visitBooleanLiteral(long jarg1, Analyzer jarg1_, boolean jarg2);

	/**
	 * The literal crosses as a Java String, with an extra bare long.
	 */
	public static final native long Analyzer_visitStringLiteral(long jarg1, Analyzer jarg1_, String jarg2, long jarg3);

	public static final native long Analyzer_visitNull(long jarg1, Analyzer jarg1_);

	public static final native long Analyzer_visitNotNull(long jarg1, Analyzer jarg1_);

	public static final native long Analyzer_visitNullable(long jarg1, Analyzer jarg1_);

	/**
	 * Returns a boolean, which callers can read to see whether the label was accepted.
	 */
	public static final native boolean Analyzer_visitLabel(long jarg1, Analyzer jarg1_, String jarg2);

	/**
	 * The boolean in __SWIG_0 is an extra flag; __SWIG_1 leaves it to native code.
	 */
	public static final native void Analyzer_deleteValue__SWIG_0(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_, boolean jarg3);
	public static final native void Analyzer_deleteValue__SWIG_1(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_);

	public static final native void Analyzer_setValue(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_, long jarg3, VariableState jarg3_);

	/**
	 * These take no arguments; they only change the analyzer's state.
	 */
	public static final native void Analyzer_visitUnreachable(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitReachable(long jarg1, Analyzer jarg1_);

	/**
	 * visitCase, visitCaseValue and clearCaseValues work on the switch the analyzer is in. Each
	 * case value comes as a bare address with a TypeInformation.
	 */
	public static final native void Analyzer_visitCase(long jarg1, Analyzer jarg1_, long jarg2, long jarg3, TypeInformation jarg3_);

	public static final native void Analyzer_clearCaseValues(long jarg1, Analyzer jarg1_);

	public static final native boolean Analyzer_visitCaseValue(long jarg1, Analyzer jarg1_, long jarg2, long jarg3, TypeInformation jarg3_);

	public static final native void Analyzer_visitDefault(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitBreak(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitContinue(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitAssert(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitReturn(long jarg1, Analyzer jarg1_, long jarg2);

	public static final native long Analyzer_getReturnValue(long jarg1, Analyzer jarg1_);

	public static final native boolean Analyzer_returnsSameValue(long jarg1, Analyzer jarg1_);

	public static final native long Analyzer_visitFunctionCall(long jarg1, Analyzer jarg1_, long jarg2, Context jarg2_, long jarg3, BasicAnnotation jarg3_);

	/**
	 * Takes three AstVisitors with their proxies. They may call back into Java through their
	 * directors while this runs, so they must stay reachable until it returns.
	 */
	public static final native void Analyzer_visitCondition__SWIG_0(long jarg1, Analyzer jarg1_, boolean jarg2, long jarg3, long jarg4, AstVisitor jarg4_, long jarg5, AstVisitor jarg5_, long jarg6, AstVisitor jarg6_, boolean jarg7);
	public static final native void Analyzer_visitCondition__SWIG_1(long jarg1, Analyzer jarg1_, boolean jarg2, long jarg3, long jarg4, AstVisitor jarg4_, long jarg5, AstVisitor jarg5_, long jarg6, AstVisitor jarg6_);
	/**
	 * Takes a single bare address instead of three visitors.
	 */
	public static final native void Analyzer_visitCondition__SWIG_2(long jarg1, Analyzer jarg1_, long jarg2);

	/**
	 * Takes two booleans, a bare address, an int operator code and two AstVisitors with their
	 * proxies.
	 */
	public static final native void Analyzer_visitShortCircuit(long jarg1, Analyzer jarg1_, boolean jarg2, boolean jarg3, long jarg4, int jarg5, long jarg6, AstVisitor jarg6_, long jarg7, AstVisitor jarg7_);

	/**
	 * The loop calls take a visitor for the condition, except the empty and true forms, which take
	 * nothing.
	 */
	public static final native void Analyzer_visitLoopCondition(long jarg1, Analyzer jarg1_, boolean jarg2, long jarg3, AstVisitor jarg3_);

	public static final native void Analyzer_visitEmptyLoopCondition(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitTrueLoopCondition(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitLoopPostCondition(long jarg1, Analyzer jarg1_, boolean jarg2, long jarg3, AstVisitor jarg3_, boolean jarg4);

	/**
	 * Takes ConditionTargets with its proxy, two int codes, a bare address, and a TypeInformation
	 * with its proxy.
	 */
	public static final native void Analyzer_visitBinaryCondition(long jarg1, Analyzer jarg1_, long jarg2, ConditionTargets jarg2_, int jarg3, int jarg4, long jarg5, long jarg6, TypeInformation jarg6_);

	public static final native void Analyzer_visitUnaryCondition(long jarg1, Analyzer jarg1_, long jarg2, ConditionTargets jarg2_, int jarg3);

	public static final native void Analyzer_visitBooleanCondition(long jarg1, Analyzer jarg1_, long jarg2, ConditionTargets jarg2_);

	/**
	 * Returns a Java array of native addresses. Each element has to be wrapped separately, and an
	 * empty array means no entries.
	 */
	public static final native long[] Analyzer_getDeadStores(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitParameter(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_);

	/**
	 * The eight overloads come in two groups of four. __SWIG_0 to __SWIG_3 start with a bare
	 * address, and __SWIG_4 to __SWIG_7 start with a Variable and its proxy. Within each group,
	 * every later form drops the last argument of the one before it.
	 */
	public static final native void Analyzer_visitDereference__SWIG_0(long jarg1, Analyzer jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, IndexArray jarg5_);
	public static final native void Analyzer_visitDereference__SWIG_1(long jarg1, Analyzer jarg1_, long jarg2, long jarg3, long jarg4);
	public static final native void Analyzer_visitDereference__SWIG_2(long jarg1, Analyzer jarg1_, long jarg2, long jarg3);
	public static final native void Analyzer_visitDereference__SWIG_3(long jarg1, Analyzer jarg1_, long jarg2);
	public static final native void Analyzer_visitDereference__SWIG_4(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_, long jarg3, long jarg4, long jarg5, IndexArray jarg5_);
	public static final native void Analyzer_visitDereference__SWIG_5(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_, long jarg3, long jarg4);
	public static final native void Analyzer_visitDereference__SWIG_6(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_, long jarg3);
	public static final native void Analyzer_visitDereference__SWIG_7(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_);

	public static final native void Analyzer_visitImpure(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_visitNoReturn(long jarg1, Analyzer jarg1_);

	/**
	 * The read can be reported either by bare address or by Variable with its proxy.
	 */
	public static final native void Analyzer_visitRead__SWIG_0(long jarg1, Analyzer jarg1_, long jarg2);
	public static final native void Analyzer_visitRead__SWIG_1(long jarg1, Analyzer jarg1_, long jarg2, Variable jarg2_);

	/**
	 * clear and release change the analyzer's state and return nothing.
	 */
	public static final native void Analyzer_clear(long jarg1, Analyzer jarg1_);

	public static final native void Analyzer_release(long jarg1, Analyzer jarg1_);

	/**
	 * There are four constructors. They take a ValuesContainer or int codes, always with an
	 * Analyzer first.
	 */
	public static final native long new_SetContainer__SWIG_0(long jarg1, Analyzer jarg1_, long jarg2, ValuesContainer jarg2_);
	public static final native long new_SetContainer__SWIG_1(long jarg1, Analyzer jarg1_, int jarg2);
	public static final native long new_SetContainer__SWIG_2(long jarg1, Analyzer jarg1_, int jarg2, int jarg3);
	public static final native long new_SetContainer__SWIG_3(long jarg1, Analyzer jarg1_, long jarg2, ValuesContainer jarg2_, int jarg3, int jarg4);

	public static final native void delete_SetContainer(long jarg1);

	public static final native long SetContainer_getAnalyzer(long jarg1, SetContainer jarg1_);

	public static final native long SetContainer_getContainer(long jarg1, SetContainer jarg1_);

	/**
	 * Takes an int and returns nothing.
	 */
	public static final native void SetContainer_unsafeEmplace(long jarg1, SetContainer jarg1_, int jarg2);

	/**
	 * There are three constructors. Each later one adds a trailing argument, first a boolean and
	 * then an int.
	 */
	public static final native long new_UnreachableGuard__SWIG_0(long jarg1, Analyzer jarg1_);
	public static final native long new_UnreachableGuard__SWIG_1(long jarg1, Analyzer jarg1_, boolean jarg2);
	public static final native long new_UnreachableGuard__SWIG_2(long jarg1, Analyzer jarg1_, boolean jarg2, int jarg3);

	public static final native void delete_UnreachableGuard(long jarg1);

	/**
	 * Returns a plain boolean stored by the guard.
	 */
	public static final native boolean UnreachableGuard_oldValue(long jarg1, UnreachableGuard jarg1_);

	public static final native void UnreachableGuard_unsafeEmplace(long jarg1, UnreachableGuard jarg1_, boolean jarg2, int jarg3);

	/**
	 * From here to TryVisitor, each visitor type declares only a constructor and a deleter. Each
	 * one is built around an Analyzer, and ConditionVisitor, SwitchVisitor and
	 * NegateConditionVisitor take extra arguments.
	 */
	public static final native long new_ConditionVisitor(long jarg1, Analyzer jarg1_, boolean jarg2);

	public static final native void delete_ConditionVisitor(long jarg1);

	public static final native long new_SetGotoContainers(long jarg1, Analyzer jarg1_);

	public static final native void delete_SetGotoContainers(long jarg1);

	public static final native long new_ContinueVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_ContinueVisitor(long jarg1);

	public static final native long new_SwitchVisitor(long jarg1, Analyzer jarg1_, long jarg2, long jarg3, TypeInformation jarg3_);

	public static final native void delete_SwitchVisitor(long jarg1);

	public static final native long new_NegateConditionVisitor__SWIG_0(long jarg1, Analyzer jarg1_, boolean jarg2);
	public static final native long new_NegateConditionVisitor__SWIG_1(long jarg1, Analyzer jarg1_);

	public static final native void delete_NegateConditionVisitor(long jarg1);

	public static final native long new_LoopVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_LoopVisitor(long jarg1);

	public static final native long new_FirstIterationVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_FirstIterationVisitor(long jarg1);

	/**
	 * The boolean in __SWIG_0 is an extra flag; __SWIG_1 leaves it to native code.
	 */
	public static final native long new_FunctionVisitor__SWIG_0(long jarg1, Analyzer jarg1_, boolean jarg2);
	public static final native long new_FunctionVisitor__SWIG_1(long jarg1, Analyzer jarg1_);

	public static final native void delete_FunctionVisitor(long jarg1);

	/**
	 * Returns an address; savePool returns nothing.
	 */
	public static final native long FunctionVisitor_saveInterproceduralInformation(long jarg1, FunctionVisitor jarg1_);

	public static final native void FunctionVisitor_savePool(long jarg1, FunctionVisitor jarg1_);

	public static final native long new_ClassVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_ClassVisitor(long jarg1);

	public static final native long new_TryBodyVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_TryBodyVisitor(long jarg1);

	public static final native long new_CatchBodyVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_CatchBodyVisitor(long jarg1);

	public static final native long new_TryVisitor(long jarg1, Analyzer jarg1_);

	public static final native void delete_TryVisitor(long jarg1);

	/**
	 * The BasicAnnotation calls take only the receiver address. name and Pure have setters as well
	 * as getters.
	 */
	public static final native long BasicAnnotation_getType(long jarg1);

	public static final native long BasicAnnotation_returns(long jarg1);

	public static final native long BasicAnnotation_interproceduralInformation(long jarg1);

	public static final native boolean BasicAnnotation_hasEvaluators(long jarg1);

	public static final native boolean BasicAnnotation_hasConditionEvaluators(long jarg1);

	public static final native boolean BasicAnnotation_hasAnyEvaluator(long jarg1);

	public static final native void BasicAnnotation_name_set(long jarg1, String jarg2);

	public static final native String BasicAnnotation_name_get(long jarg1);

	public static final native void BasicAnnotation_Pure_set(long jarg1, boolean jarg2);

	public static final native boolean BasicAnnotation_Pure_get(long jarg1);

	public static final native void delete_BasicAnnotation(long jarg1);

	/**
	 * The RegistrationInfo fields are plain getters and setters. The text fields cross as Strings,
	 * state and the two counters as longs, and noLicense and valid as booleans.
	 */
	public static final native void RegistrationInfo_licenseFile_set(long jarg1, RegistrationInfo jarg1_, String jarg2);

	public static final native String RegistrationInfo_licenseFile_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_username_set(long jarg1, RegistrationInfo jarg1_, String jarg2);

	public static final native String RegistrationInfo_username_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_key_set(long jarg1, RegistrationInfo jarg1_, String jarg2);

	public static final native String RegistrationInfo_key_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_state_set(long jarg1, RegistrationInfo jarg1_, long jarg2);

	public static final native long RegistrationInfo_state_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_licenseType_set(long jarg1, RegistrationInfo jarg1_, String jarg2);

	public static final native String RegistrationInfo_licenseType_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_timeout_set(long jarg1, RegistrationInfo jarg1_, long jarg2);

	public static final native long RegistrationInfo_timeout_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_daysLeft_set(long jarg1, RegistrationInfo jarg1_, long jarg2);

	public static final native long RegistrationInfo_daysLeft_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_noLicense_set(long jarg1, RegistrationInfo jarg1_, boolean jarg2);

	public static final native boolean RegistrationInfo_noLicense_get(long jarg1, RegistrationInfo jarg1_);

	public static final native void RegistrationInfo_valid_set(long jarg1, RegistrationInfo jarg1_, boolean jarg2);

	public static final native boolean RegistrationInfo_valid_get(long jarg1, RegistrationInfo jarg1_);

	/**
	 * A static getter with no receiver that returns a String.
	 */
	public static final native String RegistrationInfo_DefaultLicenseFile_get();

	/**
	 * Takes an OptionalString with its proxy and a String, and returns the address of the result.
	 */
	public static final native long RegistrationInfo_parse(long jarg1, OptionalString jarg1_, String jarg2);

	public static final native boolean RegistrationInfo_isEnterpriseLicense(long jarg1, RegistrationInfo jarg1_);

	/**
	 * Returns nothing. Any outcome is recorded on the native object and can be read through its
	 * fields.
	 */
	public static final native void RegistrationInfo_check(long jarg1, RegistrationInfo jarg1_, String jarg2);

	public static final native long new_RegistrationInfo();

	public static final native void delete_RegistrationInfo(long jarg1);

	/**
	 * Built from Annotations passed with their proxy.
	 */
	public static final native long new_JavaDataFlow(long jarg1, Annotations jarg1_);

	public static final native void delete_JavaDataFlow(long jarg1);

	/**
	 * getParentStatement and isRestrict each have a plain form and a SwigExplicit form. The plain
	 * form can dispatch to a Java override, and the explicit form runs the native base version.
	 */
	public static final native long JavaDataFlow_getParentStatement(long jarg1, JavaDataFlow jarg1_, long jarg2);

	public static final native long JavaDataFlow_getParentStatementSwigExplicitJavaDataFlow(long jarg1, JavaDataFlow jarg1_, long jarg2);

	public static final native boolean JavaDataFlow_isRestrict(long jarg1, JavaDataFlow jarg1_, long jarg2, long jarg3);

	public static final native boolean JavaDataFlow_isRestrictSwigExplicitJavaDataFlow(long jarg1, JavaDataFlow jarg1_, long jarg2, long jarg3);

	/**
	 * __SWIG_0 takes an int that __SWIG_1 leaves out.
	 */
	public static final native long JavaDataFlow_getNewReference__SWIG_0(long jarg1, JavaDataFlow jarg1_, long jarg2, long jarg3, int jarg4);
	public static final native long JavaDataFlow_getNewReference__SWIG_1(long jarg1, JavaDataFlow jarg1_, long jarg2, long jarg3);

	public static final native void JavaDataFlow_setValue(long jarg1, JavaDataFlow jarg1_, long jarg2, Variable jarg2_, long jarg3, int jarg4, int jarg5);

	/**
	 * A field can be looked up by String name in __SWIG_0, or by a bare address in __SWIG_1.
	 */
	public static final native long JavaDataFlow_getVariableField__SWIG_0(long jarg1, JavaDataFlow jarg1_, long jarg2, Variable jarg2_, String jarg3);
	public static final native long JavaDataFlow_getVariableField__SWIG_1(long jarg1, JavaDataFlow jarg1_, long jarg2, Variable jarg2_, long jarg3);

	public static final native long JavaDataFlow_getBoxedVariable(long jarg1, JavaDataFlow jarg1_, long jarg2, Variable jarg2_);

	public static final native long JavaDataFlow_getVariable(long jarg1, JavaDataFlow jarg1_, String jarg2);

	/**
	 * Takes two operands. Each comes as ConditionTargets, a type String and a boolean, and an int
	 * operator code comes last.
	 */
	public static final native void JavaDataFlow_visitBinaryCondition(long jarg1, JavaDataFlow jarg1_, long jarg2, ConditionTargets jarg2_, long jarg3, String jarg3_, boolean jarg4, long jarg5, ConditionTargets jarg5_, long jarg6, String jarg6_, boolean jarg7, int jarg8);

	public static final native void JavaDataFlow_visitInstanceOfCondition(long jarg1, JavaDataFlow jarg1_, long jarg2, ConditionTargets jarg2_);

	public static final native void JavaDataFlow_visitContinue(long jarg1, JavaDataFlow jarg1_, long jarg2, ValuesContainer jarg2_);

	public static final native long JavaDataFlow_cast(long jarg1, JavaDataFlow jarg1_, long jarg2, String jarg3, String jarg4);

	public static final native void JavaDataFlow_visitGoto(long jarg1, JavaDataFlow jarg1_, String jarg2);

	/**
	 * The operation calls take their types as Strings and their operands as bare addresses, with
	 * int operator codes. The native side turns those type names into its own type objects.
	 */
	public static final native long JavaDataFlow_visitBinaryOperation(long jarg1, JavaDataFlow jarg1_, String jarg2, int jarg3, long jarg4, String jarg5, long jarg6, String jarg7);

	public static final native long JavaDataFlow_visitBinaryAssignmentOperation(long jarg1, JavaDataFlow jarg1_, String jarg2, int jarg3, long jarg4, String jarg5, long jarg6, String jarg7, long jarg8);

	/**
	 * Takes an AstVisitor with its proxy, so its Java override can run during the call.
	 */
	public static final native long JavaDataFlow_visitAssign(long jarg1, JavaDataFlow jarg1_, String jarg2, String jarg3, long jarg4, boolean jarg5, long jarg6, long jarg7, AstVisitor jarg7_);

	public static final native long JavaDataFlow_visitUnaryOperation(long jarg1, JavaDataFlow jarg1_, String jarg2, String jarg3, int jarg4, long jarg5, boolean jarg6);

	/**
	 * Takes three AstVisitors, one for the condition and one for each branch, all of which must
	 * stay reachable.
	 */
	public static final native long JavaDataFlow_visitTernaryCondition(long jarg1, JavaDataFlow jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5, long jarg6, long jarg7, AstVisitor jarg7_, long jarg8, AstVisitor jarg8_, long jarg9, AstVisitor jarg9_);

	public static final native long JavaDataFlow_visitVariableReference__SWIG_0(long jarg1, JavaDataFlow jarg1_, long jarg2, TypeInformation jarg2_, long jarg3, Variable jarg3_);
	public static final native long JavaDataFlow_visitVariableReference__SWIG_1(long jarg1, JavaDataFlow jarg1_, String jarg2, long jarg3, Variable jarg3_);

	public static final native long JavaDataFlow_visitVariableFieldReference__SWIG_0(long jarg1, JavaDataFlow jarg1_, String jarg2, long jarg3, String jarg4);

	public static final native long JavaDataFlow_visitArrayLengthReference(long jarg1, JavaDataFlow jarg1_, String jarg2, long jarg3, String jarg4);

	public static final native long JavaDataFlow_visitArray(long jarg1, JavaDataFlow jarg1_, String jarg2, long jarg3, long jarg4);

	public static final native long JavaDataFlow_visitVariableFieldReference__SWIG_1(long jarg1, JavaDataFlow jarg1_, String jarg2, long jarg3, Variable jarg3_, long jarg4);

	public static final native long JavaDataFlow_visitVariableFieldReference__SWIG_2(long jarg1, JavaDataFlow jarg1_, String jarg2, long jarg3, Variable jarg3_, String jarg4);

	public static final native long JavaDataFlow_visitUnknownValue(long jarg1, JavaDataFlow jarg1_, long jarg2);

	public static final native void JavaDataFlow_visitCase(long jarg1, JavaDataFlow jarg1_, long jarg2, String jarg3);

	public static final native boolean JavaDataFlow_visitCaseValue(long jarg1, JavaDataFlow jarg1_, long jarg2, String jarg3);

	/**
	 * Targets can come from a bare address with a String and a boolean, or from an Annotation with
	 * a JavaContext.
	 */
	public static final native long JavaDataFlow_getConditionTargets__SWIG_0(long jarg1, JavaDataFlow jarg1_, long jarg2, String jarg3, boolean jarg4);
	public static final native long JavaDataFlow_getConditionTargets__SWIG_1(long jarg1, JavaDataFlow jarg1_, long jarg2, Annotation jarg2_, long jarg3, JavaContext jarg3_);

	public static final native long JavaDataFlow_getAnnotation(long jarg1, JavaDataFlow jarg1_, String jarg2);

	public static final native long JavaDataFlow_getType(long jarg1, JavaDataFlow jarg1_, String jarg2);

	public static final native void JavaDataFlow_deleteValue(long jarg1, JavaDataFlow jarg1_, long jarg2, boolean jarg3);

	public static final native void JavaDataFlow_visitParameter(long jarg1, JavaDataFlow jarg1_, long jarg2, Variable jarg2_, long jarg3);

	public static final native long JavaDataFlow_capacity(long jarg1, JavaDataFlow jarg1_);

	public static final native long JavaDataFlow_createAnnotationFromInterproceduralInformation(long jarg1, JavaDataFlow jarg1_, long jarg2);

	/**
	 * Links a JavaDataFlow to its native director, with the same flags as
	 * AstVisitor_director_connect.
	 */
	public static final native void JavaDataFlow_director_connect(JavaDataFlow obj, long cptr, boolean mem_own, boolean weak_global);

	public static final native void JavaDataFlow_change_ownership(JavaDataFlow obj, long cptr, boolean take_or_release);

	/**
	 * CollectionArg and FormatArg each hold two int fields.
	 */
	public static final native void CollectionArg_type_set(long jarg1, CollectionArg jarg1_, int jarg2);

	public static final native int CollectionArg_type_get(long jarg1, CollectionArg jarg1_);

	public static final native void CollectionArg_index_set(long jarg1, CollectionArg jarg1_, int jarg2);

	public static final native int CollectionArg_index_get(long jarg1, CollectionArg jarg1_);

	public static final native long new_CollectionArg();

	public static final native void delete_CollectionArg(long jarg1);

	public static final native void FormatArg_style_set(long jarg1, FormatArg jarg1_, int jarg2);

	public static final native int FormatArg_style_get(long jarg1, FormatArg jarg1_);

	public static final native void FormatArg_index_set(long jarg1, FormatArg jarg1_, int jarg2);

	public static final native int FormatArg_index_get(long jarg1, FormatArg jarg1_);

	public static final native long new_FormatArg();

	public static final native void delete_FormatArg(long jarg1);

	/**
	 * all and any each take an int code and return a boolean.
	 */
	public static final native boolean AnnotationsQueryResult_all(long jarg1, AnnotationsQueryResult jarg1_, int jarg2);

	public static final native boolean AnnotationsQueryResult_any(long jarg1, AnnotationsQueryResult jarg1_, int jarg2);

	public static final native boolean AnnotationsQueryResult_hasAnyEvaluator(long jarg1, AnnotationsQueryResult jarg1_);

	public static final native boolean AnnotationsQueryResult_isEmpty(long jarg1, AnnotationsQueryResult jarg1_);

	public static final native long new_AnnotationsQueryResult();

	public static final native void delete_AnnotationsQueryResult(long jarg1);

	/**
	 * Both overloads take the same Java arguments, so they stand for native overloads on different
	 * enum types. The caller chooses by suffix.
	 */
	public static final native boolean JavaBasicAnnotation_is__SWIG_0(long jarg1, int jarg2);
	public static final native boolean JavaBasicAnnotation_is__SWIG_1(long jarg1, int jarg2);

	/**
	 * Takes a Context and an AnnotationsQueryResult with their proxies.
	 */
	public static final native long JavaBasicAnnotation_find(long jarg1, long jarg2, Context jarg2_, long jarg3, AnnotationsQueryResult jarg3_);

	public static final native long JavaBasicAnnotation_findMultiple(long jarg1, String jarg2, long jarg3);

	public static final native void delete_JavaBasicAnnotation(long jarg1);

	/**
	 * The Annotation fields are reached through bare receiver addresses. Only the boxedType,
	 * collection and format setters take proxies.
	 */
	public static final native void Annotation_boxedType_set(long jarg1, long jarg2, TypeInformation jarg2_);

	public static final native long Annotation_boxedType_get(long jarg1);

	public static final native void Annotation_stateKeys_set(long jarg1, int jarg2);

	public static final native int Annotation_stateKeys_get(long jarg1);

	public static final native void Annotation_collectionArgument_set(long jarg1, long jarg2, CollectionArg jarg2_);

	public static final native long Annotation_collectionArgument_get(long jarg1);

	public static final native void Annotation_formatArgument_set(long jarg1, long jarg2, FormatArg jarg2_);

	public static final native long Annotation_formatArgument_get(long jarg1);

	public static final native void Annotation_indexArgument_set(long jarg1, int jarg2);

	public static final native int Annotation_indexArgument_get(long jarg1);

	/**
	 * Marks the annotation as no-return. It takes no value.
	 */
	public static final native void Annotation_setIsNoReturn(long jarg1);

	public static final native void delete_Annotation(long jarg1);

	/**
	 * Built from a JavaDataFlow with its proxy.
	 */
	public static final native long new_JavaContext(long jarg1, JavaDataFlow jarg1_);

	public static final native void JavaContext_setArgument(long jarg1, JavaContext jarg1_, int jarg2, String jarg3, long jarg4, long jarg5, long jarg6);

	public static final native void JavaContext_setReturnType(long jarg1, JavaContext jarg1_, String jarg2);

	public static final native void delete_JavaContext(long jarg1);

	public static final native void AnnotationHolder_annotation_set(long jarg1, AnnotationHolder jarg1_, long jarg2);

	public static final native long AnnotationHolder_annotation_get(long jarg1, AnnotationHolder jarg1_);

	public static final native long new_AnnotationHolder();

	public static final native void delete_AnnotationHolder(long jarg1);

	/**
	 * Annotations can be queried by String. find and get are separate calls, and getEmpty needs no
	 * name.
	 */
	public static final native long new_Annotations();

	public static final native long Annotations_find(long jarg1, Annotations jarg1_, String jarg2);

	public static final native long Annotations_get(long jarg1, Annotations jarg1_, String jarg2);

	public static final native long Annotations_getEmpty(long jarg1, Annotations jarg1_);

	/**
	 * Takes a char and returns the result as one String.
	 */
	public static final native String Annotations_getAllNameAnnotations(long jarg1, Annotations jarg1_, char jarg2);

	public static final native void delete_Annotations(long jarg1);

	/**
	 * A static call taking two Strings and returning an address.
	 */
	public static final native long LicenseUtils_checkLicense(String jarg1, String jarg2);

	public static final native boolean LicenseUtils_isFreeLicense(String jarg1);

	public static final native boolean LicenseUtils_hasFreeLicenseComment(String jarg1);

	public static final native void delete_LicenseUtils(long jarg1);

	/**
	 * The three line texts are Strings, and the line numbers and columns are longs.
	 */
	public static final native void NavigationInfo_previousLineString_set(long jarg1, NavigationInfo jarg1_, String jarg2);

	public static final native String NavigationInfo_previousLineString_get(long jarg1, NavigationInfo jarg1_);

	public static final native void NavigationInfo_currentLineString_set(long jarg1, NavigationInfo jarg1_, String jarg2);

	public static final native String NavigationInfo_currentLineString_get(long jarg1, NavigationInfo jarg1_);

	public static final native void NavigationInfo_nextLineString_set(long jarg1, NavigationInfo jarg1_, String jarg2);

	public static final native String NavigationInfo_nextLineString_get(long jarg1, NavigationInfo jarg1_);

	public static final native void NavigationInfo_previousLine_set(long jarg1, NavigationInfo jarg1_, long jarg2);

	public static final native long NavigationInfo_previousLine_get(long jarg1, NavigationInfo jarg1_);

	public static final native void NavigationInfo_currentLine_set(long jarg1, NavigationInfo jarg1_, long jarg2);

	public static final native long NavigationInfo_currentLine_get(long jarg1, NavigationInfo jarg1_);

	public static final native void NavigationInfo_nextLine_set(long jarg1, NavigationInfo jarg1_, long jarg2);

	public static final native long NavigationInfo_nextLine_get(long jarg1, NavigationInfo jarg1_);

	public static final native void NavigationInfo_columns_set(long jarg1, NavigationInfo jarg1_, long jarg2);

	public static final native long NavigationInfo_columns_get(long jarg1, NavigationInfo jarg1_);

	/**
	 * There are six constructors. __SWIG_1 takes three Strings and four longs, and each later one
	 * drops one trailing long, down to the three Strings alone in __SWIG_5.
	 */
	public static final native long new_NavigationInfo__SWIG_0();
	public static final native long new_NavigationInfo__SWIG_1(String jarg1, String jarg2, String jarg3, long jarg4, long jarg5, long jarg6, long jarg7);
	public static final native long new_NavigationInfo__SWIG_2(String jarg1, String jarg2, String jarg3, long jarg4, long jarg5, long jarg6);
	public static final native long new_NavigationInfo__SWIG_3(String jarg1, String jarg2, String jarg3, long jarg4, long jarg5);
	public static final native long new_NavigationInfo__SWIG_4(String jarg1, String jarg2, String jarg3, long jarg4);
	public static final native long new_NavigationInfo__SWIG_5(String jarg1, String jarg2, String jarg3);

	/**
	 * Takes a String and returns the processed String. The receiver's fields are not passed.
	 */
	public static final native String NavigationInfo_removeNonAscii(long jarg1, NavigationInfo jarg1_, String jarg2);

	public static final native void delete_NavigationInfo(long jarg1);

	/**
	 * The WarningPosition fields are plain getters and setters. navigation takes a NavigationInfo
	 * with its proxy.
	 */
	public static final native void WarningPosition_file_set(long jarg1, WarningPosition jarg1_, String jarg2);

	public static final native String WarningPosition_file_get(long jarg1, WarningPosition jarg1_);

	public static final native void WarningPosition_line_set(long jarg1, WarningPosition jarg1_, long jarg2);

	public static final native long WarningPosition_line_get(long jarg1, WarningPosition jarg1_);

	public static final native void WarningPosition_endLine_set(long jarg1, WarningPosition jarg1_, long jarg2);

	public static final native long WarningPosition_endLine_get(long jarg1, WarningPosition jarg1_);

	public static final native void WarningPosition_column_set(long jarg1, WarningPosition jarg1_, long jarg2);

	public static final native long WarningPosition_column_get(long jarg1, WarningPosition jarg1_);

	public static final native void WarningPosition_endColumn_set(long jarg1, WarningPosition jarg1_, long jarg2);

	public static final native long WarningPosition_endColumn_get(long jarg1, WarningPosition jarg1_);

	public static final native void WarningPosition_navigation_set(long jarg1, WarningPosition jarg1_, long jarg2, NavigationInfo jarg2_);

	public static final native long WarningPosition_navigation_get(long jarg1, WarningPosition jarg1_);

	/**
	 * A position can be built empty, or from a file String and a long.
	 */
	public static final native long new_WarningPosition__SWIG_0();
	public static final native long new_WarningPosition__SWIG_1(String jarg1, long jarg2);

	public static final native void delete_WarningPosition(long jarg1);

	/**
	 * ParseException has only a deleter here.
	 */
	public static final native void delete_ParseException(long jarg1);

	public static final native void Warning_code_set(long jarg1, Warning jarg1_, String jarg2);

	public static final native String Warning_code_get(long jarg1, Warning jarg1_);

	public static final native void Warning_message_set(long jarg1, Warning jarg1_, String jarg2);

	public static final native String Warning_message_get(long jarg1, Warning jarg1_);

	public static final native void Warning_sastId_set(long jarg1, Warning jarg1_, String jarg2);

	public static final native String Warning_sastId_get(long jarg1, Warning jarg1_);

	/**
	 * Positions cross as a Java array of proxies, and stacktrace and projects as String arrays.
	 * Native code converts each element during the call.
	 */
	public static final native void Warning_positions_set(long jarg1, Warning jarg1_, WarningPosition[] jarg2);

	public static final native WarningPosition[] Warning_positions_get(long jarg1, Warning jarg1_);

	public static final native void Warning_stacktrace_set(long jarg1, Warning jarg1_, String[] jarg2);

	public static final native String[] Warning_stacktrace_get(long jarg1, Warning jarg1_);

	public static final native void Warning_projects_set(long jarg1, Warning jarg1_, String[] jarg2);

	public static final native String[] Warning_projects_get(long jarg1, Warning jarg1_);

	public static final native void Warning_cwe_set(long jarg1, Warning jarg1_, long jarg2);

	public static final native long Warning_cwe_get(long jarg1, Warning jarg1_);

	public static final native void Warning_level_set(long jarg1, Warning jarg1_, long jarg2);

	public static final native long Warning_level_get(long jarg1, Warning jarg1_);

	public static final native void Warning_favorite_set(long jarg1, Warning jarg1_, boolean jarg2);

	public static final native boolean Warning_favorite_get(long jarg1, Warning jarg1_);

	public static final native void Warning_falseAlarm_set(long jarg1, Warning jarg1_, boolean jarg2);

	public static final native boolean Warning_falseAlarm_get(long jarg1, Warning jarg1_);

	public static final native void Warning_trialMode_set(long jarg1, Warning jarg1_, boolean jarg2);

	public static final native boolean Warning_trialMode_get(long jarg1, Warning jarg1_);

	public static final native void Warning_format_set(long jarg1, Warning jarg1_, int jarg2);

	public static final native int Warning_format_get(long jarg1, Warning jarg1_);

	/**
	 * There are eight constructors. __SWIG_1 to __SWIG_3 start with a String and __SWIG_4 to
	 * __SWIG_6 with a long. Within each group, every later form drops the last long. __SWIG_7
	 * takes a whole WarningPosition array.
	 */
	public static final native long new_Warning__SWIG_0();
	public static final native long new_Warning__SWIG_1(String jarg1, String jarg2, String jarg3, int jarg4, long jarg5, long jarg6);
	public static final native long new_Warning__SWIG_2(String jarg1, String jarg2, String jarg3, int jarg4, long jarg5);
	public static final native long new_Warning__SWIG_3(String jarg1, String jarg2, String jarg3, int jarg4);
	public static final native long new_Warning__SWIG_4(long jarg1, String jarg2, String jarg3, int jarg4, long jarg5, long jarg6);
	public static final native long new_Warning__SWIG_5(long jarg1, String jarg2, String jarg3, int jarg4, long jarg5);
	public static final native long new_Warning__SWIG_6(long jarg1, String jarg2, String jarg3, int jarg4);
	public static final native long new_Warning__SWIG_7(String jarg1, String jarg2, WarningPosition[] jarg3, int jarg4, long jarg5, String jarg6, long jarg7, boolean jarg8);

	public static final native boolean Warning_isExternalMessage(long jarg1, Warning jarg1_);

	public static final native boolean Warning_isUpdateMessage(long jarg1, Warning jarg1_);

	public static final native boolean Warning_isTrialMessage(long jarg1, Warning jarg1_);

	public static final native boolean Warning_hasSAST(long jarg1, Warning jarg1_);

	public static final native long Warning_getEndLine(long jarg1, Warning jarg1_);

	public static final native long Warning_getStartColumn(long jarg1, Warning jarg1_);

	public static final native long Warning_getEndColumn(long jarg1, Warning jarg1_);

	public static final native String Warning_getFileUTF8(long jarg1, Warning jarg1_);

	public static final native String Warning_getSASTString(long jarg1, Warning jarg1_);

	/**
	 * A static parser that turns a String into the address of a new Warning.
	 */
	public static final native long Warning_parse(String jarg1);

	/**
	 * Three output formats are available, each returned as a String.
	 */
	public static final native String Warning_getOldstyleOutput(long jarg1, Warning jarg1_);

	public static final native String Warning_getFormattedOutput(long jarg1, Warning jarg1_);

	public static final native String Warning_getJsonOutput(long jarg1, Warning jarg1_);

	/**
	 * Resets the warning in place through its address.
	 */
	public static final native void Warning_clear(long jarg1, Warning jarg1_);

	public static final native void delete_Warning(long jarg1);

	/**
	 * The OutputOptions fields are Strings, plus codeMappings, which is a String array.
	 */
	public static final native void OutputOptions_output_set(long jarg1, OutputOptions jarg1_, String jarg2);

	public static final native String OutputOptions_output_get(long jarg1, OutputOptions jarg1_);

	public static final native void OutputOptions_cmdLine_set(long jarg1, OutputOptions jarg1_, String jarg2);

	public static final native String OutputOptions_cmdLine_get(long jarg1, OutputOptions jarg1_);

	public static final native void OutputOptions_projectName_set(long jarg1, OutputOptions jarg1_, String jarg2);

	public static final native String OutputOptions_projectName_get(long jarg1, OutputOptions jarg1_);

	public static final native void OutputOptions_projectVersion_set(long jarg1, OutputOptions jarg1_, String jarg2);

	public static final native String OutputOptions_projectVersion_get(long jarg1, OutputOptions jarg1_);

	public static final native void OutputOptions_codeMappings_set(long jarg1, OutputOptions jarg1_, String[] jarg2);

	public static final native String[] OutputOptions_codeMappings_get(long jarg1, OutputOptions jarg1_);

	public static final native long new_OutputOptions();

	public static final native void delete_OutputOptions(long jarg1);

	/**
	 * A report is built from OutputOptions with its proxy. start, write and finish then act on it,
	 * with write taking one Warning at a time.
	 */
	public static final native long new_OutputReport(long jarg1, OutputOptions jarg1_);

	public static final native void delete_OutputReport(long jarg1);

	public static final native void OutputReport_start(long jarg1, OutputReport jarg1_);

	public static final native void OutputReport_write(long jarg1, OutputReport jarg1_, long jarg2, Warning jarg2_);

	public static final native void OutputReport_finish(long jarg1, OutputReport jarg1_);

	/**
	 * Each Upcast call turns the address of a derived native object into the address of its base.
	 * The two can differ under native multiple inheritance, so a derived address must go through
	 * this before it is used where the base type is expected.
	 */
	public static final native long VariableState_SWIGUpcast(long jarg1);

	public static final native long Int24_SWIGUpcast(long jarg1);

	public static final native long UInt24_SWIGUpcast(long jarg1);

	public static final native long StringVirtualValue_SWIGUpcast(long jarg1);

	public static final native long Argument_SWIGUpcast(long jarg1);

	public static final native long ContinueVisitor_SWIGUpcast(long jarg1);

	public static final native long JavaDataFlow_SWIGUpcast(long jarg1);

	public static final native long JavaBasicAnnotation_SWIGUpcast(long jarg1);

	public static final native long Annotation_SWIGUpcast(long jarg1);

	public static final native long JavaContext_SWIGUpcast(long jarg1);

	/**
	 * Called from native code when a connected AstVisitor is asked to visit. It runs the Java
	 * visit and returns the resulting Value as an address.
	 */
	public static long SwigDirector_AstVisitor_visit(AstVisitor self) {
		// Value.getCPtr turns the Java result back into the address native code expects.
		return Value.getCPtr(self.visit());
	}

	/**
	 * Called from native code to run a Java override of getParentStatement. It passes alarm
	 * through unchanged and returns the override's address result.
	 */
	public static long SwigDirector_JavaDataFlow_getParentStatement(JavaDataFlow self, long alarm) {
		return self.getParentStatement(alarm);
	}

	/**
	 * Called from native code to run a Java override of isRestrict. It passes both addresses
	 * through unchanged.
	 */
	public static boolean SwigDirector_JavaDataFlow_isRestrict(JavaDataFlow self, long jarg1, long jarg2) {
		return self.isRestrict(jarg1, jarg2);
	}

	/**
	 * Private and native. The static initializer is the only caller of it shown here.
	 */
	private final static native void swig_module_init();
}
