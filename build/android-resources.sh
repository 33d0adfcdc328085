#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar (runtime) and
# target/aar-test (test only), puts their classes on the class path, and runs Debian's aapt once
# over the app's resources and theirs to generate every R class the code needs.
set -euo pipefail
framework_res="$1"
target="$PWD/target"

unpack() { # $1: folder of AAR folders, $2: where their classes go
    local dir
    for dir in "$1"/*/; do
        [ -d "$dir" ] || continue
        local aar
        aar=$(ls "$dir"*.aar 2>/dev/null | head -n 1) || true
        [ -n "$aar" ] || continue
        rm -rf "$dir/x" && mkdir -p "$dir/x"
        unzip -qo "$aar" 'AndroidManifest.xml' 'R.txt' 'classes.jar' 'libs/*.jar' 'res/*' -d "$dir/x" 2>/dev/null || true
        # AAR values are written for aapt2; Debian's aapt (Android 10) needs these two changes.
        if [ -d "$dir/x/res" ]; then
            find "$dir/x/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's/<id name=/<item type="id" name=/g' \
                -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g'
        fi
        local jar
        for jar in "$dir/x/classes.jar" "$dir"/x/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -qqo "$jar" -x 'META-INF/MANIFEST.MF' -d "$2" >/dev/null || [ $? -eq 11 ]
            fi
        done
    done
}

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res_args=(-S src/main/res)
packages="app.shared.res:lib.common.config:com.talnemex.appmetrica"
for dir in "$target"/aar/*/x; do
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    "${res_args[@]}" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.talnemex.smartphone
PROPS
