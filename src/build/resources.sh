#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root. Unpacks the AARs that
# maven-dependency-plugin copied to target/aars, putting their classes into target/classes,
# writes the raw word lists with TrieBuilder, and runs Debian's aapt: R.java and the resource
# apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-res"
mkdir -p "$t/aar" "$t/classes" "$t/generated-res/raw" "$t/generated-sources/r"

res=() packages=()
for aar in "$t"/aars/*.aar; do
  dir="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# Debian's wamerican list, lowercase a-z words only, split into one raw list per first letter.
grep -x '[a-z]*' /usr/share/dict/american-english > "$t/wordlist.txt"
java src/main/java/com/garvitia/makewords/dict/tools/TrieBuilder.java \
  "$t/wordlist.txt" "$t/generated-res/raw" > /dev/null

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S "$t/generated-res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
