#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
#  0. the AARs built on the old support library (every AAR that is not androidx.* or material) are jetified
#     by build/Jetify.java (jetifier-processor, copied to target/jetifier) into target/jetified: their classes,
#     res XML and manifest then name androidx, so com.android.support stays out of the build;
#  1. every AAR among the dependencies (copied to target/deps) is unzipped; its classes.jar and libs/*.jar
#     go into target/classes (Maven puts no AAR on a class path), its assets into target/assets;
#  2. Debian's aapt links src/main/res with each AAR's res/ against Debian's framework-res.apk, writes R.java
#     for the app package and for every library package (--extra-packages) into target/generated-sources/r,
#     and the linked resources into target/resources.ap_;
#  3. Robolectric finds them through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
mkdir -p "$T/jetified"
jobs=() aars=()
for f in "$T"/deps/*.aar; do
  case $(basename "$f") in
    androidx.*|com.google.android.material.*) aars+=("$f") ;;
    *) o="$T/jetified/$(basename "$f")"; aars+=("$o"); [ "$o" -nt "$f" ] || jobs+=("$f" "$o") ;;
  esac
done
[ ${#jobs[@]} -eq 0 ] || java -cp "$T/jetifier/*" build/Jetify.java "${jobs[@]}"
res=() pkgs=()
for f in "${aars[@]}"; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes"
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
extra=$(printf '%s\n' "${pkgs[@]}" com.beardedhen.androidbootstrap | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.brabevik.imanganew
PROPS
