#!/bin/sh
# Usage: aar.sh BASEDIR BUILDDIR   (run by maven-antrun-plugin in generate-sources)
# 1. unpacks BUILDDIR/aar/{main,test}/X.aar into BUILDDIR/aar/{main,test}/X/
# 2. compiles the app's and the libraries' resources with Debian's aapt:
#    BUILDDIR/generated-sources/r/**/R.java (app package + every library package, shared ids)
#    BUILDDIR/pricetracker.ap_ (binary resource apk that Robolectric loads)
set -eu
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "need Debian's aapt: apt-get update && apt-get install -y aapt android-framework-res" >&2; exit 1; }
for f in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
done
RES=""; PKGS=""
for d in "$T"/aar/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && PKGS="$PKGS $p"
done
ASSETS=""; [ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
EXTRA=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $RES $ASSETS \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/pricetracker.ap_"
