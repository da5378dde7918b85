#!/usr/bin/env bash
# Build step that Maven runs before compiling (see pom.xml): puts the AARs' classes on the class
# path, makes R and the resource package with aapt, builds the native stand-in from stubs/native,
# and makes the hosts file and trust store that point the app's server names at stubs/ server.
# Usage: prepare.sh <project dir> <target dir> <java home>
set -euo pipefail
base=$1
target=$2
javahome=$3

# AARs: classes into target/classes, res and package names for aapt.
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"

# Robolectric finds the manifest and the resources through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cyveto.xmt.app
PROPS

# The device protocol library stand-in, loaded by ValviraServer as "native".
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -Wall -pthread \
    -I "$javahome/include" -I "$javahome/include/linux" \
    -o "$target/native/libnative.so" "$base/stubs/native/native.c"

# The app's server names all reach the stand-in server on this machine.
stubs="$target/stubs"
mkdir -p "$stubs"
hosts="api.appsite.example stats.example api.vendor.example"
printf '127.0.0.1 localhost %s\n' "$hosts" > "$stubs/hosts"
if [ ! -f "$stubs/truststore.jks" ]; then
    san=$(printf 'dns:%s,' $hosts)
    "$javahome/bin/keytool" -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=stubs -ext "SAN=${san%,}" -storetype PKCS12 \
        -keystore "$stubs/server.p12" -storepass changeit -keypass changeit
    "$javahome/bin/keytool" -exportcert -alias stubs -keystore "$stubs/server.p12" \
        -storepass changeit -file "$stubs/server.crt"
    "$javahome/bin/keytool" -importcert -noprompt -alias stubs -file "$stubs/server.crt" \
        -keystore "$stubs/truststore.jks" -storetype JKS -storepass changeit
fi
