#!/bin/bash
# Starts the program: builds it, then runs the app under Robolectric from its launcher activity
# (com.evsaza.bestface.StartApp), which prints the screen it reached with its view tree and writes it to a PNG.
# Usage: bash build/start.sh [png path]
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
png=$(realpath -m "${1:-target/screen.png}")
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Dscreen.png="$png" \
    -cp "target/test-classes:target/classes:target/aar-classes:target/test-config:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.evsaza.bestface.StartApp
