#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after the AARs are copied into target/aar:
#  1. unpacks each AAR into target/aar/<artifact>/ and puts each AAR's classes.jar on the class path (unzipped into target/classes);
#  2. links src/main/res with the AARs' res through Debian's aapt against Debian's framework-res.apk:
#     R.java for the app and for each AAR package (target/generated-sources/r) and the resource apk
#     Robolectric reads (target/resources.ap_);
#  3. mirrors src/main/java into target/app-src, less the files still named in build/pending.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) refuses <id> tags in values: the same ids as <item type="id">
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"

rm -rf "$T/app-src"
mkdir -p "$T/app-src"
cp -rs "$PWD/src/main/java/." "$T/app-src/"
{ grep -v '^#' build/pending.txt || true; } | sed '/^[[:space:]]*$/d' | sed "s|^|$T/app-src/|" | xargs -r rm -f
