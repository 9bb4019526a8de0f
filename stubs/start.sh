#!/usr/bin/env bash
# Starts (or stops) the local stand-ins for the servers MV5p talks to, all on 127.0.0.1 of this machine:
#   StandIn (stubs/server/StandIn.java), port 443: portal.example (api5, app), verband.example (help), gateway.sms77.io (SMS)
#   GreenMail standalone: mail.portal.example, SMTPS 3465, IMAP 3143, IMAPS 3993 (every recipient gets a mailbox),
#     REST API http://127.0.0.1:8025 (users, messages); SMTP users = the SMTP accounts of the OGs in the store
# On first use it makes, in stubs/run/ (git-ignored): standin.p12 (one key and certificate for all four names),
# truststore.p12 and standin.pem (that certificate; password of both stores: changeit) and fetches GreenMail.
# Usage, from the repo root: stubs/start.sh [start|stop|restart]    (start waits until all ports answer)
set -euo pipefail
cd "$(dirname "$0")/.."

RUN=stubs/run
PASS=changeit
PORT=${STANDIN_PORT:-443}
HOST=${STANDIN_HOST:-127.0.0.1}   # another loopback address runs a second, separate set
GM_VERSION=2.1.13
GM_JAR=$RUN/greenmail-standalone-$GM_VERSION.jar

running() { [ -f "$RUN/$1.pid" ] && kill -0 "$(cat "$RUN/$1.pid")" 2>/dev/null; }
port_open() { (exec 3<>"/dev/tcp/$HOST/$1") 2>/dev/null; }

stop() {
  for n in standin greenmail; do
    if running "$n"; then
      pid=$(cat "$RUN/$n.pid")
      kill "$pid"
      for _ in $(seq 100); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
      echo "stopped $n (pid $pid)"
    fi
    rm -f "$RUN/$n.pid"
  done
}

case "${1:-start}" in
  stop) stop; exit 0 ;;
  restart) stop ;;
  start) ;;
  *) echo "usage: $0 [start|stop|restart]" >&2; exit 2 ;;
esac

mkdir -p "$RUN"
if [ ! -f "$RUN/standin.p12" ]; then
  rm -f "$RUN/truststore.p12" "$RUN/standin.pem"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=portal.example, O=MV5p stand-in" \
    -ext "SAN=dns:portal.example,dns:verband.example,dns:gateway.sms77.io,dns:mail.portal.example" \
    -storetype PKCS12 -keystore "$RUN/standin.p12" -storepass "$PASS" -keypass "$PASS"
fi
if [ ! -f "$RUN/truststore.p12" ] || [ ! -f "$RUN/standin.pem" ]; then
  rm -f "$RUN/truststore.p12"
  keytool -exportcert -rfc -alias standin -keystore "$RUN/standin.p12" -storepass "$PASS" -file "$RUN/standin.pem"
  keytool -importcert -noprompt -alias standin -file "$RUN/standin.pem" \
    -storetype PKCS12 -keystore "$RUN/truststore.p12" -storepass "$PASS"
fi
if [ ! -f "$GM_JAR" ]; then
  # run in stubs/run so that Maven does not read the project's pom.xml
  (cd "$RUN" && mvn -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:$GM_VERSION -DoutputDirectory="$PWD" \
    > mvn.log 2>&1) || { cat "$RUN/mvn.log" >&2; echo "could not fetch GreenMail" >&2; exit 1; }
fi

if ! running standin; then
  nohup java stubs/server/StandIn.java host="$HOST" port="$PORT" keystore="$RUN/standin.p12" password="$PASS" dir=stubs \
    >> "$RUN/standin.log" 2>&1 &
  echo $! > "$RUN/standin.pid"
fi
if ! running greenmail; then
  STORE=$RUN/store.txt
  [ -f "$STORE" ] || STORE=stubs/server/seed.txt
  # OG~nr~...: field 19 smtpBn (login@domain), field 20 smtpPw -> greenmail.users "login:password@domain,..."
  USERS=$(awk -F'~' '$1 == "OG" && $19 ~ /@/ && $20 != "" { split($19, a, "@"); printf "%s%s:%s@%s", s, a[1], $20, a[2]; s = "," }' "$STORE")
  nohup java -Dgreenmail.startup.timeout=30000 -Dgreenmail.smtps.hostname=$HOST -Dgreenmail.smtps.port=3465 \
    -Dgreenmail.imap.hostname=$HOST -Dgreenmail.imap.port=3143 \
    -Dgreenmail.imaps.hostname=$HOST -Dgreenmail.imaps.port=3993 \
    -Dgreenmail.api.hostname=$HOST -Dgreenmail.api.port=8025 \
    -Dgreenmail.users="$USERS" \
    -Dgreenmail.users.login=email \
    -Dgreenmail.tls.keystore.file="$RUN/standin.p12" -Dgreenmail.tls.keystore.password="$PASS" \
    -Dgreenmail.tls.key.password="$PASS" \
    -jar "$GM_JAR" >> "$RUN/greenmail.log" 2>&1 &
  echo $! > "$RUN/greenmail.pid"
fi

for _ in $(seq 120); do
  if port_open "$PORT" && port_open 3465 && port_open 3143 && port_open 3993 && port_open 8025; then
    echo "stand-ins up: https://$HOST:$PORT (StandIn), SMTPS 3465, IMAP 3143, IMAPS 3993, API 8025 (GreenMail)"
    exit 0
  fi
  for n in standin greenmail; do
    if ! running "$n"; then
      echo "$n did not start; end of $RUN/$n.log:" >&2
      tail -n 20 "$RUN/$n.log" >&2
      exit 1
    fi
  done
  sleep 0.5
done
echo "timeout waiting for the stand-ins; see $RUN/standin.log and $RUN/greenmail.log" >&2
exit 1
