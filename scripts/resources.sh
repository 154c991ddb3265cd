#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AAR libraries that copy-dependencies put in
# target/aar, puts their classes in target/classes, and lets Debian's aapt build R (for the app and
# every library package) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/r-new" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-res"
stamp="$T/aar-res/.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
  rm -rf "$T/aar-res"/*
  for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-res/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'; fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch "$stamp"
fi
res_args=() pkgs=()
for dir in "$T"/aar-res/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/r-new" --extra-packages "$extra" \
  -F "$T/resources.ap_"
# Only an R that changed is copied, so that javac's stale check does not rebuild everything.
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"
  fi
done
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.example.eschoolrpg
PROPS
