#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks each AAR's classes onto the
# class paths and compiles src/main/res with every AAR's res through aapt, writing R into
# target/generated-sources/r and the resource APK that Robolectric loads; then builds the POS
# program's manifest (src/pos) once per flavour package into a resource APK of its own.
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"

# A class that stubs/ stands in for is left out of the jars, so that the stand-in is the one used.
shadowed=()
while IFS= read -r src; do
    cls=${src#stubs/}; cls=${cls%.java}
    shadowed+=("$cls.class" "$cls\$*.class")
done < <(find stubs -name '*.java' 2>/dev/null)

res_args=()
packages=(unnamed com.raldelor.android.mwviceshow com.sollavo.widelypaycashier)
for dir in main test; do
    [ -d "$target/aar-$dir" ] || continue
    out=$target/classes
    [ "$dir" = test ] && out=$target/test-classes
    for aar in "$target/aar-$dir"/*.aar; do
        name=$(basename "$aar" .aar)
        # The test scope repeats the main AARs: only the test-only ones go to test-classes.
        [ "$dir" = test ] && [ -f "$target/aar-main/$name.aar" ] && continue
        into=$unpacked/$name
        if [ ! -d "$into" ]; then
            mkdir -p "$into"
            unzip -q -o "$aar" -d "$into"
        fi
        for jar in "$into"/classes.jar "$into"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' "${shadowed[@]}" -d "$out" 2>/dev/null || [ $? = 11 ]; }
        done
        if [ "$dir" = main ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$into/AndroidManifest.xml" | head -n 1)
            [ -n "$pkg" ] && packages+=("$pkg")
            # androidx.core is here for the classes that FlexboxLayout calls; its res repeats
            # support-compat's attributes (the ids that its classes use are in res/values).
            [ "$pkg" = androidx.core ] && continue
            if [ -d "$into/res" ] && [ -n "$(ls -A "$into/res")" ]; then
                res_args+=(-S "$into/res")
            fi
        fi
    done
done

# A build in another directory than target/ (a parallel run) gets its own gateway port, and its
# own POS socket and push ports, so that its tests and the stand-ins they start don't meet another
# run's: the app's address settings are given again in an overlay that aapt reads first.
env_res=()
if [ "$target" != "$base/target" ]; then
    slot=$(($(printf '%s' "$target" | cksum | cut -d' ' -f1) % 800))
    port=$((18100 + slot))
    mkdir -p "$target/env-res/values"
    {
        cat <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="base_url_dev" translatable="false">http://127.0.0.1:$port/</string>
    <string name="base_url_release" translatable="false">http://127.0.0.1:$port/</string>
XML
        # The POS settings (business centre socket, its port list, the POS cloud, local push), where
        # src/main/res has them.
        if grep -rqs '<integer name="port"' src/main/res/values; then
            echo "    <integer name=\"port\">$((20100 + slot))</integer>"
        fi
        if grep -rqs '<integer-array name="port_list"' src/main/res/values; then
            echo "    <integer-array name=\"port_list\"><item>$((20100 + slot))</item></integer-array>"
        fi
        if grep -rqs '<string name="pos_server_url"' src/main/res/values; then
            echo "    <string name=\"pos_server_url\" translatable=\"false\">http://127.0.0.1:$((20900 + slot))/</string>"
        fi
        if grep -rqs '<integer name="push_port"' src/main/res/values; then
            echo "    <integer name=\"push_port\">$((21700 + slot))</integer>"
        fi
        echo '</resources>'
    } > "$target/env-res/values/env.xml"
    env_res=(-S "$target/env-res")
fi

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    "${env_res[@]}" -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/android/resources.ap_"

# Robolectric finds its manifest and APK through com/android/tools/test_config.properties on the
# test class path: one folder each for A and each POS flavour, which pom.xml's surefire runs add.
test_config() {
    mkdir -p "$target/test-config/$1/com/android/tools"
    cat > "$target/test-config/$1/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$2
android_merged_assets=$base/src/main/assets
android_resource_apk=$3
android_custom_package=com.raldelor.myd.cashier
PROPS
}
rm -f "$target/test-classes/com/android/tools/test_config.properties"
test_config a "$base/src/main/AndroidManifest.xml" "$target/android/resources.ap_"

# The POS program: the same resources (the same -S list, so the ids are R's) under its manifest,
# renamed to each flavour's package, as the device would install it; R stays the one above.
pids=()
for flavour in dinner:com.raldelor.android.pos.dinner air:com.raldelor.myd.xiaosan cashier:com.raldelor.android.pos.cashier; do
    name=${flavour%%:*}
    pkg=${flavour#*:}
    mkdir -p "$target/pos/$name"
    sed "s/package=\"com\.raldelor\.myd\.cashier\"/package=\"$pkg\"/" src/pos/AndroidManifest.xml > "$target/pos/$name/AndroidManifest.xml"
    aapt package -f --auto-add-overlay \
        -M src/pos/AndroidManifest.xml \
        --rename-manifest-package "$pkg" \
        "${env_res[@]}" -S src/main/res "${res_args[@]}" \
        -A src/main/assets \
        -I "$framework" \
        -F "$target/pos/$name/resources.ap_" &
    pids+=($!)
    test_config "$name" "$target/pos/$name/AndroidManifest.xml" "$target/pos/$name/resources.ap_"
done
for pid in "${pids[@]}"; do
    wait "$pid"
done
