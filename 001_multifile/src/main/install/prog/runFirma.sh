#!/bin/sh
# Entratel Multifile - firma dei file
# Uso: sh runFirma.sh PASSWORD
# cartella del programma java della JRE (vuota: java del PATH)
export JAVA_HOME=
cd "$(dirname "$0")/.." || exit 1
JAVA=java
if [ -n "$JAVA_HOME" ]; then JAVA="$JAVA_HOME/java"; fi
exec "$JAVA" -cp EntratelMF.jar it.talvalix.telematici.multifile.RunFirma "$@"
