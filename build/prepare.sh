#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that the dependency plugin copied
# (classes onto the class path, resources to aapt), runs Debian's aapt for R and the resource APK,
# and tells Robolectric where the manifest and that APK are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
explode() { # $1: folder of .aar files, $2: folder that gets their classes
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/exploded/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  return 0
}
explode "$target/aar/main" "$target/classes"
explode "$target/aar/test" "$target/test-classes"

res=() packages=()
for aar in "$target"/aar/main/*.aar; do
  dir=$target/aar/exploded/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.hi.earthonline.livestreetview.liveworldwebcams
PROPS
