#!/bin/sh
# Receipt file (.rcc) for a user, as the agency's server makes it (it.finanze.entrate.servizio.CreaRicevuta), e.g.
#   sh stubs/ricevuta.sh 001_multifile/target/EntratelMF ricevuta.rel /tmp/agenzia /tmp/chiavi PROVA ricevuta.rcc
# uses the jars of the program's lib/.
P="$1"; shift
exec java -cp "$P/lib/*" it.finanze.entrate.servizio.CreaRicevuta "$@"
