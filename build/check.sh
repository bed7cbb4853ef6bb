#!/bin/bash
# Developer check: compiles the whole tree (src/main/java, stubs, R) with javac into a scratch
# folder, ignoring pom.xml's excludes, and prints the errors of the files under the given paths
# (all errors when none is given). Needs one `mvn generate-sources` first.
#   build/check.sh src/main/java/com/brinevik/core stubs/jp
BASE="$(cd "$(dirname "$0")/.." && pwd)"
cd "$BASE"
if [ ! -f target/cp-deps.txt ]; then
    mvn -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/cp-deps.txt >/dev/null
fi
# R again, in a private folder, so that resources written since are seen
RDIR="$(mktemp -d)"; OUT="$(mktemp -d)"
aapt package -f -m --auto-add-overlay -J "$RDIR" -M src/main/AndroidManifest.xml -S src/main/res \
    $(for d in target/unpacked/*/res; do [ -n "$(ls -A "$d" 2>/dev/null)" ] && echo "-S $d"; done) \
    --extra-packages "$(for d in target/unpacked/*; do [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; done | tr '\n' ':')com.melvenia.loginlib:com.bellafen.exoplayerlib" \
    -I /usr/share/android-framework-res/framework-res.apk >"$OUT/aapt.log" 2>&1 || { echo "aapt failed:"; grep -i error "$OUT/aapt.log" | head -20; }
CP="$(tr ':' '\n' < target/cp-deps.txt | grep -v '\.aar$' | tr '\n' ':')$(ls target/unpacked/*/classes.jar | tr '\n' ':')"
find src/main/java stubs "$RDIR" -name '*.java' 2>/dev/null > "$OUT/files.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 1000000 -proc:none -implicit:none -XDshould-stop.ifError=FLOW \
    -J-Xmx3g -d "$OUT/classes" -cp "$CP" @"$OUT/files.txt" > "$OUT/errors.txt" 2>&1
if [ $# -eq 0 ]; then
    grep -E '^[^ ].*\.java:[0-9]+: error' "$OUT/errors.txt" | sed "s|^$BASE/||"
else
    for p in "$@"; do
        awk -v p="$p" 'index($0, p) && /\.java:[0-9]+: error/ {show=1} /\.java:[0-9]+: (error|warning)/ && !index($0, p) {show=0} show' "$OUT/errors.txt"
    done
fi
echo "errors in all: $(grep -cE '\.java:[0-9]+: error' "$OUT/errors.txt")"
rm -rf "$RDIR" "$OUT"
