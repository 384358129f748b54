#!/usr/bin/env bash
# Links the app's resources with those of its AARs through Debian's aapt, writing R for
# com.wellerel.tenlib and for each AAR package, and target/resources.ap_ for Robolectric.
# It also puts each AAR's classes.jar contents on the class path (target/classes, and
# target/test-classes for the test-scope AARs). Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for jar in "$target"/aar/*/classes.jar; do unzip -qo "$jar" -d "$target/classes"; done
for jar in "$target"/aar-test/*/classes.jar; do unzip -qo "$jar" -d "$target/test-classes"; done

res_args=()
packages=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ]; then
    # aapt does not take <id name="x"/>; <item type="id" .../> says the same.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
