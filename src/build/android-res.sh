#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied onto the class path, compiles the app's and the
# AARs' resources with aapt into R.java and a resource APK, and writes Robolectric's test config.
set -euo pipefail
BASE="$(cd "${1:?basedir}" && pwd)"
T="$BASE/target"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
APP_PKG=com.lorvovel.tarsier.autoblur.photo2019

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

# unzip a jar's classes into a class folder (exit 11 = "META-INF not matched")
unjar() { unzip -qq -o "$1" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; }

RES_ARGS=()
PKGS=()
# appcompat first, so that its resources win over its dependencies' where they overlap
for aar in $(ls "$T"/aars/compile/*.aar | awk '{print (index($0,"appcompat")?"0 ":"1 ") $0}' | sort | cut -d' ' -f2); do
  d="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar" "$T/classes"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unjar "$j" "$T/classes"; fi; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    if [ -n "$pkg" ] && [[ " ${PKGS[*]-} " != *" $pkg "* ]]; then PKGS+=("$pkg"); fi
  fi
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  d="$T/aar/test-$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" classes.jar -d "$d"
  unjar "$d/classes.jar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
