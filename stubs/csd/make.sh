#!/bin/sh
# Demo stand-ins for SAT-issued CSDs, made with openssl: NOT real certificates. Run from this folder.
set -e
T=$(mktemp -d); trap 'rm -rf "$T"' EXIT
printf '[ca]\ndefault_ca=d\n[d]\ndatabase=%s/index\nserial=%s/serial\nnew_certs_dir=%s\ndefault_md=sha256\npolicy=p\n[p]\n' "$T" "$T" "$T" > "$T/cnf"
mk() { # mk NAME RFC SERIALHEX CN
  : > "$T/index"; echo "$3" > "$T/serial"
  openssl req -new -newkey rsa:2048 -nodes -keyout "$T/$1.pem" -subj "/CN=$4/O=$4/x500UniqueIdentifier=$2" -out "$T/$1.csr"
  openssl ca -batch -config "$T/cnf" -selfsign -keyfile "$T/$1.pem" -in "$T/$1.csr" -preserveDN -notext \
    -startdate 20200101000000Z -enddate 20400101000000Z -out "$T/$1.crt"
  openssl x509 -in "$T/$1.crt" -outform DER -out "$1.cer"
  openssl pkcs8 -topk8 -nocrypt -in "$T/$1.pem" -outform DER -out "$1.key"
}
mk AAA010101AAA AAA010101AAA 3030303031303030303030353030303030303031 "EMISOR DEMO SA DE CV"
mk pac PAC010101AAA 3030303031303030303030353030303030303032 "PAC DEMO SA DE CV"
openssl pkcs12 -export -inkey "$T/AAA010101AAA.pem" -in "$T/AAA010101AAA.crt" -name AAA010101AAA \
  -passout pass:12345678a -out AAA010101AAA.p12
chmod 644 *.cer *.key *.p12
