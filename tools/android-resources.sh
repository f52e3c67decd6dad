#!/usr/bin/env bash
# Android's resource step for the Maven build (there is no Android Gradle plugin here):
# Debian's aapt compiles the app's and the libraries' resources into target/resources.ap_ and
# generates R for the app and every library package; the AARs' classes go on the class path.
# Usage: android-resources.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
aars=$target/aar
libres=$target/lib-res
gen=$target/generated-sources/r
rm -rf "$libres" "$gen"
mkdir -p "$libres" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

resdirs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name/
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # androidx.test's AARs (from Robolectric) belong to the tests only
  if [[ $name == monitor || $name == espresso-idling-resource ]]; then out=$target/test-classes; else out=$target/classes; fi
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$out"
  done
  [[ $out == "$target/classes" ]] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    cp -r "$dir/res" "$libres/$name"
    resdirs+=(-S "$libres/$name")
  fi
done

# Debian's aapt (version 10) reads only an older form of a few constructs that the libraries use.
find "$libres" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
  s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
find "$libres" -path '*/layout*/*.xml' -print0 | xargs -0 perl -pi -e 's{"\@id/}{"\@+id/}g'

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" \
  -I "$target/android-link.jar" \
  -F "$target/resources.ap_" \
  -J "$gen" \
  --extra-packages "$extra"

# Robolectric finds the app's manifest and resources through this file on the test class path.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=mh.matka
PROPS
