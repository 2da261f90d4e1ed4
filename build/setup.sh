#!/usr/bin/env bash
# Installs the Debian packages the build needs (aapt and the framework resources it links
# against) when they are missing. Runs as root, as on the project's machines.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
