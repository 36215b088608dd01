#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after the dependency plugin copied the AARs.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/tmp"

# 1. explode each AAR; its classes.jar goes into target/classes (compile scope) or target/test-classes (test scope)
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case $scope in compile) dest=$T/classes ;; *) dest=$T/test-classes ;; esac
  unzip -qo "$dir/classes.jar" -d "$dest"
done

# 2. the assets that the AMap jars open through the asset manager go into the resources apk
assets=$T/assets
rm -rf "$assets" && mkdir -p "$assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$assets"
for jar in "$T"/amap/*.jar; do unzip -qo "$jar" 'assets/*' -d "$T/amap-assets" 2>/dev/null || true; done
[ -d "$T/amap-assets/assets" ] && cp -rn "$T/amap-assets/assets/." "$assets"

# 3. aapt: R.java for the app, the author's library packages and every AAR package (same ids) + binary resources apk
res_args=(-S src/main/res)
for d in "$T"/aar/compile/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T"/aar/compile/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$assets" -I "$FRAMEWORK" \
  --extra-packages "com.ixvinia.android:com.ixvinia.permission:$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. tell Robolectric where the manifest and the compiled resources are
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.melvolor.machine
PROPS
