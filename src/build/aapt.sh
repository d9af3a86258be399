#!/usr/bin/env bash
# Android resource/AAR step for a plain-Maven build. Run by exec-maven-plugin in generate-sources,
# cwd = ${project.basedir}.  Needs: aapt, android-framework-res (Debian), unzip, java.
#   $1 = framework-res.apk for aapt -I
#   $2 = class path holding jetifier-processor (exec-maven-plugin <classpath/> + includePluginDependencies)
#   $3 = Maven's local repository (${settings.localRepository})
# In : target/aars.txt       ':'-separated AAR files, compile scope (maven-dependency-plugin build-classpath)
#      target/test-aars.txt  ':'-separated AAR files, test scope (androidx.test:monitor, espresso-idling-resource)
# Out: target/classes/         <- classes.jar + libs/*.jar of every compile AAR (=> compile AND test class path)
#      target/test-classes/    <- classes.jar of every test AAR                 (=> test class path)
#      target/generated-sources/r/**/R.java  R of the app + one R per AAR package (--extra-packages)
#      target/resources.ap_    compiled resources + binary manifest, loaded by Robolectric (binary resources)
#      target/test-classes/com/android/tools/test_config.properties  tells Robolectric where they are
set -euo pipefail
FRAMEWORK_RES=${1:?usage: aapt.sh framework-res.apk jetifier-classpath local-repo}
JETIFIER_CP=${2:?usage: aapt.sh framework-res.apk jetifier-classpath local-repo}
REPO=${3:?usage: aapt.sh framework-res.apk jetifier-classpath local-repo}
T=target
X=$T/aar-x                      # unpacked (and jetified) AARs
GEN=$T/generated-sources/r
rm -rf "$GEN" "$X"
mkdir -p "$GEN" "$X" "$T/classes" "$T/test-classes/com/android/tools"

aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }
rel() { local r=${1#"$REPO"/}; echo "${r%/*}"; }    # .../androidx/core/core/1.3.0/core-1.3.0.aar -> androidx/core/core/1.3.0
dirname_of() { local r; r=$(rel "$1"); echo "${r//\//_}"; }
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# 1. Jetify third-party AARs still compiled against the old support library (e.g. SmartRefreshLayout 2.x).
#    androidx.* and material are skipped: androidx.core deliberately keeps some android.support.v4.* classes.
#    Libraries already on AndroidX (glide, flexbox) are copied unchanged by jetifier.
declare -A src=()
jet=()
for aar in $(aars "$T/aars.txt"); do
  n=$(dirname_of "$aar"); src[$n]=$aar
  case $(rel "$aar") in androidx/*|com/google/android/material/*) ;;
    *) jet+=("$aar" "$X/$n.aar"); src[$n]=$X/$n.aar ;; esac
done
if [ ${#jet[@]} -gt 0 ]; then java -cp "$JETIFIER_CP" src/build/Jetify.java "${jet[@]}"; fi

# 2. Unpack compile AARs: classes -> target/classes, res/ -> aapt (-S, app first: leftmost wins),
#    manifest package -> --extra-packages.  aapt 1 does not know <id name="x"/>: rewrite to <item type="id">.
res_args=(-S src/main/res)
pkgs=()
for n in $(printf '%s\n' "${!src[@]}" | sort); do
  d=$X/$n
  unzip -qo "${src[$n]}" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(manifest_package "$d/AndroidManifest.xml"); if [ -n "$p" ]; then pkgs+=("$p"); fi
done

pkgs+=(com.vector.update_app)  # R for the update-app fork kept in src/main/java

# 3. Test-scope AARs (Robolectric's androidx.test:monitor ...): classes only
for aar in $(aars "$T/test-aars.txt"); do
  d=$X/test_$(dirname_of "$aar")
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/test-classes"; fi
done
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class"

# 4. aapt: R.java for the app and every library package + the resource package
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

# 5. Robolectric build-system config (keys read by Robolectric 4.18.1's DefaultManifestFactory)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(manifest_package src/main/AndroidManifest.xml)
PROPS
