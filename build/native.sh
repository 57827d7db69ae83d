#!/usr/bin/env bash
# Compiles the native library stand-in (stubs/com/torbedor/iReader/JNI/tuya/UiControl.c) with the
# machine's gcc into target/native/libUiControl.so; the tests find it through java.library.path.
set -euo pipefail
target=$1
java_home=$2
base=$(cd "$(dirname "$0")/.." && pwd)
src=$base/stubs/com/torbedor/iReader/JNI/tuya/UiControl.c
out=$target/native/libUiControl.so
mkdir -p "$target/native"
if [ ! -f "$out" ] || [ "$src" -nt "$out" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" -o "$out" "$src"
fi
