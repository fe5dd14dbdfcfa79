#!/bin/bash
# Compiles src/main/res with the AARs' resources: writes R.java for the app and the support
# packages, and the resources apk that Robolectric loads; unpacks the AARs' classes.
set -e
cd "$(dirname "$0")/target"
res=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.apk
android_custom_package=com.welvonex.edelweiss
END
