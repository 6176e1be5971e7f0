#!/usr/bin/env bash
# Build step for the scanner (run by Maven after the classes are compiled; also usable by hand):
#   bash stubs/native/build.sh BUILD_DIR [JAVA_HOME]
# 1. compiles the native stand-in libfitcodej.so (fitcodej.c over zbar, package libzbar-dev) into BUILD_DIR/native;
# 2. packs the engine (the classes compiled from 002_ixlevex) as the jar asset fitqr.dat into BUILD_DIR/assets and
#    adds it to BUILD_DIR/resources.ap_ (the resource package that aapt made and that Robolectric reads assets from).
set -e
cd "$(dirname "$0")/../.."
t=$(realpath -m "${1:-target}"); jh=${2:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$t/native" "$t/assets"
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$t/native/libfitcodej.so" stubs/native/fitcodej.c -lzbar
pk=$(cd 002_ixlevex/src/main/java && find . -name '*.java' -printf '%h\n' | sed 's#^\./##' | sort -u)
rm -f "$t/assets/fitqr.dat"
"$jh/bin/jar" cf "$t/assets/fitqr.dat" $(for p in $pk; do echo -C "$t/classes" "$p"; done)
if [ -f "$t/resources.ap_" ]; then (cd "$t" && "$jh/bin/jar" uf resources.ap_ assets/fitqr.dat); fi
