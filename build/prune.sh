#!/usr/bin/env bash
# Maintains build/pending.txt: compiles (offline), and names in the list every file the compilers
# report an error in, until the build passes. To see what compiles now, empty the list first
# (`: > build/pending.txt`) and run this; then check that the new list holds no file the old one lacked.
set -uo pipefail
cd "$(dirname "$0")/.."
for i in $(seq 1 40); do
  if mvn -B -o compile > target/prune.log 2>&1; then echo "pending: $(grep -c . build/pending.txt) files"; exit 0; fi
  grep -oE "(/[^ ]*/)?target/app-src/[^:]+\.(kt|java)(:[0-9]+:[0-9]+: error|:\[[0-9]+,[0-9]+\])" target/prune.log \
    | sed -E 's#^.*target/app-src/##; s#(\.kt|\.java)[:].*#\1#' | sort -u > target/prune-bad.txt
  [ -s target/prune-bad.txt ] || { echo "build fails outside the app's files: see target/prune.log"; exit 1; }
  echo "round $i: $(wc -l < target/prune-bad.txt) files fail"
  cat target/prune-bad.txt >> build/pending.txt
  sort -u build/pending.txt -o build/pending.txt
done
