@echo off
rem Entratel Multifile - firma dei file
rem Uso: runFirma.bat PASSWORD
rem cartella del programma java della JRE (vuota: java del PATH)
set _JAVA_PATH=
cd /d "%~dp0.."
set _JAVA=java
if defined _JAVA_PATH set _JAVA=%_JAVA_PATH:"=%\java
"%_JAVA%" -cp EntratelMF.jar it.talvalix.telematici.multifile.RunFirma %*
