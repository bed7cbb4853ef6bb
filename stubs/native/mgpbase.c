/*
 * Stand-in for libmgpbase, the native library that com.melvenia.app.CmdmApplication loads at start
 * and no registry serves. No class of the program declares a native method of it, so the library
 * holds no function: loading it is all the caller does.
 */
#include <jni.h>
