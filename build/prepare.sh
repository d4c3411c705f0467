#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after the AARs are copied into target/aar:
#  1. unpacks each AAR into target/aar/<artifact>/ and puts each AAR's classes.jar on the class path (unzipped into target/classes);
#  2. links src/main/res with the AARs' res through Debian's aapt against Debian's framework-res.apk:
#     R.java for the app (target/generated-sources/r) and the resource apk Robolectric reads
#     (target/resources.ap_); the AAR packages' R classes are compiled here straight into target/classes, so
#     that Kotlin does not take their packages for source packages and lose the AARs' own classes;
#  3. mirrors src/main/java into target/app-src, less the files still named in build/pending.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/r-all" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r/com/garlazo/kgc" "$T/r-all"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    # unpacked once: classes (SmartRefreshLayout's get AndroidX names for the old support library's, through
    # build/Jetify.java) and res (aapt v1 refuses <id> tags in values: the same ids as <item type="id">)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$d/classes"
    case "$d" in */refresh-*) java -cp "$T/build-tools/asm.jar:$T/build-tools/asm-commons.jar" build/Jetify.java "$d/classes" ;; esac
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
  fi
  [ -d "$d/classes" ] && cp -r "$d/classes/." "$T/classes/"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -I "$FRAMEWORK" \
  -J "$T/r-all" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"
mv "$T/r-all/com/garlazo/kgc/R.java" "$T/generated-sources/r/com/garlazo/kgc/R.java"
find "$T/r-all" -name R.java > "$T/r-all/sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-all/sources.txt"

rm -rf "$T/app-src"
mkdir -p "$T/app-src"
cp -rs "$PWD/src/main/java/." "$T/app-src/"
{ grep -v '^#' build/pending.txt || true; } | sed '/^[[:space:]]*$/d' | sed "s|^|$T/app-src/|" | xargs -r rm -f
