#!/bin/bash
# Run by the build in target/: unpacks each AAR's classes where javac and the tests see them, then Debian's aapt
# builds R for the app and each library and the resource apk that Robolectric loads (test_config.properties).
set -e
BASE=$(cd .. && pwd)
rm -rf aar gen; mkdir -p aar gen classes/com/android/tools
RES=''; PKG=''; SEP=''
for a in aars/*.aar; do
  d=aar/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes -x 'META-INF/*'; done
  [ ! -d $d/res ] || RES="$RES -S $d/res"
  PKG="$PKG$SEP$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; SEP=:
done
aapt package -f -m --auto-add-overlay -M $BASE/src/main/AndroidManifest.xml -S $BASE/src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_ --extra-packages $PKG
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.oblario.apps.kingcash\n' \
  $BASE/src/main/AndroidManifest.xml $PWD/resources.ap_ > classes/com/android/tools/test_config.properties
