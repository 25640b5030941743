#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths and
# compiles the app's resources with theirs: R.java for every package and the resource package
# that Robolectric loads (target/resources.ap_). Called by the pom with the target SDK.
set -euo pipefail
cd "$(dirname "$0")/.."
sdk=$1
t=target
rm -rf $t/aars/unpacked && mkdir -p $t/aars/unpacked $t/classes $t/test-classes $t/generated-sources/aapt
res=() packages=()
for aar in $t/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aars/unpacked/$name
  classes=$t/classes
  [ -f "$t/aars/main/$name.aar" ] || classes=$t/test-classes
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ "$classes" = $t/classes ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version "$sdk" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/aapt -F $t/resources.ap_
