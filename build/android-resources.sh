#!/usr/bin/env bash
# Android resource step for a Maven build without the Android SDK (Debian's aapt v1).
#
# Runs in generate-sources, after maven-dependency-plugin:build-classpath wrote the AAR
# dependencies, in Maven's resolution order, to target/android/aars-main.txt (compile+runtime)
# and target/android/aars-test.txt (all scopes).
#
#  0. copies src/main/java to target/generated-sources/app without the files not brought into
#     the build yet (the pom's build.excluded), for kotlinc and javac alike
#  1. unpacks every AAR to target/android/aars/<artifactId>-<version>/ and rewrites the bits of
#     aapt2-only syntax in library values XML that aapt v1 rejects
#  2. extracts classes.jar (+ libs/*.jar) of compile/runtime AARs into target/classes and of
#     test-only AARs into target/test-classes
#  3. runs aapt: app res first (highest priority), then the stand-ins' res and every library res/
#     as an overlay, -I Debian's framework-res.apk -> target/android/resources.ap_ + the app's R
#  4. writes an R class for every library package (filtered to the library's R.txt unless the
#     sources use that R) and a full one for each extra package
#  5. writes com/android/tools/test_config.properties for Robolectric's binary resources
#
# Usage: android-resources.sh <basedir> <builddir> <app package> <extra R packages, ':'-separated>
#        [excluded source paths, whitespace-separated]
# Needs: bash, unzip, awk, sed, aapt, /usr/share/android-framework-res/framework-res.apk
set -euo pipefail

BASE=$1
OUT=$2
APP_PKG=$3
EXTRA=${4:-}
set -f; EXCLUDED=(${5:-}); set +f # whitespace-separated paths under src/main/java
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

A=$OUT/android
GEN=$OUT/generated-sources/r
SRC=$OUT/generated-sources/app
TESTRES=$OUT/generated-test-resources/robolectric
mkdir -p "$A/aars" "$OUT/classes" "$OUT/test-classes" "$TESTRES/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }

# ---------------------------------------------------------------------------------------------
# 0: sources

rm -rf "$SRC" && mkdir -p "$SRC"
cp -r "$BASE/src/main/java/." "$SRC/"
for path in "${EXCLUDED[@]}"; do
  [ -n "$path" ] && rm -rf "${SRC:?}/$path"
done

# ---------------------------------------------------------------------------------------------
# 1 + 2: AARs

normalize_res() { # aapt2-only syntax in library values XML -> what aapt v1 accepts
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##'
}

unpack() { # aar -> unpacked dir (re-unpacked only when the .aar is newer than the stamp)
  local aar=$1 dir
  dir=$A/aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    normalize_res "$dir/res"
    touch "$dir/.stamp"
  fi
  echo "$dir"
}

extract_classes() { # unpacked dir, classes dir (marker kept in the classes dir itself)
  local dir=$1 dest=$2 jar marker
  marker=$dest/.aar-extracted/$(basename "$dir")
  [ -f "$marker" ] && [ "$marker" -nt "$dir/.stamp" ] && return 0
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest"
  done
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions" "$dest/META-INF/MANIFEST.MF"
  mkdir -p "$(dirname "$marker")" && touch "$marker"
}

read_cp() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(read_cp "$A/aars-main.txt")
mapfile -t ALL < <(read_cp "$A/aars-test.txt")

RES_ARGS=(-S "$BASE/src/main/res")
[ -d "$BASE/stubs/libs/res" ] && RES_ARGS+=(-S "$BASE/stubs/libs/res")
PKGS=()
PKG_RTXT=()
for aar in "${MAIN[@]}"; do
  dir=$(unpack "$aar")
  extract_classes "$dir" "$OUT/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [[ " ${PKGS[*]-} " != *" $pkg "* ]]; then
    PKGS+=("$pkg")
    PKG_RTXT+=("$([ -f "$dir/R.txt" ] && echo "$dir/R.txt" || true)")
  fi
done
IFS=':' read -ra EXTRA_PKGS <<< "$EXTRA"
for pkg in "${EXTRA_PKGS[@]}"; do
  [ -n "$pkg" ] && PKGS+=("$pkg") && PKG_RTXT+=("")
done

for aar in "${ALL[@]}"; do # test-only AARs: classes only
  [[ " ${MAIN[*]-} " == *" $aar "* ]] && continue
  dir=$(unpack "$aar")
  extract_classes "$dir" "$OUT/test-classes"
done

# aapt v1 rejects forward references (@id/x before the @+id/x that declares it): declare every
# @+id up front in a values file given as the last -S (lowest priority).
IDS=$A/ids-res/values/ids.xml
mkdir -p "$(dirname "$IDS")"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${RES_ARGS[$i]}" --include='*.xml' || true
  done | sed 's#@+id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS"
RES_ARGS+=(-S "$A/ids-res")

# ---------------------------------------------------------------------------------------------
# 3: aapt

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN" && mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" \
  -F "$A/resources.ap_"

# ---------------------------------------------------------------------------------------------
# 4: library R classes, with the app's ids (one resource table). A library gets only the symbols
# in its R.txt, except where the sources use that package's R (old AGP generated full library R
# classes, and code such as com.chad.library.R.id.image relies on it) and for extra packages.

APP_R=$GEN/${APP_PKG//.//}/R.java
STRIPPED=$A/R-stripped.java # app R without javadoc
awk 'c { if ($0 ~ /\*\//) c = 0; next }
     /^[ \t]*\/\*/ { if ($0 !~ /\*\//) c = 1; next }
     /^package / { next }
     { print }' "$APP_R" > "$STRIPPED"

for ((i = 0; i < ${#PKGS[@]}; i++)); do
  pkg=${PKGS[$i]} rtxt=${PKG_RTXT[$i]}
  if [ -z "$rtxt" ] || grep -rqE "(^|[^A-Za-z0-9_.])${pkg//./\\.}\.R([^A-Za-z0-9_]|$)" \
      "$BASE/src/main/java" "$BASE/stubs/libs/java" "$BASE/src/test/java" --include='*.java' --include='*.kt' 2>/dev/null; then
    rtxt=ALL
  fi
  mkdir -p "$GEN/${pkg//.//}"
  {
    echo "package $pkg;"
    awk -v keys="$rtxt" '
      BEGIN { all = (keys == "ALL")
              if (!all) while ((getline l < keys) > 0) { split(l, f, " "); want[f[2] " " f[3]] = 1 } }
      /^[ \t]*@/ { ann = ann $0 "\n"; next }
      /public static final class [a-z]+/ { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t); type = t; print; next }
      inarr { if (keep) print; if ($0 ~ /\};/) inarr = 0; next }
      /public static final int\[\] / { n = $0; sub(/.*int\[\] /, "", n); sub(/[ =].*/, "", n)
        keep = all || ((type " " n) in want); if (keep) printf "%s%s\n", ann, $0; ann = ""
        if ($0 !~ /\};/) inarr = 1; next }
      /public static final int / { n = $0; sub(/.*final int /, "", n); sub(/[ =].*/, "", n)
        if (all || (type " " n) in want) printf "%s%s\n", ann, $0; ann = ""; next }
      { printf "%s%s\n", ann, $0; ann = "" }' "$STRIPPED"
  } > "$GEN/${pkg//.//}/R.java"
done
# androidx.cardview's R is a first-commit source file: no generated one beside it
rm -rf "$GEN/androidx/cardview"
echo "R classes: $APP_PKG + ${#PKGS[@]} library packages"

# ---------------------------------------------------------------------------------------------
# 5: Robolectric (binary resources) reads this from the test classpath

cat > "$TESTRES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$APP_PKG
PROPS
