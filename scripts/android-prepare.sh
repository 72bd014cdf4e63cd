#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources):
# unpacks the AARs that maven-dependency-plugin copied into target/aars and target/test-aars,
# runs Debian's aapt once to make R (app and libraries, one id space) and the resource apk,
# and writes Robolectric's test_config.properties.
# Usage: android-prepare.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1
framework=$2
t=$base/target
manifest=$base/src/main/AndroidManifest.xml

unpack() { # <aar dir> <classes dir> <unpack dir>
  local aar name
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ ! -d "$3/$name" ] || [ "$aar" -nt "$3/$name" ]; then
      rm -rf "$3/$name"
      unzip -qo "$aar" -d "$3/$name"
    fi
    for jar in "$3/$name/classes.jar" "$3/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
  done
  return 0
}

unpack "$t/aars" "$t/classes" "$t/aar"
# test AARs (androidx.test:monitor for Robolectric), except those already in main; kept out of
# test-classes, which surefire scans for tests, and handed to surefire as a class path element
mkdir -p "$t/test-aars-only"
rm -f "$t/test-aars-only"/*.aar
for aar in "$t/test-aars"/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$t/aars/$(basename "$aar")" ] || cp "$aar" "$t/test-aars-only/"
done
unpack "$t/test-aars-only" "$t/test-aar-classes" "$t/test-aar"

# Library resources: every AAR with a non-empty res folder; R for every one whose R.txt is non-empty
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$t/aar"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r" "$t/android"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" \
  -I "$framework" \
  -A "$base/src/main/assets" \
  -J "$t/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} \
  -F "$t/android/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.hd.ytb
PROPS
