#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs onto the class path, mends their resources for
# Debian's aapt 1, compiles all resources into resources.ap_ and writes the R classes.
set -euo pipefail
out=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
extracted=$out/aar-x
gen=$out/generated-sources/r
mkdir -p "$extracted" "$out/classes" "$gen" "$out/rtxt"

for aar in "$out"/aar/*.aar; do
  dir=$extracted/$(basename "$aar" .aar)
  [ -d "$dir" ] && continue
  unzip -qo "$aar" -d "$dir"
  [ -d "$dir/res" ] || continue
  rm -rf "$dir"/res/*-v3[0-9]*
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' \
    -e 's#<id name=("[^"]*")[[:space:]]*>[[:space:]]*</id>#<item type="id" name=\1/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done

if [ ! -f "$out/classes/.aars" ]; then
  for jar in "$extracted"/*/classes.jar "$extracted"/*/libs/*.jar; do
    [ -s "$jar" ] && unzip -qo "$jar" -d "$out/classes" || true
  done
  touch "$out/classes/.aars"
fi

libres=()
for dir in "$extracted"/*/; do
  [ -d "$dir/res" ] && libres+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${libres[@]}" -J "$gen" --extra-packages com.evviza.android \
  --output-text-symbols "$out/rtxt" -F "$out/resources.ap_"
java "$base/build/LibraryR.java" "$out/rtxt/R.txt" "$gen" "$extracted"/*/
