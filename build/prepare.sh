#!/bin/bash
# Prepares what Maven can't do for an Android build: unpacks the AARs that the build copied into
# target/aars (their classes.jar into target/aar-classes, their res/ for aapt), runs Debian's aapt over
# src/main/res to make R and the resource package, and writes Robolectric's test_config.properties.
# Usage: bash build/prepare.sh <project dir> [build dir, default <project dir>/target]
set -e
base=$1
target=${2:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-classes" "$target/aar-res" "$target/generated-sources/r" "$target/test-config"
mkdir -p "$target/aar-classes" "$target/aar-res" "$target/generated-sources/r" "$target/test-config/com/android/tools" "$target/empty-src"
res_args=()
packages=com.evsaza.utils
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$target/aar-res/$name"
    (cd "$target/aar-res/$name" && unzip -qo "$aar" 2>/dev/null || true)
    if [ -f "$target/aar-res/$name/classes.jar" ]; then
        (cd "$target/aar-classes" && unzip -qo "$target/aar-res/$name/classes.jar")
    fi
    # Test-only AARs (Robolectric's androidx.test) bring no resources of the app's.
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$target/aar-res/$name/res" ] && [ -n "$(ls -A "$target/aar-res/$name/res")" ]; then
        res_args+=(-S "$target/aar-res/$name/res")
        packages=$packages:$(grep -o 'package="[^"]*"' "$target/aar-res/$name/AndroidManifest.xml" | cut -d'"' -f2)
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$packages"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.evsaza.bestface
PROPS
# The files the build compiles: the listed first-commit files, every stand-in and the generated R.
{
    sed -e '/^\s*$/d' -e "s|^|$base/src/main/java/|" "$base/build/main-sources.txt"
    find "$base/stubs/java" "$target/generated-sources/r" -name '*.java'
} > "$target/main-sources.args"
