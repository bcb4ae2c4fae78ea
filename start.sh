#!/usr/bin/env bash
# Builds the stand-in server and the plug-in, puts the jar into server/plugins and starts the
# stand-in server's console there (lines from standard input; see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q -Dstyle.color=never -f stubs/pom.xml install
mvn -B -ntp -q -Dstyle.color=never package -DskipTests
mkdir -p server/plugins
cp target/Myriad.jar server/plugins/
cd server
exec java -jar ../stubs/target/standin-server-1.0-server.jar
