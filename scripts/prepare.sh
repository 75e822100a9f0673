#!/usr/bin/env bash
# Android build steps Maven has no plugin for here (run by exec-maven-plugin):
#   main: unpack each AAR (classes into target/classes, res for aapt), let Debian's aapt make R and
#         target/resources.ap_, and build the native stand-in library with gcc.
#   test: unpack the test AARs' classes (androidx.test:monitor) into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
unpack() { # $1 aar file, $2 classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$1" -d "$d"; fi
  mkdir -p "$2"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$2"
  done
  return 0
}
if [ "${1:-main}" = test ]; then
  for a in "$T"/test-aars/*.aar; do unpack "$a" "$T/test-classes"; done
  exit 0
fi
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  unpack "$a" "$T/classes"
  d="$T/aar/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" stubs/native/NativeImageProcessor.c \
  -o "$T/native/libNativeImageProcessor.so"
