#!/usr/bin/env bash
# AAR files copied by maven-dependency-plugin to target/aar/{main,test}/<groupId>.<artifactId>.aar
# + src/main/res  ->  AAR classes in target/classes | target/test-classes, R.java for the app and each
# AAR package (target/generated-sources/r), target/resources.ap_, and
# target/generated-test-resources/android/com/android/tools/test_config.properties.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AAR=$OUT/aar
GEN=$OUT/generated-sources/r
CFG=$OUT/generated-test-resources/android/com/android/tools

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
JAR=$(command -v jar || echo "${JAVA_HOME:-/usr/lib/jvm/default-java}/bin/jar")

# 0. unzip each AAR into a folder of the same name
for a in "$AAR"/main/*.aar "$AAR"/test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$a"); fi
done

# 1. AAR classes onto the class path (Maven itself puts no AAR on a class path)
unjar() {  # <aar dir> <dest classes dir>
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
for a in "$AAR"/main/*.aar; do [ -f "$a" ] && unjar "${a%.aar}" "$OUT/classes"; done
for a in "$AAR"/test/*.aar; do [ -f "$a" ] && unjar "${a%.aar}" "$OUT/test-classes"; done

# 2. Resource dirs: app first (aapt: leftmost -S wins), then consumers before the libraries they use
#    (design overrides appcompat-v7, as Gradle's merger would order them); test AARs get no R.
RES=(-S "$BASE/src/main/res")
ordered=()
for first in com.android.support.design com.android.support.appcompat-v7; do
  [ -f "$AAR/main/$first.aar" ] && ordered+=("$AAR/main/$first")
done
for a in "$AAR"/main/*.aar; do
  [ -f "$a" ] || continue
  case "$(basename "$a" .aar)" in com.android.support.design|com.android.support.appcompat-v7) continue;; esac
  ordered+=("${a%.aar}")
done
PKGS=()
for d in "${ordered[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$GEN"; mkdir -p "$GEN" "$CFG"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$OUT/resources.ap_"

# 3. Robolectric (binary resources mode) reads this from the test class path
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.pede.emoney
PROPS
