#!/usr/bin/env bash
# Builds and starts the server stand-in on 127.0.0.1:80.
#   bash stubs/server/start.sh               runs it in the foreground
#   bash stubs/server/start.sh --background  starts it unless one already answers, and waits for it
set -euo pipefail
cd "$(dirname "$0")"
out=../../target/server
mkdir -p "$out"
javac -d "$out" Server.java
if [ "${1:-}" != "--background" ]; then
  exec java -cp "$out" Server
fi
if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
  echo "server stand-in already listening on port 80"
  exit 0
fi
nohup java -cp "$out" Server > "$out/server.log" 2>&1 &
for _ in $(seq 1 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
    head -n 1 "$out/server.log"
    exit 0
  fi
  sleep 0.2
done
echo "server stand-in did not start; see target/server/server.log" >&2
exit 1
