#!/usr/bin/env bash
# Starts the stand-in backend (stubs/backend/standin) on its own, on https://127.0.0.1:443, until
# stopped with Ctrl-C. Port 443 needs root. Makes the key store, trust store and pin under
# target/backend first (tools/backend-certificate.sh), then compiles the stand-in with javac.
# A JVM that runs the app reaches it with the settings printed at the end of the certificate step:
#   -Djdk.net.hosts.file=stubs/backend/hosts -Djavax.net.ssl.trustStore=target/backend/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
#   -Demoney.backend.pin=<the pin in target/backend/backend.properties>
set -euo pipefail
BASE=$(cd "$(dirname "$0")/../.." && pwd)
cd "$BASE"  # data files (billers.json, ...) are read from stubs/backend
bash "$BASE/tools/backend-certificate.sh" "$BASE" "$BASE/target"
CLASSES=$BASE/target/backend/classes
mkdir -p "$CLASSES"
javac -nowarn -encoding UTF-8 -d "$CLASSES" $(find "$BASE/stubs/backend" -name '*.java')
cd "$BASE"
exec java -Demoney.backend.keystore="$BASE/target/backend/backend.p12" -cp "$CLASSES" standin.Backend
