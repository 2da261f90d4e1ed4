#!/usr/bin/env bash
# Builds the stand-in native libraries of the scan engine (see tLibWrapper.c) for this machine
# (Arm or x86) into target/native, the directory surefire puts on java.library.path.
#   stubs/native/build.sh JAVA_HOME
set -euo pipefail
cd "$(dirname "$0")"
jdk=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
out=../../target/native
mkdir -p "$out"
inc=(-I"$jdk/include" -I"$jdk/include/linux")
gcc -shared -fPIC -O2 -o "$out/lib_t3.so" t3.c
gcc -shared -fPIC -O2 -o "$out/lib_t3scan.so" t3.c
gcc -shared -fPIC -O2 "${inc[@]}" -o "$out/lib_tLibWrapper.so" tLibWrapper.c
