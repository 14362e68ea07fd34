#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each aar that copy-dependencies left in target/aars,
# puts its classes into target/classes, makes R for the app and for the aars' packages with
# Debian's aapt, and writes the resource package and the config that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=target
unpacked=$target/aar
rdir=$target/generated-sources/r
apk=$target/resources.ap_
rm -rf "$unpacked" "$rdir"
mkdir -p "$unpacked" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"

res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads no <id name="x"/> shorthand, which aapt2 writes into some aars.
    find "$dir/res" -path '*values*' -name '*.xml' \
      -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J "$rdir" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$apk
android_custom_package=com.cyleto.skyblock
EOF
