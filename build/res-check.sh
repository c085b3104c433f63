#!/usr/bin/env bash
# Developer aid: packages src/main/res with aapt the way the pom does, into a scratch folder, and prints aapt's errors.
cd "$(dirname "$0")/.." || exit 1
OUT=$(mktemp -d)
java build/PinResourceIds.java src/main/java/com/valneria/daigou/R.java src/main/res "$OUT/gen/values" &&
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$OUT/gen" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$OUT/resources.ap_" && echo "resources OK ($OUT/resources.ap_)"
