#!/usr/bin/env bash
# Links src/main/res with the libraries' resources: writes every R class the code imports and the resource APK that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/app/target
packages=com.fenrivan.framework:com.fenrivan.customviews:com.fenrivan.beanview:com.fenrivan.sqlandconnction:com.fenrivan.baidumap:altavan.dhcc.com.react_base_module
res=(-S "$root/src/main/res")
for lib in "$root"/aar/target/*/; do
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    res+=(-S "$lib/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  fi
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.fenrivan.ygeh.biz\n' \
  "$out/resources.ap_" "$root/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
