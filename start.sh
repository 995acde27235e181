#!/usr/bin/env bash
# Starts the app under Robolectric against the stub server (see README.md). Native graphics, and so
# the screenshot, need Robolectric's native runtime, which this build has for x86_64 only.
set -euo pipefail
cd "$(dirname "$0")"
graphics=LEGACY
case "$(uname -m)" in x86_64|amd64) graphics=NATIVE ;; esac
mvn -B -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.args="-Drobolectric.graphicsMode=$graphics"
