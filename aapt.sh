#!/bin/bash
# unpacks the AAR and apklib dependencies: their classes (or sources) into the build, their resources into the app's R and resource apk
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/generated-sources/apklib
S="-S src/main/res"; P=""
for f in $t/aar/*.aar $t/aar/*.apklib; do
  [ -f "$f" ] || continue
  d=$t/aar/$(basename "$f" | sed 's/\.[a-z]*$//'); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/src" ] && cp -r "$d/src/." $t/generated-sources/apklib/
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && find "$d/res" -name "*.xml" -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S="$S -S $d/res"
  [ -n "$pkg" ] && P="$P:$pkg"
done
aapt package -f -m --auto-add-overlay ${P:+--extra-packages ${P#:}} -M src/main/AndroidManifest.xml $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
