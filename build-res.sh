#!/usr/bin/env bash
# Run by the Maven build (generate-sources): takes the AARs that maven-dependency-plugin copied to
# target/aars apart, puts their classes on the class paths, and compiles the app's and the AARs'
# resources with aapt into target/resources.ap_ (read by Robolectric) and R classes.
# Usage: build-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)

unpack() { # <aar dir> <classes dir>
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar" classes.jar res AndroidManifest.xml 2>/dev/null || true)
            # Debian's aapt is aapt1 with API 29 framework resources.
            if [ -d "$dir/res" ]; then
                find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr name="android:lStar"\s*/>##g' {} +
            fi
        fi
        if [ -f "$dir/classes.jar" ]; then
            (cd "$2" && jar xf "$dir/classes.jar")
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

resdirs=(-S "$base/src/main/res")
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
for dir in "$target"/aars/main/*/; do
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id -J "$gen" \
    -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" -I "$framework" \
    -F "$target/resources.ap_" --extra-packages "$packages"

# The R classes that the sources already hold are the ones compiled, with their own values.
(cd "$gen" && find . -name R.java) | while read -r r; do
    if [ -e "$base/src/main/java/$r" ] || [ -e "$base/stubs/$r" ]; then
        rm "$gen/$r"
    fi
done
