#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and makes R and
# target/resources.ap_ from the app's resources and theirs with Debian's aapt.
set -e
cd target
rm -rf aarx && mkdir -p aarx classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
    dir=aarx/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
