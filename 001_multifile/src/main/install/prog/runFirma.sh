#!/bin/sh
# Entratel Multifile - firma dei file
# Uso: sh runFirma.sh PASSWORD
# JRE da usare (vuoto: java del PATH)
export JAVA_HOME=
cd "$(dirname "$0")/.." || exit 1
JAVA=java
if [ -n "$JAVA_HOME" ]; then JAVA="$JAVA_HOME/bin/java"; fi
exec "$JAVA" -cp EntratelMF.jar it.talvalix.telematici.multifile.RunFirma "$@"
