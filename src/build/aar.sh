#!/usr/bin/env bash
# Unpacks the AAR dependencies listed by maven-dependency-plugin and runs Debian's aapt once over the app's res and
# every AAR's res: it writes R.java for the app and each library package, and the resource package Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
x=$target/aar-x
rm -rf "$x" "$target/generated-sources/r"
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=() packages=()
unpack() { # list-file class-dir
    local list=$1 out=$2
    [ -s "$list" ] || return 0
    tr ":" "\n" < "$list" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        d=$x/$(basename "$aar" .aar)
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
        echo "$d"
    done
}
main_dirs=$(unpack "$target/aar-main.txt" "$target/classes")
unpack "$target/aar-test.txt" "$target/test-classes" > /dev/null
for d in $main_dirs; do
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$p" ] && packages+=("$p")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"
# A generated R.java that the tree also holds by hand is moved aside, out of reach of the compiler's exclude pattern.
(cd "$target/generated-sources/r" && find . -name R.java) | while read -r r; do
    if [ -f "$base/src/main/java/$r" ]; then
        mkdir -p "$target/generated-sources/r/hand-written-r-replaced/$(dirname "$r")"
        mv "$target/generated-sources/r/$r" "$target/generated-sources/r/hand-written-r-replaced/$r"
    fi
done
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.cart.foodesoft
PROPS
