#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied on the class paths, then runs aapt to make R.java
# and the resource package that Robolectric reads. Called by the pom in generate-sources.
set -euo pipefail
target=$1
framework=$2

unpack() { # $1: folder of AARs, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # aapt v1 reads no <id name="x"/> among values
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} + 2>/dev/null || true
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack "$target/aar-main" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

# The app's res first: the leftmost -S wins. Only the androidx libraries' resources are used at run time.
args=(-S src/main/res)
# The game's assets and the tests' ones, in the one package Robolectric reads
rm -rf "$target/assets" && mkdir -p "$target/assets"
for dir in src/main/assets src/test/assets; do
    if [ -d "$dir" ]; then cp -r "$dir"/. "$target/assets"; fi
done
args+=(-A "$target/assets")
packages=()
for aar in "$target"/aar-main/androidx.*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${args[@]}" -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$extra"
