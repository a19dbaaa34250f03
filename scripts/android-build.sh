#!/bin/sh
# Prepares the Android parts that Maven can't: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes; androidx.test's monitor on the test class
# path), links the app's resources with theirs through Debian's aapt (R for the app and for each
# library package) and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T="$PWD/target"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=""
PKGS=""
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  # Robolectric's own AARs go on the test class path only.
  case "$name" in monitor-*|espresso-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  mkdir -p "$out"
  if [ ! -f "$out/.aar-$name" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j")
    done
    rm -rf "$out/META-INF"
    touch "$out/.aar-$name"
  fi
  case "$name" in monitor-*|espresso-*) continue ;; esac
  [ -d "$dir/res" ] && RES="$RES -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  PKGS="$PKGS${PKGS:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I "$FW" -J "$T/generated-sources/r" --extra-packages "$PKGS" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=seldelix.modeafrique
PROPS
