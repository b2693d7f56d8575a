#!/usr/bin/env bash
# Compile the app's manifest + res/ together with every AAR's res/ (unpacked by tools/aar-jars.sh)
# into R.java files (the app's package and each AAR's package, same ids) and a resources .ap_ file
# (with src/main/assets) that Robolectric loads in binary mode. Debian's aapt (v1) against Debian's framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target; AARS=$OUT/aars
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "aapt.sh: needs Debian packages aapt and android-framework-res" >&2; exit 1; }
[ -f "$AARS/aars.txt" ] || { echo "aapt.sh: run tools/aar-jars.sh first" >&2; exit 1; }
res_args=(-S src/main/res); pkgs=()
while IFS=: read -r g a v c; do
  d=$AARS/$g/$a
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ] && [ -d "$d/res" ]; then pkgs+=("$p"); fi
done < "$AARS/aars.txt"
# Debian's framework-res.apk is Android 10's: attributes that newer AARs use (android:lStar,
# android:clipToOutline, ...) are unknown to it, and aapt stops on them. Drop those uses from the
# unpacked AAR res (in place, idempotent); see the notes for what that costs.
aapt dump resources "$FRAMEWORK" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > "$AARS/framework-attrs.txt"
grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=)' "$AARS"/*/*/res 2>/dev/null \
  | sed -E 's/^name="android:|^android://; s/[="]+$//' | sort -u | comm -23 - "$AARS/framework-attrs.txt" > "$AARS/dropped-attrs.txt" || true
while read -r attr; do
  grep -rlE "android:$attr\b" "$AARS"/*/*/res | xargs -r perl -0pi \
    -e "s#<item name=\"android:$attr\"[^>]*>[^<]*</item>##g;" \
    -e "s#<attr name=\"android:$attr\"[^>]*/>##g;" \
    -e "s#\\s+android:$attr=\"[^\"]*\"##g"
done < "$AARS/dropped-attrs.txt"
# ... and framework resources new since Android 10 (@android:color/system_accent1_100,
# @android:dimen/system_app_widget_background_radius, ...): put a plain value in their place.
aapt dump resources "$FRAMEWORK" | grep -oE 'spec resource 0x[0-9a-f]+ android:[a-z]+/[A-Za-z0-9_.]+' | awk '{print $4}' | sort -u > "$AARS/framework-res.txt"
grep -rhoE '@android:[a-z]+/[A-Za-z0-9_.]+' "$AARS"/*/*/res 2>/dev/null | sed 's/^@//' | sort -u | comm -23 - "$AARS/framework-res.txt" > "$AARS/replaced-res.txt" || true
while read -r ref; do
  case "$ref" in
    android:color/*) val='#FF808080' ;;
    android:dimen/*) val='16dp' ;;
    *) echo "aapt.sh: $ref is not in $FRAMEWORK and has no stand-in" >&2; exit 1 ;;
  esac
  grep -rlF "@$ref" "$AARS"/*/*/res | xargs -r sed -i -E "s%@$ref([^A-Za-z0-9_.]|\$)%$val\1%g"
done < "$AARS/replaced-res.txt"
# ... and one attribute value new since Android 10 (API 30's "always" cutout mode): its nearest older value.
grep -rl 'windowLayoutInDisplayCutoutMode">' "$AARS"/*/*/res 2>/dev/null | xargs -r perl -0pi -e 's#(windowLayoutInDisplayCutoutMode">\s*)always#${1}shortEdges#g'
[ -s "$AARS/replaced-res.txt" ] && echo "aapt.sh: replaced $(wc -l < "$AARS/replaced-res.txt") framework refs unknown to Android 10 by stand-ins"
[ -s "$AARS/dropped-attrs.txt" ] && echo "aapt.sh: dropped unknown framework attrs: $(paste -sd' ' "$AARS/dropped-attrs.txt")"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# The app's manifest with the AARs' permissions, components and meta-data merged in, as Gradle would.
manifests=()
while IFS=: read -r g a v c; do [ -f "$AARS/$g/$a/AndroidManifest.xml" ] && manifests+=("$AARS/$g/$a/AndroidManifest.xml"); done < "$AARS/aars.txt"
manifests+=(node_modules/expo-modules-core/android/src/main/AndroidManifest.xml)  # compiled from source, not an AAR
python3 tools/merge-manifest.py src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml" "${manifests[@]}"
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" "${res_args[@]}" -A src/main/assets -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
echo "aapt.sh: $(find "$OUT/generated-sources/r" -name R.java | wc -l) R.java, $(du -k "$OUT/resources.ap_" | cut -f1) KiB .ap_, ${#pkgs[@]} AAR res dirs"
# Gradle writes a BuildConfig for expo-modules-core (compiled from node_modules); write the same here.
core=node_modules/expo-modules-core/package.json
if [ -f "$core" ]; then
  v=$(grep -m1 -oE '"version": *"[^"]+"' "$core" | cut -d'"' -f4)
  mkdir -p "$OUT/generated-sources/r/expo/modules"
  printf 'package expo.modules;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n  public static final String EXPO_MODULES_CORE_VERSION = "%s";\n  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;\n}\n' "$v" \
    > "$OUT/generated-sources/r/expo/modules/BuildConfig.java"
fi
# stubs/pika is compiled by javac after kotlinc; a copy left from an earlier build would hide pika-api's
# isIntrospectable from kotlinc.
rm -f "$OUT/classes/io/github/lukmccall/pika/IsIntrospectableKt.class"
