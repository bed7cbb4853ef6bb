#!/bin/bash
# Builds the stand-in native libraries (see the comment at the top of each .c file) into
# <target>/native/lib<name>.so, one library per stubs/native/<name>.c, with the machine's gcc and the
# JNI headers of the JDK that holds javac. The tests and the start command put <target>/native on
# java.library.path.
# Usage: stubs/native/build.sh [<target directory>]   (default: target beside stubs/)
set -e
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:-$here/../../target}/native"
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
mkdir -p "$out"
for source in "$here"/*.c; do
    name="$(basename "$source" .c)"
    gcc -shared -fPIC -O2 -Wall \
        -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$out/lib$name.so" "$source"
done
