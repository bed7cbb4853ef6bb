#!/bin/bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars) onto the class path and lets
# aapt make R for the app and for every library package, plus the resource table Robolectric reads.
# Called by maven-antrun-plugin in generate-sources: android-resources.sh <target dir> <framework-res.apk>
set -e
TARGET="$1"
FRAMEWORK="$2"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r" "$TARGET/unpacked"

unpack() { # $1 aar, $2 where its classes go
    local name dir
    name="$(basename "$1" .aar)"
    dir="$TARGET/unpacked/$name"
    if [ ! -f "$dir/.done" ] || [ "$1" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && unzip -qo "$1")
        touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
    done
    return 0
}

RES_ARGS=()
PKGS=()
for aar in "$TARGET"/aars/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" "$TARGET/classes"
    dir="$TARGET/unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
done
for aar in "$TARGET"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" "$TARGET/test-classes"
done

# R of the app's own library packages; the first commit's fixed R classes are not made here
PKGS+=("com.melvenia.loginlib" "com.bellafen.exoplayerlib")
EXTRA="$(IFS=:; echo "${PKGS[*]}")"

aapt package -f -m --auto-add-overlay \
    -J "$TARGET/generated-sources/r" \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -A "$BASE/src/main/assets" \
    --extra-packages "$EXTRA" \
    -I "$FRAMEWORK" \
    -F "$TARGET/resources.ap_"

# where Robolectric finds the manifest and the resource table
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.brinevik.android
PROPS
