#!/bin/bash
# Run by Maven in target/: unpacks the copied aar libraries, puts their classes into
# target/classes and makes R for the app and for every library that has resources.
set -e
res=()
packages=()
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p generated-sources/r
main=../src/main
aapt package -f -m --auto-add-overlay -M $main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S $main/res "${res[@]}" -A $main/assets \
    -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
