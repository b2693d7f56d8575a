#!/usr/bin/env bash
# Fetches each npm package that package.json names, alone (no dependency tree: the build uses only
# their Android sources and prebuilt AARs), unpacks it under node_modules/<name>/ and merges the
# AARs they ship (package/local-maven-repo) into node_modules/.maven-repo, a file repository the
# pom names. Idempotent: a package already unpacked at its version is skipped.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p node_modules/.maven-repo
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
node -e 'for (const [n, v] of Object.entries(require("./package.json").dependencies)) console.log(n + "@" + v)' |
while read -r spec; do
  name=${spec%@*}; version=${spec##*@}; dir=node_modules/$name
  if [ -f "$dir/package.json" ] && grep -q "\"version\": *\"$version\"" "$dir/package.json"; then continue; fi
  tgz=$(cd "$tmp" && npm pack --silent "$spec" | tail -1)
  rm -rf "$dir"; mkdir -p "$dir"
  tar xzf "$tmp/$tgz" -C "$dir" --strip-components=1
  if [ -d "$dir/local-maven-repo" ]; then cp -r "$dir/local-maven-repo/." node_modules/.maven-repo/; fi
  echo "npm-android: $spec"
done
# The POMs of Expo's AARs name react-android without a version (Gradle's React Native plugin fills it
# in), and Maven would then drop their dependencies: name the artifact the pom builds with.
rn=$(grep -oE '<react.native.version>[^<]+' pom.xml | cut -d'>' -f2)
find node_modules/.maven-repo -name '*.pom' -exec grep -l '<artifactId>react-android</artifactId>' {} + | while read -r pom; do
  perl -0pi -e "s#<artifactId>react-android</artifactId>(?!\s*<version>)#<artifactId>react-android</artifactId><version>$rn</version><type>aar</type><classifier>release</classifier>#g" "$pom"
done
