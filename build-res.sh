#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR dependency's classes onto the
# class path and makes R and the resources apk with one aapt call over the app's and the AARs' res.
# Usage: build-res.sh <project dir> <target dir>
set -euo pipefail
base=$1 target=$2
aars=$target/aar classes=$target/classes tests=$target/test-classes
mkdir -p "$target/generated-sources/r" "$classes" "$tests/com/android/tools"
res=() pkgs=()
for a in "$aars"/*.aar; do
  d=$aars/x/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes"; fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.renmevan.slovenskokviz\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$tests/com/android/tools/test_config.properties"
