/*
 * Stand-in for libmg20pbase, the carrier-billing library that com.zendarel.sdk.api.MiguSdk loads
 * before it reaches com.zendarel.sdk.apiiner.MiguSdkMain by reflection; no registry serves it. No
 * class of the program declares a native method of it (the billing itself is the Java stand-in
 * MiguSdkMain, which answers unpaid), so the library holds no function.
 */
#include <jni.h>
