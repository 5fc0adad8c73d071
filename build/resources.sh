#!/usr/bin/env bash
# Part of the Maven build (exec-maven-plugin, generate-sources):
# unpacks each AAR that maven-dependency-plugin copied to target/aars, puts its classes.jar onto the class path (target/classes), packages
# src/main/res, the AARs' res/ and src/main/assets with Debian's aapt into target/resources.ap_,
# generates R classes for the AARs' packages only (the app's own R classes are the given ones),
# unpacks the apklibs beside them (their sources are compiled by Maven, their res/ is packaged),
# and writes the test_config.properties through which Robolectric loads the resources.
set -euo pipefail
base=$1 target=$2 framework_res=$3
aars=$target/aars
gen=$target/generated-sources/aapt
aar_r=$target/generated-sources/aar-r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$aar_r"

res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar"); }
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# apklibs: their src/ is a source root of the pom, less what does not compile against SDK 35 (FloatMath); their res/ goes to aapt
for apklib in "$aars"/*.apklib; do
  [ -e "$apklib" ] || continue
  dir=${apklib%.apklib}
  [ "$dir" -nt "$apklib" ] || { rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$apklib" && rm -f \
    src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java); }
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework_res" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_" -J "$gen"

# Fail when an id that aapt assigned differs from the given R's
python3 "$base/build/resource_ids.py" check "$gen/com/easy/wed/R.java"

# The R classes of packages that have no given R (the AARs')
rm -rf "$aar_r" && mkdir -p "$aar_r"
for pkg in "${packages[@]}"; do
  rel=${pkg//./\/}
  if [ -f "$gen/$rel/R.java" ] && [ ! -f "$base/src/main/java/$rel/R.java" ]; then
    mkdir -p "$aar_r/$rel" && cp "$gen/$rel/R.java" "$aar_r/$rel/R.java"
  fi
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.easy.wed
PROPS
