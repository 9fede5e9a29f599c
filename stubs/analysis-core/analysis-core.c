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
 * The licence answers follow from these and always refuse: LicenseUtils.checkLicense gives a
 * record that is not valid, not Enterprise, of type "" and timed out (timeout 1), and
 * isFreeLicense and hasFreeLicenseComment are false.
 */
#include <jni.h>
#include <string.h>

#define ACC_NATIVE 0x0100
#define OBJECT_TYPES 4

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

/* One neutral object (empty array, BigInteger.ZERO) per other object return type. */
static jobject objectTypes[OBJECT_TYPES];
static jobject objects[OBJECT_TYPES];

#define ANSWER_OBJECT(i) \
  static jobject JNICALL answerObject##i(JNIEnv *env, jclass cls) { return objects[i]; }
ANSWER_OBJECT(0)
ANSWER_OBJECT(1)
ANSWER_OBJECT(2)
ANSWER_OBJECT(3)
static void *const answerObject[OBJECT_TYPES] = {
    answerObject0, answerObject1, answerObject2, answerObject3 };

static void *objectAnswer(JNIEnv *env, const char *type, jobject returnType) {
  int i = 0;
  while (i < OBJECT_TYPES && objectTypes[i]
      && !(*env)->IsSameObject(env, objectTypes[i], returnType)) {
    i++;
  }
  if (i == OBJECT_TYPES) {
    return NULL;
  }
  if (!objectTypes[i]) {
    jobject object;
    if (type[0] == '[') {
      jclass arrayClass = (*env)->FindClass(env, "java/lang/reflect/Array");
      jclass classClass = (*env)->FindClass(env, "java/lang/Class");
      jobject component = (*env)->CallObjectMethod(env, returnType,
          (*env)->GetMethodID(env, classClass, "getComponentType", "()Ljava/lang/Class;"));
      object = (*env)->CallStaticObjectMethod(env, arrayClass, (*env)->GetStaticMethodID(env,
          arrayClass, "newInstance", "(Ljava/lang/Class;I)Ljava/lang/Object;"), component, 0);
    } else {
      object = (*env)->GetStaticObjectField(env, returnType,
          (*env)->GetStaticFieldID(env, returnType, "ZERO", type));
    }
    objects[i] = (*env)->NewGlobalRef(env, object);
    objectTypes[i] = (*env)->NewGlobalRef(env, returnType);
  }
  return answerObject[i];
}

static void *answerFor(JNIEnv *env, const char *type, jobject returnType) {
  switch (type[0]) {
    case 'V': return answerVoid;
    case 'J': return answerHandle;
    case 'Z': case 'I': case 'S': case 'C': return answerZero;
    case 'B': return answerIndeterminate;
  }
  if (!strcmp(type, "Ljava/lang/String;")) {
    return answerString;
  }
  return objectAnswer(env, type, returnType);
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
          answerFor(env, strchr(descriptorChars, ')') + 1, returnType) };
      if (native.fnPtr) {
        (*env)->RegisterNatives(env, cls, &native, 1);
      }
      (*env)->ReleaseStringUTFChars(env, name, nameChars);
      (*env)->ReleaseStringUTFChars(env, descriptor, descriptorChars);
    }
    (*env)->PopLocalFrame(env, NULL);
  }
}
