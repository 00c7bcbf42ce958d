#!/usr/bin/env bash
# Build step for the Android parts that Maven has no plugin for: puts the classes of every AAR that
# Maven copied into target/aar on the class paths, links the app's and the libraries' resources
# and the page assets that Maven unpacked into target/assets with Debian's aapt (R.java and the
# resources apk), and tells Robolectric where they are.
set -euo pipefail
base=$1
framework=$2
t=$base/target
out=$t/aar-unpacked
gen=$t/generated-sources/r
mkdir -p "$out" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

res_args=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 rejects a format= on attributes of the android: namespace (constraintlayout's res).
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -i -E 's/<attr format="[^"]*" (name="android:[A-Za-z_]+")/<attr \1/g' "$dir/res/values/values.xml"
    fi
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
  for lib in "$dir"/libs/*.jar; do
    [ -f "$lib" ] && unzip -q -o "$lib" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done

extra=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget
extra=$extra:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.recyclerview
extra=$extra:androidx.transition:androidx.viewpager2:com.bumptech.glide:com.google.android.gms.common
extra=$extra:com.google.android.material:com.getkeepsafe.taptargetview

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$t/assets" \
  -I "$framework" -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lorririx.manjeneponto
PROPS
