#!/usr/bin/env bash
# Starts the program: MariaDB (scripts/db.sh), the NBS stand-in (stubs/nbs) on 127.0.0.1:8089 unless
# something answers there already, then the application (rs.evvinor.core.PzApplication).
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh pz
mvn -q process-classes dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
if ! (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null; then
	java -cp target/classes nbs.NbsServer 8089 stubs/nbs &
	trap 'kill $!' EXIT
fi
java -cp "target/classes:$(cat target/classpath.txt)" "$@" rs.evvinor.core.PzApplication
