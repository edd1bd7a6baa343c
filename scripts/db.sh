#!/usr/bin/env bash
# Starts the project's MariaDB on 127.0.0.1:3310 (installing it when missing) and creates a database
# with the schema from src/main/resources/sql/schema.sql.
#   bash scripts/db.sh [--fresh] [name]    name defaults to pz; --fresh drops it first
set -e
cd "$(dirname "$0")/.."
fresh=0
[ "$1" = "--fresh" ] && { fresh=1; shift; }
name=${1:-pz}
data=${PZ_DB_DIR:-$HOME/.evvinor/mariadb}
sock=$data/mysqld.sock
if ! command -v mariadbd >/dev/null; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
sql() { mariadb --protocol=socket -S "$sock" -uroot "$@"; }
if ! sql -e 'SELECT 1' >/dev/null 2>&1; then
	# A server that this script started from another data folder holds the port: stop it first.
	while pkill -f -- "--defaults-file=scripts/mariadb.cnf"; do sleep 0.5; done
	if [ ! -d "$data/mysql" ]; then
		mkdir -p "$data"
		mariadb-install-db --no-defaults --user=root --datadir="$data" --auth-root-authentication-method=normal >/dev/null
	fi
	mariadbd --defaults-file=scripts/mariadb.cnf --user=root --datadir="$data" --socket="$sock" \
		--pid-file="$data/mysqld.pid" --log-error="$data/error.log" </dev/null >/dev/null 2>&1 &
	for i in $(seq 60); do sql -e 'SELECT 1' >/dev/null 2>&1 && break; sleep 0.5; done
	sql -e 'SELECT 1' >/dev/null
fi
[ $fresh = 1 ] && sql -e "DROP DATABASE IF EXISTS \`$name\`"
if ! sql -e "USE \`$name\`" 2>/dev/null; then
	sql -e "CREATE DATABASE \`$name\` CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
		CREATE USER IF NOT EXISTS 'pz'@'127.0.0.1' IDENTIFIED BY 'pz';
		GRANT ALL ON \`$name\`.* TO 'pz'@'127.0.0.1';"
	sql "$name" < src/main/resources/sql/schema.sql
fi
echo "MariaDB: database $name on 127.0.0.1:3310"
