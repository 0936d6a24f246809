#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks the AAR libraries that Maven copied to
# target/aars, puts their classes on the class path (target/classes), compiles src/main/res and the
# libraries' res with Debian's aapt into R.java and a resources apk, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aar
mkdir -p $A $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); [ -d $A/$n ] || { mkdir -p $A/$n; unzip -qo "$f" -d $A/$n; }
done
# androidx first, so that support 28's copies of the classes both hold win
for d in $(ls -d $A/androidx.* $A/android.arch.* $A/org.* $A/com.tencent.* $A/com.blankj.* $A/com.github.* $A/com.jakewharton.* $A/com.android.*); do
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
done
S=""; P=""
for n in com.android.support.appcompat-v7 com.android.support.design com.android.support.support-compat \
         com.android.support.coordinatorlayout com.android.support.support-media-compat com.android.support.transition \
         com.android.support.cardview-v7 com.android.support.recyclerview-v7 com.blankj.utilcode com.github.bumptech.glide.glide; do
  d=$(ls -d $A/$n-[0-9]*); S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
P="${P#:}:androidx.appcompat:androidx.core:androidx.coordinatorlayout"
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$P" \
  -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zalranex.haidouyc
PROPS
