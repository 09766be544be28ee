#!/bin/bash
# Starts the program: builds it, starts the backend stand-in (stubs/server) on this machine, then runs
# the app under Robolectric from its launcher activity (com.evsaza.bestface.StartApp), which prints the
# screen it reached with its view tree and writes it to a PNG. SMS codes that the stand-in "sends" are
# in target/backend.log.
# Usage: bash build/start.sh [png path]
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
png=$(realpath -m "${1:-target/screen.png}")
classpath="target/test-classes:target/classes:target/aar-classes:target/test-config:$(cat target/classpath.txt)"
port=${BACKEND_PORT:-8088}
# Robolectric's native graphics, which draw the screen, have no Linux Arm build: there the view tree
# is still printed, and the PNG stays blank.
case "$(uname -s)/$(uname -m)" in
    Linux/x86_64) graphics=NATIVE ;;
    *) graphics=LEGACY ;;
esac
java -Dbackend.keystore=target/backend-keystore.p12 -Dbackend.im.port=${IM_PORT:-5222} -cp "$classpath" \
    backend.BackendServer "$port" \
    target/backend-state.json > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for i in $(seq 1 50); do grep -q "Backend stand-in on" target/backend.log 2>/dev/null && break; sleep 0.2; done
# Smack's debugger (the app turns it on) writes the IM traffic to the console: this host has no display.
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=$graphics -Dscreen.png="$png" \
    -Dsmack.debuggerClass=org.jivesoftware.smack.debugger.ConsoleDebugger \
    -Dbestface.server=http://127.0.0.1:$port -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port -Djavax.net.ssl.trustStore=target/backend-keystore.p12 \
    -Djavax.net.ssl.trustStorePassword=backend -Djavax.net.ssl.trustStoreType=PKCS12 \
    -cp "$classpath" org.junit.runner.JUnitCore com.evsaza.bestface.StartApp
