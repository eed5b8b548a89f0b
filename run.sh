#!/usr/bin/env bash
# Starts ErechargeAsia in MicroEmulator's window (under xvfb-run when there is no DISPLAY),
# after the local stand-ins it talks to: the recharge gateway on 127.0.0.1:8099 (accounts from
# $ACCOUNTS, uid:pin:balance) and, where Debian's prosody is installed, the chat server on 5223.
# RMS is kept between starts in ~/.microemulator; SMS sent are recorded in target/sms.log.
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
if command -v prosody >/dev/null; then bash stubs/prosody/start.sh; fi
java -cp target/classes standin.RechargeGateway 8099 ${ACCOUNTS:-2012345678:1234:1000 2011111111:5555:0} \
  > target/gateway.log 2>&1 &
gateway=$!
trap 'kill $gateway' EXIT
run=(java -Dsms.log=target/sms.log -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main
  --appclassloader system --propertiesjad stubs/ErechargeAsia.jad com.mellatix.recharge.RechargeMidlet)
if [ -n "${DISPLAY:-}" ]; then "${run[@]}"; else xvfb-run -a -s "-screen 0 800x700x24" "${run[@]}"; fi
