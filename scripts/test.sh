#!/usr/bin/env bash
# Builds the program and runs its tests against a fresh database pz_test (needs a display: xvfb-run).
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh --fresh pz_test
mvn -B test
