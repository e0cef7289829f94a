#!/bin/sh
# Run by pom.xml: unpacks the AARs into target/classes, links all resources with aapt, compiles each
# library's R (the app's own is R.java) and tells Robolectric where the manifest and resources are.
set -e
T=$PWD/target
mkdir -p $T/classes/com/android/tools $T/gen $T/r
S=""
for f in $T/aar/*.aar; do
  d=$T/aars/$(basename $f .aar)
  rm -rf $d && mkdir -p $d && unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  if [ -d $d/res ]; then
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' -e '/"android:lStar"/d' {} +
    S="$S -S $d/res"
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/gen
for d in $T/aars/*; do
  [ -s $d/R.txt ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  mkdir -p $T/r/$p
  sed "s/^package .*;/package $p;/" $T/gen/R.java > $T/r/$p/R.java
done
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $PWD/src/main/AndroidManifest.xml $T/resources.ap_ \
  > $T/classes/com/android/tools/test_config.properties
