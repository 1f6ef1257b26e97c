#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path, so this unpacks the AARs that
# maven-dependency-plugin collected into target/aars/<scope>: the classes of the app's AARs go to
# target/classes, those of the test AARs to target/test-classes. Then aapt makes R (for the app and
# for each AAR's package) and the resource apk from src/main/res and the app's AARs' res, and
# Robolectric is told where the manifest and that apk are.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$gen"

unpack() { # $1 = the AAR, $2 = the folder to unpack it in, $3 = where its classes go
  rm -rf "$2"
  unzip -q -o "$1" -d "$2"
  for jar in "$2/classes.jar" "$2"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
  done
}

res=()
packages=()
for aar in "$target"/aars/compile/*.aar "$target"/aars/runtime/*.aar; do
  [ -f "$aar" ] || continue
  dir=$work/$(basename "$aar" .aar)
  unpack "$aar" "$dir" "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aars/test/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$work/$(basename "$aar" .aar)" "$target/test-classes"; fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.calnonex.autonetworkrefresh
PROPS
