#!/usr/bin/env bash
# The start command: runs the app under Robolectric as the launcher starts it (AppTour), with the
# stand-in ad-config server, and saves each screen to target/screens.
# The splash screen pings www.google.com to tell whether it is online; that name is pointed at
# this machine here, so the splash goes the online way and asks the stand-in server.
set -euo pipefail
cd "$(dirname "$0")/.."
grep -q 'www.google.com' /etc/hosts || echo '127.0.0.1 www.google.com' >> /etc/hosts
if ! command -v ping >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq iputils-ping
fi
mvn -B -q test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
echo "Screens saved in target/screens"
