#!/usr/bin/env bash
# Makes the stand-in backend's TLS material with keytool (nothing of it is committed):
#   <target>/backend/backend.p12     key pair + self-signed certificate, SANs = the hosts in
#                                    stubs/backend/hosts and 127.0.0.1 (the stand-in serves it)
#   <target>/backend/backend.cer     that certificate (DER)
#   <target>/backend/truststore.p12  trust store holding only that certificate (javax.net.ssl.trustStore)
#   <target>/backend/backend.properties  emoney.backend.pin=<SHA-1 of the certificate's DER, hex>,
#                                    the pin network.PinnedSocketFactory accepts besides its own
# Store passwords: changeit. Usage: tools/backend-certificate.sh [basedir] [target dir]
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}/backend
HOSTS=$BASE/stubs/backend/hosts
KEYTOOL=$(command -v keytool || echo "${JAVA_HOME:-/usr/lib/jvm/default-java}/bin/keytool")
mkdir -p "$OUT"

if [ ! -f "$OUT/backend.p12" ] || [ "$HOSTS" -nt "$OUT/backend.p12" ]; then
  rm -f "$OUT/backend.p12" "$OUT/backend.cer" "$OUT/truststore.p12"
  SAN=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) print "dns:" $i }' "$HOSTS" | sort -u | paste -sd, -)
  "$KEYTOOL" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.wallet.example, O=Pede stand-in backend" -ext "san=$SAN,ip:127.0.0.1" \
    -keystore "$OUT/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  "$KEYTOOL" -exportcert -alias backend -keystore "$OUT/backend.p12" -storepass changeit -file "$OUT/backend.cer"
  "$KEYTOOL" -importcert -noprompt -alias backend -file "$OUT/backend.cer" \
    -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit
fi

echo "emoney.backend.pin=$(sha1sum < "$OUT/backend.cer" | cut -c1-40)" > "$OUT/backend.properties"
cat "$OUT/backend.properties"
