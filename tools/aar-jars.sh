#!/usr/bin/env bash
# Lets plain Maven compile and test against Android libraries shipped as AARs.
# Maven resolves an AAR's POM and its transitive dependencies fine, but it puts no AAR on a class
# path, and many POMs name AARs without <type>aar</type>, so Maven asks for a G:A:V.jar that the
# registry doesn't have. This script, run before Maven (idempotent, a few seconds once done):
#  1. asks Maven (with .mvn/aar-handler active, which maps <type>aar</type> to G:A:V.jar) to resolve
#     the project's test class path, and takes the G:A:V.jar it could not find;
#  2. for each of those whose POM says <packaging>aar</packaging>: fetches the .aar (one mvn call, run
#     from tools/aar-fetch where the handler is off) and writes its classes.jar (merged with libs/*.jar;
#     empty for a Kotlin Multiplatform root) into the local repository as G:A:V.jar;
#  3. repeats until the class path resolves, then unpacks each AAR's res/, AndroidManifest.xml and
#     R.txt under target/aars/<groupId>/<artifactId>/ and lists them in target/aars/aars.txt for aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
REPO=${MAVEN_REPO_LOCAL:-$HOME/.m2/repository}   # set it to use another local repository
RL=(); [ -n "${MAVEN_REPO_LOCAL:-}" ] && RL=(-Dmaven.repo.local="$MAVEN_REPO_LOCAL")
OUT=$ROOT/target/aars
DEP=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
mkdir -p "$OUT"
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT

gavdir() { local g=$1 a=$2 v=$3; echo "$REPO/${g//.//}/$a/$v"; }

fetch_aars() {  # stdin: g:a:v lines; downloads their .aar files in one Maven call
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version>'
    echo "<repositories><repository><id>expo-npm</id><url>file://$ROOT/node_modules/.maven-repo</url></repository></repositories><dependencies>"
    while IFS=: read -r g a v c; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>${c:+<classifier>$c</classifier>}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > "$ROOT/tools/aar-fetch/pom.xml"
  (cd "$ROOT/tools/aar-fetch" && mvn -B -q "${RL[@]}" $DEP:resolve -DexcludeTransitive=true >/dev/null) || { cat "$ROOT/tools/aar-fetch/pom.xml"; exit 1; }
  rm -f "$ROOT/tools/aar-fetch/pom.xml"
}

install_classes() {  # g a v [classifier]: AAR's classes as G:A:V[:classifier].jar in the local repository
  local d; d=$(gavdir "$1" "$2" "$3"); local f="$2-$3${4:+-$4}"; local aar="$d/$f.aar" jar="$d/$f.jar"
  rm -rf "$tmp/x" "$tmp/c"; mkdir -p "$tmp/x" "$tmp/c"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp/x" >/dev/null 2>&1 || true
  if [ -f "$tmp/x/classes.jar" ] && ! ls "$tmp"/x/libs/*.jar >/dev/null 2>&1; then
    cp "$tmp/x/classes.jar" "$jar"
  else
    for j in "$tmp/x/classes.jar" "$tmp"/x/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$tmp/c" >/dev/null 2>&1; done
    rm -f "$tmp/c/META-INF/MANIFEST.MF"
    jar cf "$jar" -C "$tmp/c" .
  fi
  rm -f "$jar.lastUpdated"
  echo "$f.jar>=" >> "$d/_remote.repositories"   # 'installed locally': usable whatever repository asks
}

for round in 1 2 3 4; do
  if mvn -B "${RL[@]}" $DEP:list -DoutputFile="$OUT/list.txt" -DoutputAbsoluteArtifactFilename=false > "$tmp/log" 2>&1; then
    ok=1; break; fi
  ok=0
  { grep -E 'could not be resolved|Could not find artifact|was not found in' "$tmp/log" || true; } | sed 's/for project [^ ]*//' \
    | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar(:[A-Za-z0-9_.+-]+)?:[0-9][A-Za-z0-9_.+-]*' \
    | awk -F: 'NF==4{print $1":"$2":"$4":"} NF==5{print $1":"$2":"$5":"$4}' | sort -u > "$tmp/missing" || true
  : > "$tmp/aars"
  while IFS=: read -r g a v c; do
    pom="$(gavdir "$g" "$a" "$v")/$a-$v.pom"
    # an AAR by its POM, or a classifier variant (react-android: POM packaging pom, files -release.aar, -debug.aar)
    if [ -f "$pom" ] && { grep -q '<packaging>aar</packaging>' "$pom" || [ -n "$c" ]; }; then echo "$g:$a:$v:$c" >> "$tmp/aars"
    else echo "aar-jars: cannot resolve $g:$a:$v and it is not an AAR" >&2; fi
  done < "$tmp/missing"
  if [ ! -s "$tmp/aars" ]; then grep ERROR "$tmp/log" | head -20 >&2; exit 1; fi
  fetch_aars < "$tmp/aars"
  while IFS=: read -r g a v c; do install_classes "$g" "$a" "$v" "$c"; done < "$tmp/aars"
  echo "aar-jars: round $round: put the classes of $(wc -l < "$tmp/aars") AARs into $REPO"
done
[ "$ok" = 1 ] || { grep ERROR "$tmp/log" | head -20 >&2; exit 1; }

# every AAR on the resolved class path (a POM with <packaging>aar</packaging>), for its resources
grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:(jar|aar)(:[A-Za-z0-9_.+-]+)?:[0-9][^: ]*:[a-z]+' "$OUT/list.txt" \
  | awk -F: 'NF==5{print $1":"$2":"$4"::"$3} NF==6{print $1":"$2":"$5":"$4":"$3}' | sort -u > "$tmp/all"
: > "$OUT/aars.txt"; : > "$tmp/need"
while IFS=: read -r g a v c t; do
  d=$(gavdir "$g" "$a" "$v")
  [ "$t" = aar ] || grep -qs '<packaging>aar</packaging>' "$d/$a-$v.pom" || continue
  echo "$g:$a:$v:$c" >> "$OUT/aars.txt"
  [ -f "$d/$a-$v${c:+-$c}.aar" ] || echo "$g:$a:$v:$c" >> "$tmp/need"
done < "$tmp/all"
[ -s "$tmp/need" ] && fetch_aars < "$tmp/need"
while IFS=: read -r g a v c; do
  res="$OUT/$g/$a"; [ "$(cat "$res/.done" 2>/dev/null)" = "$v:$c" ] && continue   # redo when the version changes
  rm -rf "$res"; mkdir -p "$res"
  unzip -qo "$(gavdir "$g" "$a" "$v")/$a-$v${c:+-$c}.aar" 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$res" >/dev/null 2>&1 || true
  # aapt (v1) does not know aapt2's <id name="x"/> in values: write it the old way
  find "$res" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
  echo "$v:$c" > "$res/.done"
done < "$OUT/aars.txt"
echo "aar-jars: $(wc -l < "$OUT/aars.txt") AARs on the class path; resources under target/aars"
