#!/usr/bin/env bash
# The Android steps Maven cannot do by itself. exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied the AARs to target/aars (main) and target/aars-test.
#  1. Puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (main AARs) or target/test-classes (test-only AARs).
#  2. Compiles src/main/res together with every AAR's res/ in one aapt run, which writes R.java
#     for the app package and for every library package (all with the same ids) and the
#     resource APK that Robolectric loads (see src/test/resources/com/android/tools/).
set -euo pipefail

BASE=$1            # ${project.basedir}
OUT=$2             # ${project.build.directory}
APP_PACKAGE=$3     # the app's package (R class)
OWN_EXTRA=${4:-}   # further packages of this project that get an R class, colon-separated
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/aapt
APK_DIR=$OUT/aapt
rm -rf "$EXPLODED" "$GEN" "$APK_DIR"
mkdir -p "$EXPLODED" "$GEN" "$APK_DIR" "$OUT/classes" "$OUT/test-classes"

explode() {  # $1 = folder of *.aar, $2 = where their classes go, $3 = list of exploded names
  local aar name jar
  : > "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    mkdir -p "$EXPLODED/$name"
    unzip -qo "$aar" -d "$EXPLODED/$name"
    for jar in "$EXPLODED/$name/classes.jar" "$EXPLODED/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    echo "$name" >> "$3"
  done
}
explode "$OUT/aars" "$OUT/classes" "$EXPLODED/main.list"
explode "$OUT/aars-test" "$OUT/test-classes" "$EXPLODED/test.list"

# aapt (v1) cannot read three things that AAPT2-era AARs contain: the <id name="x"/> short
# form, a format="..." on a re-declared android: attribute inside <declare-styleable>, and an
# @id/x reference to an id that is only declared (@+id/x) later or in another file.
find "$EXPLODED" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge;'
find "$EXPLODED" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 \
  | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'

# Resource folders: the app's first (the first match wins), then each AAR that has resources.
# Every AAR with resources (or an R.txt) gets an R class in its own package.
RES_ARGS=(-S "$BASE/src/main/res")
PACKAGES=()
while read -r name; do
  d=$EXPLODED/$name
  has_res=false
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); has_res=true; fi
  if $has_res || [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then PACKAGES+=("$pkg"); fi
  fi
done < "$EXPLODED/main.list"
EXTRA=$( (printf '%s\n' "${PACKAGES[@]}"; tr ':' '\n' <<< "$OWN_EXTRA") | grep -v '^$' | sort -u | paste -sd: -)

# The manifest is the app's own: library manifests are not merged.
cp "$BASE/src/main/AndroidManifest.xml" "$APK_DIR/AndroidManifest.xml"
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi

CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$APK_DIR/AndroidManifest.xml"
  -I "$FRAMEWORK"
  "${RES_ARGS[@]}" "${ASSETS[@]}"
  --extra-packages "$EXTRA"
  -J "$GEN"
  -F "$APK_DIR/resources.ap_")
printf '%q ' "${CMD[@]}" > "$APK_DIR/aapt-command.txt"
"${CMD[@]}"

# aapt copies every attribute's documentation into each R.java (72 MB for 30 packages here):
# strip the comments, which leaves about 14 MB of constants for kotlinc and javac to read.
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'
# The base library reads the indices of its one-letter styleable k by the attribute's own name
# (R.styleable.q), as its shrunk R class named them; aapt names them k_q: give them both names.
find "$GEN" -name R.java -print0 | xargs -0 perl -pi -e 's{^(\s*public static final int )k_([a-z])\s*=\s*(\d+);}{$1k_$2 = $3;\n$1$2 = $3;}'
