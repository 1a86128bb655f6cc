#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. target/src-main: src/main/java less the files named in not-compiled.txt (the one exclusion list);
#  2. each AAR's classes.jar and libs/*.jar unpacked into target/classes (test AARs into target/test-classes);
#  3. aapt makes R for the app and the AARs' packages, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/src-main && mkdir -p $T/src-main
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > $T/all-sources.txt
grep -v '^\s*\(#\|$\)' not-compiled.txt | sed 's|^src/main/java/||' | sort -u > $T/excluded.txt || true
comm -23 $T/all-sources.txt $T/excluded.txt | while read -r f; do
  mkdir -p "$T/src-main/$(dirname "$f")"; ln "src/main/java/$f" "$T/src-main/$f" 2>/dev/null || cp "src/main/java/$f" "$T/src-main/$f"
done

unpack() { # $1 aar folder, $2 classes folder, $3 res list file, $4 packages list file
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = $T/test-aars ] && [ -e "$T/aars/$(basename "$aar")" ] && continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$aar" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    # support-compat 28's res repeats androidx core's attrs in other formats: its classes are used, not its res
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$aar" != */support-compat-* ]]; then
      # aapt (v1) reads <id name="x"/> only as <item type="id" name="x"/>
      grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' || true
      echo "$d/res" >> "$3"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$4"
    fi
  done
}
: > $T/aar-res.txt; : > $T/aar-packages.txt; : > $T/test-res.txt; : > $T/test-packages.txt
unpack $T/aars $T/classes $T/aar-res.txt $T/aar-packages.txt
unpack $T/test-aars $T/test-classes $T/test-res.txt $T/test-packages.txt

GEN=$T/generated-sources/r
rm -rf $GEN && mkdir -p $GEN
args=()
while read -r r; do args+=(-S "$r"); done < $T/aar-res.txt
pkgs=$(sort -u $T/aar-packages.txt | grep -v '^palma\.perfect' | paste -sd: -)
mkdir -p src/main/assets src/main/res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${args[@]}" -A src/main/assets -J $GEN ${pkgs:+--extra-packages $pkgs} -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=palma.perfect.makeovercamera.magic.photo.editor
PROPS
