#!/usr/bin/env bash
# Developer aid: compiles every file of src/main/java and stubs/ (nothing excluded) with javac
# into a scratch folder and prints the errors, optionally only those whose path matches $1.
# Usage: build/check.sh [path-regex]
cd "$(dirname "$0")/.." || exit 1
M2=${M2:-$HOME/.m2/repository}
CP=$M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$M2/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar:$M2/com/google/android/support-v4/r7/support-v4-r7.jar:$M2/com/nostra13/universalimageloader/universal-image-loader/1.9.5/universal-image-loader-1.9.5.jar
OUT=$(mktemp -d)
find src/main/java stubs -name '*.java' > "$OUT/files"
javac -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 100000 -proc:none -d "$OUT/classes" -cp "$CP" @"$OUT/files" > "$OUT/log" 2>&1
grep -E '^(src|stubs)/.*error:' "$OUT/log" > "$OUT/errors"
if [ -n "$1" ]; then grep -E "$1" "$OUT/errors"; else cat "$OUT/errors"; fi
echo "total errors: $(wc -l < "$OUT/errors") (full log: $OUT/log)"
