#!/usr/bin/env bash
# The start command: builds if needed, then runs the app in Robolectric from SplashActivity against the API server
# stand-in, acting out a script of user actions (one per line; README "Start") and printing the screen after each.
#   ./start.sh [script|-] [-Dbuild.dir=DIR ...]      (no script or "-": the actions come from standard input)
set -e
cd "$(dirname "$0")"
script=-
if [ $# -gt 0 ] && [[ "$1" != -D* ]]; then script=$1; shift; fi
if [ "$script" = - ]; then
  tmp=$(mktemp); trap 'rm -f "$tmp"' EXIT; cat > "$tmp"; script=$tmp
fi
[ -f "$script" ] || { echo "no script file: $script" >&2; exit 2; }
mvn -B -ntp -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dhost.script="$(realpath "$script")" \
  -DtrimStackTrace=false -Dsurefire.useFile=false -Dsurefire.redirectTestOutputToFile=false "$@"
