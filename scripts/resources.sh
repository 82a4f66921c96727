#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their
# resources are linked with the app's by Debian's aapt, which writes R for the app and for every
# library package, and the resource table Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
args=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) d=$T/aar-x/$name
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 knows only <item type="id"/> for an id declared in values.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
