#!/bin/bash
# Run by the pom from target/: unpacks the AARs that Maven copied, makes R and the resource apk with Debian's aapt
# (v1), and writes the file that tells Robolectric where the manifest and the resource apk are.
set -e
res=() pkgs=()
for f in aars/*.aar test-aars/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ "${f%%/*}" = aars ] && classes=classes || classes=test-classes
  unzip -qo "$d/classes.jar" -d "$classes"
done
for d in aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# aapt v1 knows no <id name=.../> and no forward "@id/" reference: both are mended in the unpacked copies. Material's
# time picker layouts (unused here) take ConstraintLayout attributes, which are dropped there.
find aars -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
find aars -path '*/res/layout*/*.xml' -exec sed -i -E 's/"@id\//"@+id\//g; s/app:(layout_constraint|barrier|constraint_)[A-Za-z_]*="[^"]*"//g' {} +
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$(realpath ../src/main/AndroidManifest.xml)" \
  "$PWD/resources.ap_" com.pelrilix.rrbntpcgeneralmath > test-classes/com/android/tools/test_config.properties
