#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin has copied the AAR dependencies into target/aar/{main,test}.
#  1. unpacks every AAR; puts its classes.jar (and libs/*.jar) into target/classes
#     (main AARs) or target/test-classes (test-only AARs such as androidx.test:monitor),
#     because Maven puts no AAR on a class path;
#  2. runs Debian's aapt over the app's res/ plus every AAR's res/ to make
#     R.java for the app package and for every library package, and the
#     compiled resources (resources.ap_) that Robolectric loads in binary mode.
set -euo pipefail

BASE=${1:?usage: android-resources.sh <project.basedir> [target dir]}
T=${2:-$BASE/target}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

UNPACKED=$T/aar-unpacked
rm -rf "$UNPACKED" "$T/generated-sources/r" "$T/android"
mkdir -p "$UNPACKED" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"

res_args=()
packages=()
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$UNPACKED/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # unzip exits 11 when the -x pattern matches nothing: that is fine
      unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
    [ "$scope" = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
  done
done

# unique library packages, colon separated
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

# The app's res/ comes first: with several -S, the first one wins and later ones
# are overlays (--auto-add-overlay adds what only they define).
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/android/resources.ap_"
