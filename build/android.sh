#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# unpacks each AAR (classes into target/classes, or target/test-classes for test-only ones),
# links the app's and the AARs' resources with Debian's aapt v1 into one resource apk,
# generates R for the app and every library package, and writes Robolectric's test_config.properties.
# Arguments: framework-res.apk, the main AARs and all test-scope AARs (each list ':'-separated).
set -euo pipefail
framework=$1
IFS=: read -r -a main_aars <<< "${2:-}"
IFS=: read -r -a test_aars <<< "${3:-}"
target=target
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, classes dir
  local dir="$target/aars/$(basename "$1" .aar)"
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    if [[ -d $dir/res ]]; then # what aapt v1 rejects in AAR res, rewritten without changing meaning
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' >/dev/null
  done
  return 0
}

res_args=() packages=()
for aar in "${main_aars[@]}"; do
  [[ -n $aar ]] || continue
  unpack "$aar" "$target/classes"
  dir="$target/aars/$(basename "$aar" .aar)"
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "${test_aars[@]}"; do
  [[ -n $aar && ! " ${main_aars[*]} " =~ " $aar " ]] && unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.quaronix.hivemobile
EOF
