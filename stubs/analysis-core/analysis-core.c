/*
 * Stand-in for the native data-flow library "analysis-core" that com.pelsatec.core.CoreJNI binds
 * (SWIG) and com.pelsatec.runner.NativeLoader loads; the real library can't be had. It holds no
 * analysis logic: it gives every native method of CoreJNI a neutral answer, so the Java side runs.
 *
 * CoreJNI's static block calls swig_module_init() once, after NativeLoader has loaded this file.
 * That call walks CoreJNI's declared methods through reflection and registers for each native one
 * the answer of its return type: nothing for void, a non-zero handle (1) for long, since the
 * proxies wrap it as an object; false or 0 for boolean, int, short, char; Indeterminate (2) for
 * the byte that carries a Tribool; "" for String, so callers may split it; an empty array for an
 * array; BigInteger.ZERO.
 *
 * The natives that take AstVisitor arguments besides the visitor itself (conditions, branches,
 * loop conditions, short circuits, right-hand sides of assignments, ternary operands) keep the
 * core's protocol in its smallest form: each non-null AstVisitor argument is visited once, in
 * argument order, through CoreJNI.SwigDirector_AstVisitor_visit, as the core calls back a SWIG
 * director; then the neutral answer of the return type is given. So the Java side walks a
 * method's whole body. AstVisitor_visit and its explicit base call stand for the base visit and
 * call nothing back.
 *
 * The licence answers follow from these and always refuse: LicenseUtils.checkLicense gives a
 * record that is not valid, not Enterprise, of type "" and timed out (timeout 1), and
 * isFreeLicense and hasFreeLicenseComment are false.
 */
#include <jni.h>
#include <string.h>

#define ACC_NATIVE 0x0100

/*
 * The answers read none of their arguments, so each one serves every signature of its return type:
 * on Linux the caller of a JNI function pops the arguments itself.
 */
static void JNICALL answerVoid(JNIEnv *env, jclass cls) {
}

static jlong JNICALL answerHandle(JNIEnv *env, jclass cls) {
  return 1;
}

/* All bits zero: false for boolean, 0 for int, short and char alike. */
static jint JNICALL answerZero(JNIEnv *env, jclass cls) {
  return 0;
}

static jbyte JNICALL answerIndeterminate(JNIEnv *env, jclass cls) {
  return 2;
}

static jstring JNICALL answerString(JNIEnv *env, jclass cls) {
  return (*env)->NewStringUTF(env, "");
}

/* Visits the AstVisitor argument, unless it is null or an earlier visit threw. */
static void visit(JNIEnv *env, jclass cls, jobject visitor) {
  if (visitor && !(*env)->ExceptionCheck(env)) {
    (*env)->CallStaticLongMethod(env, cls, (*env)->GetStaticMethodID(env, cls,
        "SwigDirector_AstVisitor_visit", "(Lcom/pelsatec/core/AstVisitor;)J"), visitor);
  }
}

static void JNICALL visitCondition0(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jboolean isLogic, jlong tree, jlong c, jobject cond, jlong t, jobject ifTrue, jlong f,
    jobject ifFalse, jboolean removePotentiallyUninitialized) {
  visit(env, cls, cond);
  visit(env, cls, ifTrue);
  visit(env, cls, ifFalse);
}

static void JNICALL visitCondition1(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jboolean isLogic, jlong tree, jlong c, jobject cond, jlong t, jobject ifTrue, jlong f,
    jobject ifFalse) {
  visitCondition0(env, cls, self, self_, isLogic, tree, c, cond, t, ifTrue, f, ifFalse, 0);
}

static void JNICALL visitShortCircuit(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jboolean isLeftLogic, jboolean isRightLogic, jlong tree, jint op, jlong l, jobject lhs,
    jlong r, jobject rhs) {
  visit(env, cls, lhs);
  visit(env, cls, rhs);
}

static void JNICALL visitLoopCondition(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jboolean isLogic, jlong c, jobject cond) {
  visit(env, cls, cond);
}

static void JNICALL visitLoopPostCondition(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jboolean isLogic, jlong c, jobject cond, jboolean isAlwaysFalse) {
  visit(env, cls, cond);
}

static jlong JNICALL visitAssign(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jstring lhsType, jstring rhsType, jlong lhsValue, jboolean isConstant, jlong revision,
    jlong v, jobject rhs) {
  visit(env, cls, rhs);
  return 1;
}

static jlong JNICALL visitTernaryCondition(JNIEnv *env, jclass cls, jlong self, jobject self_,
    jstring resultType, jstring lhsType, jstring rhsType, jboolean isConstant, jlong revision,
    jlong l, jobject lhs, jlong c, jobject cond, jlong r, jobject rhs) {
  visit(env, cls, lhs);
  visit(env, cls, cond);
  visit(env, cls, rhs);
  return 1;
}

static const JNINativeMethod visiting[] = {
    { "Analyzer_visitCondition__SWIG_0", NULL, visitCondition0 },
    { "Analyzer_visitCondition__SWIG_1", NULL, visitCondition1 },
    { "Analyzer_visitShortCircuit", NULL, visitShortCircuit },
    { "Analyzer_visitLoopCondition", NULL, visitLoopCondition },
    { "Analyzer_visitLoopPostCondition", NULL, visitLoopPostCondition },
    { "JavaDataFlow_visitAssign", NULL, visitAssign },
    { "JavaDataFlow_visitTernaryCondition", NULL, visitTernaryCondition } };

static jobject JNICALL answerLongArray(JNIEnv *env, jclass cls) {
  return (*env)->NewLongArray(env, 0);
}

static jobject JNICALL answerStringArray(JNIEnv *env, jclass cls) {
  return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

static jobject JNICALL answerPositionArray(JNIEnv *env, jclass cls) {
  return (*env)->NewObjectArray(env, 0,
      (*env)->FindClass(env, "com/pelsatec/core/WarningPosition"), NULL);
}

static jobject JNICALL answerBigInteger(JNIEnv *env, jclass cls) {
  jclass bigInteger = (*env)->FindClass(env, "java/math/BigInteger");
  return (*env)->GetStaticObjectField(env, bigInteger,
      (*env)->GetStaticFieldID(env, bigInteger, "ZERO", "Ljava/math/BigInteger;"));
}

/* The answers of the object return types CoreJNI's natives have. */
static const struct { const char *type; void *answer; } objectAnswers[] = {
    { "Ljava/lang/String;", answerString },
    { "[Ljava/lang/String;", answerStringArray },
    { "[Lcom/pelsatec/core/WarningPosition;", answerPositionArray },
    { "[J", answerLongArray },
    { "Ljava/math/BigInteger;", answerBigInteger } };

static void *answerFor(const char *name, const char *type) {
  for (size_t i = 0; i < sizeof(visiting) / sizeof(visiting[0]); i++) {
    if (!strcmp(name, visiting[i].name)) {
      return visiting[i].fnPtr;
    }
  }
  switch (type[0]) {
    case 'V': return answerVoid;
    case 'J': return answerHandle;
    case 'Z': case 'I': case 'S': case 'C': return answerZero;
    case 'B': return answerIndeterminate;
  }
  for (size_t i = 0; i < sizeof(objectAnswers) / sizeof(objectAnswers[0]); i++) {
    if (!strcmp(type, objectAnswers[i].type)) {
      return objectAnswers[i].answer;
    }
  }
  return NULL;
}

JNIEXPORT void JNICALL Java_com_pelsatec_core_CoreJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
  jclass classClass = (*env)->FindClass(env, "java/lang/Class");
  jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
  jclass typeClass = (*env)->FindClass(env, "java/lang/invoke/MethodType");
  jmethodID getModifiers = (*env)->GetMethodID(env, methodClass, "getModifiers", "()I");
  jmethodID getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
  jmethodID getReturnType = (*env)->GetMethodID(env, methodClass, "getReturnType",
      "()Ljava/lang/Class;");
  jmethodID getParameterTypes = (*env)->GetMethodID(env, methodClass, "getParameterTypes",
      "()[Ljava/lang/Class;");
  jmethodID methodType = (*env)->GetStaticMethodID(env, typeClass, "methodType",
      "(Ljava/lang/Class;[Ljava/lang/Class;)Ljava/lang/invoke/MethodType;");
  jmethodID toDescriptor = (*env)->GetMethodID(env, typeClass, "toMethodDescriptorString",
      "()Ljava/lang/String;");
  jobjectArray methods = (*env)->CallObjectMethod(env, cls, (*env)->GetMethodID(env, classClass,
      "getDeclaredMethods", "()[Ljava/lang/reflect/Method;"));
  jsize count = (*env)->GetArrayLength(env, methods);

  for (jsize i = 0; i < count && !(*env)->ExceptionCheck(env); i++) {
    (*env)->PushLocalFrame(env, 16);
    jobject method = (*env)->GetObjectArrayElement(env, methods, i);
    if ((*env)->CallIntMethod(env, method, getModifiers) & ACC_NATIVE) {
      jstring name = (*env)->CallObjectMethod(env, method, getName);
      jobject returnType = (*env)->CallObjectMethod(env, method, getReturnType);
      jstring descriptor = (*env)->CallObjectMethod(env, (*env)->CallStaticObjectMethod(env,
          typeClass, methodType, returnType, (*env)->CallObjectMethod(env, method,
          getParameterTypes)), toDescriptor);
      const char *nameChars = (*env)->GetStringUTFChars(env, name, NULL);
      const char *descriptorChars = (*env)->GetStringUTFChars(env, descriptor, NULL);
      JNINativeMethod native = { (char *) nameChars, (char *) descriptorChars,
          answerFor(nameChars, strchr(descriptorChars, ')') + 1) };
      if (native.fnPtr) {
        (*env)->RegisterNatives(env, cls, &native, 1);
      }
      (*env)->ReleaseStringUTFChars(env, name, nameChars);
      (*env)->ReleaseStringUTFChars(env, descriptor, descriptorChars);
    }
    (*env)->PopLocalFrame(env, NULL);
  }
}
