#!/bin/bash
# Builds the native stand-ins in this folder for this machine: build.sh OUT_DIR [JAVA_HOME]
set -e
out=$1
jdk=${2:-$JAVA_HOME}
src=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out"
cc="gcc -shared -fPIC -O2 -Wall -I$jdk/include -I$jdk/include/linux"
$cc -o "$out/libPathHelper.so" "$src/PathHelper.c"
$cc -o "$out/libStrokes.so" "$src/Strokes.c" -lm
$cc -DHAND=8 -o "$out/libHandParser.8.so" "$src/HandParser.c" -L"$out" -lPathHelper -Wl,-rpath,'$ORIGIN'
$cc -DHAND=5 -o "$out/libHandParser.5.so" "$src/HandParser.c"
