#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts the AARs' classes on the class paths and runs Debian's aapt
# over the manifest, res and assets, for R.java and the resource APK that Robolectric reads; makes the
# temporary folder that the tests use.
# Usage: prepare-android.sh TARGET_DIR FRAMEWORK_RES_APK
set -eu
t=$1
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes" "$t/aar/jars" "$t/tmp"
for kind in main:classes test:test-classes; do
  for a in "$t/aar/${kind%%:*}"/*.aar; do
    [ -e "$a" ] || continue
    j="$t/aar/jars/$(basename "$a" .aar).jar"
    unzip -p "$a" classes.jar > "$j"
    unzip -qo "$j" -d "$t/${kind#*:}" -x 'META-INF/*'
  done
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -A src/main/assets -I "$2" -F "$t/resources.apk"
