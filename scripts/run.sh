#!/usr/bin/env bash
# Starts the program: MariaDB (scripts/db.sh), then the application (rs.evvinor.core.PzApplication).
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh pz
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/classes:$(cat target/classpath.txt)" "$@" rs.evvinor.core.PzApplication
