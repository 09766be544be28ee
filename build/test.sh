#!/bin/bash
# Installs what a new machine lacks, builds, and runs the tests.
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B test
