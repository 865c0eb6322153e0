#!/usr/bin/env bash
# Deletes every generated *_ViewBinding.java that also exists, hand-committed, under src/main/java:
# the committed one wins and there is no duplicate class.
set -euo pipefail
SRC=${1:?src dir}; GEN=${2:?generated dir}
[ -d "$GEN" ] || exit 0
cd "$GEN"
find . -name '*_ViewBinding.java' | while read -r f; do
  if [ -f "$SRC/$f" ]; then echo "committed binding wins: ${f#./}"; rm -f "$f"; fi
done
