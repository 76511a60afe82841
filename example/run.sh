#!/usr/bin/env bash
# Runs the example app under Robolectric against a local config server that serves stubs/example.
set -eu
cd "$(dirname "$0")/.."
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/example >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q -Dstyle.color=never -Pexample test -Dtest=ExampleApp
