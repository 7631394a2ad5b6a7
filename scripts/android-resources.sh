#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path, and has Debian's aapt make the R classes and the
# resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # archive, folder
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res_args=() packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/x/$name
  [ -d "$dir" ] && continue
  unpack "$aar" "$dir"
  # Test-only AARs, such as the ones Robolectric brings, go to the test classes.
  out=$t/classes
  [ -f "$t/aar/main/$name.aar" ] || out=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unpack "$jar" "$out"
  done
  if [ -f "$t/aar/main/$name.aar" ] && [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
    # aapt v1 does not know the <id name="..."/> shorthand.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -f "$t/classes/R.class"

rm -f "$t/app.ap_"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$framework" -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$extra" 2>&1 | grep -v 'Invalid ID 0x00000000' || true
[ -f "$t/app.ap_" ] || { echo "aapt failed" >&2; exit 1; }

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=tech.keyboard.myphotokeyboard
PROPS
