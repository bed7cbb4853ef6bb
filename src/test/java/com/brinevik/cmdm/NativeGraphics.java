package com.brinevik.cmdm;

/**
 * Marks a test class that draws in Robolectric's native graphics mode (@GraphicsMode(NATIVE)), the
 * start command's. Robolectric gives each graphics mode a sandbox (class loader) of its own, and
 * the app's native libraries (CmdmApplication loads one at every start) and the host's JVM-wide
 * settings can belong to one sandbox of a JVM only; so surefire runs these classes in a JVM of
 * their own (pom.xml, the native-graphics execution) and the others without them.
 */
public interface NativeGraphics {
}
