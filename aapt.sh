#!/usr/bin/env bash
# Build step run by Maven (process-sources): unpacks each AAR library, puts its classes on the class
# path (target/classes), makes R for the app and the libraries with resources through Debian's aapt,
# and writes the config by which Robolectric finds the manifest and the resources.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/res.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.land.my.mylandpro\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/res.apk" > $t/test-classes/com/android/tools/test_config.properties
