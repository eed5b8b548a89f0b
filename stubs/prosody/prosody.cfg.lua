-- Stand-in for the Google Talk server: Debian's prosody, for the domain localhost,
-- with legacy SSL (a self-signed certificate) on port 5223 as the MIDlet connects.
-- Started by stubs/prosody/start.sh, which sets PROSODY_DIR and makes the certificate.
local dir = os.getenv("PROSODY_DIR") or "/tmp/erecharge-prosody"

run_as_root = true
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log", error = dir .. "/prosody.err" }
interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
legacy_ssl_ports = { 5223 }
certificates = dir
ssl = { certificate = dir .. "/localhost.crt", key = dir .. "/localhost.key" }
legacy_ssl_ssl = ssl
authentication = "internal_plain"
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "presence", "message", "iq" }
modules_disabled = { "s2s" }
s2s_ports = {}

VirtualHost "localhost"
