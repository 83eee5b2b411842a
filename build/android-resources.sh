#!/usr/bin/env bash
# Build step (called by pom.xml in generate-sources): unpacks each AAR's classes onto the
# class paths and compiles src/main/res with every AAR's res through aapt, writing R into
# target/generated-sources/r and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/android"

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

# A build in another directory than target/ (a parallel run) gets its own gateway port, so that its
# tests and the stand-in they start don't meet another run's: the app's address setting is
# given again in an overlay that aapt reads first.
env_res=()
if [ "$target" != "$base/target" ]; then
    port=$((18100 + $(printf '%s' "$target" | cksum | cut -d' ' -f1) % 800))
    mkdir -p "$target/env-res/values"
    cat > "$target/env-res/values/env.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="base_url_dev" translatable="false">http://127.0.0.1:$port/</string>
    <string name="base_url_release" translatable="false">http://127.0.0.1:$port/</string>
</resources>
XML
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

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.raldelor.myd.cashier
PROPS
