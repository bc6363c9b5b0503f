#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): what the Android Gradle plugin would do.
# - unpacks each AAR that maven-dependency-plugin copied to target/aars/{main,test}, putting its classes
#   where javac, kotlinc and surefire see them (target/classes, target/test-classes);
# - runs Debian's aapt over src/main/res and every AAR's res: R.java for the app and for each library
#   package, and the resources APK that Robolectric loads (named in test_config.properties).
set -euo pipefail
base=$1
framework=$2
target=$base/target
work=$target/aar-unpacked
gen=$target/generated-sources/r
manifest=$base/src/main/AndroidManifest.xml
# The R packages the code imports besides the manifest's own
extra=com.ixdarex.android.apps.nativemobilevalet:com.ixdarex.android.apps.mobilevalethelper:butterknife:pub.devrel.easypermissions

rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
[ -d "$base/src/main/assets" ] && res_args+=(-A "$base/src/main/assets")
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$out"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && extra=$extra:$pkg
    fi
  done
done

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$pkg
PROPS
