#!/usr/bin/env bash
# Starts the stand-in for the Google Talk server: Debian's prosody (apt-get install prosody)
# on 127.0.0.1, legacy SSL on 5223, domain localhost, with two accounts:
#   user@localhost / user-pass        the MIDlet's user
#   service@localhost / service-pass  the recharge service's chat account
# Its files go to $PROSODY_DIR (default /tmp/erecharge-prosody). Stop it with: bash stubs/prosody/start.sh stop
set -e
here=$(cd "$(dirname "$0")" && pwd)
export PROSODY_DIR=${PROSODY_DIR:-/tmp/erecharge-prosody}
cfg="$here/prosody.cfg.lua"
if [ -f "$PROSODY_DIR/prosody.pid" ]; then
  kill "$(cat "$PROSODY_DIR/prosody.pid")" 2>/dev/null || true
  rm -f "$PROSODY_DIR/prosody.pid"
  sleep 1
fi
[ "${1:-}" = stop ] && exit 0
mkdir -p "$PROSODY_DIR/data"
if [ ! -f "$PROSODY_DIR/localhost.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
    -keyout "$PROSODY_DIR/localhost.key" -out "$PROSODY_DIR/localhost.crt" 2>/dev/null
fi
prosodyctl --config "$cfg" register user localhost user-pass
prosodyctl --config "$cfg" register service localhost service-pass
prosody --config "$cfg" -D
for i in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/5223) 2>/dev/null && { echo "prosody on 127.0.0.1:5223 (localhost)"; exit 0; }
  sleep 0.2
done
echo "prosody did not start: see $PROSODY_DIR/prosody.err" >&2
exit 1
