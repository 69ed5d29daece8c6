#!/bin/sh
# Compiles res/ of the app and of the unpacked AARs into R.java and a resource APK.
set -e
cd "$(dirname "$0")"
OUT=target/generated-sources/r
mkdir -p $OUT target/aar
RES=""; PKGS=":com.torrono.sdk:com.fenreria.sdk"; [ -d src/main/res ] && RES="-S src/main/res"
for a in target/aar/*.aar; do unzip -o -q "$a" -d "${a%.aar}"; done
for d in target/aar/*/; do
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay -J $OUT -M src/main/AndroidManifest.xml $RES \
  --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
for j in target/aar/*/classes.jar; do [ -f "$j" ] && (mkdir -p target/classes && cd target/classes && jar xf "../../$j"); done
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/target/resources.ap_
android_custom_package=com.android.game
P
