#!/bin/sh
# Test PKI (it.finanze.entrate.pki.PkiDiProva) into an installed program, e.g.
#   sh stubs/pki.sh 001_multifile/target/EntratelMF /tmp/chiavi /tmp/agenzia RSSMRA80A01H501U 000 PROVA
# uses the jars of the program's lib/.
exec java -cp "$1/lib/*" it.finanze.entrate.pki.PkiDiProva "$@"
