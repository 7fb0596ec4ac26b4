#!/usr/bin/env bash
# Called by the build at generate-sources: build-res.sh TARGET FRAMEWORK PACKAGES
# Maven puts no AAR on a class path: unpacks each AAR's classes beside the compiled classes (androidx.test's
# beside the tests), then makes R.java for the app and for every package whose R the files import (one R for
# all, with the AARs' resources) and the resource apk that Robolectric reads.
set -euo pipefail
target=$1 framework=$2 packages=$3
libs=()
# compiled classes start anew each build, so no class of a deleted or renamed source stays on the class path
rm -rf "$target/classes" "$target/test-classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar) dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 1 reads <item type="id">, not <id>, refuses an attribute named twice in one styleable or a format on one of android:, nor knows API 31's lStar
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
      's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/\s*<attr name="android:lStar"\/>//g; s{(<declare-styleable.*?</declare-styleable>)}{my %s; my $b = $1; $b =~ s/(\s*<attr name="([^"]+)"[^>]*\/>)/$s{$2}++ ? "" : $1/ge; $b}gse' {} +
  fi
  case $name in androidx.test.*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && libs+=(-S "$dir/res")
  case $name in androidx.test.*) ;; *) packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml") ;; esac
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" "${libs[@]}" -I "$framework" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.baidu.netdisk
CONF
