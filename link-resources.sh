#!/usr/bin/env bash
# Puts the classes of the androidx AARs in target/classes and links their resources
# with the app's through Debian's aapt into target/resources.ap_, with their R classes.
set -e
shopt -s nullglob
cd target
rm -rf res gen && mkdir -p res gen classes
for aar in aar/*.aar; do
  lib=$(basename "$aar" .aar)
  rm -rf x && unzip -qo "$aar" -d x
  [ -f x/classes.jar ] && unzip -qo x/classes.jar -d classes -x 'META-INF/*'
  for f in x/res/*/*; do
    dir=res/$(basename "$(dirname "$f")") && mkdir -p "$dir"
    case $dir in */values*) cp "$f" "$dir/$lib-$(basename "$f")" ;; *) cp "$f" "$dir/" ;; esac
  done
done
rm -rf x
find res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/; /android:lStar/d' {} +
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res -S res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ -J gen \
  --custom-package androidx.appcompat --extra-packages androidx.core:androidx.activity:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.appcompat.resources
javac -nowarn -d classes $(find gen -name '*.java')
