#!/usr/bin/env bash
# Installs (when missing) and starts MariaDB and Redis on loopback, then creates the database and
# its user. Safe to run again. DB_NAME, DB_USER and DB_PASSWORD override the defaults.
set -euo pipefail
DB_NAME=${DB_NAME:-resource_spec}
DB_USER=${DB_USER:-resource_spec}
DB_PASSWORD=${DB_PASSWORD:-resource_spec}

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server redis-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd --user=mysql --bind-address=127.0.0.1 >/tmp/mariadb.log 2>&1 &)
fi
if ! redis-cli ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' >/dev/null
fi

for _ in $(seq 60); do
  mariadb-admin ping >/dev/null 2>&1 && redis-cli ping >/dev/null 2>&1 && break
  sleep 1
done
mariadb-admin ping >/dev/null && redis-cli ping >/dev/null

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
SQL
echo "MariaDB and Redis are up; database $DB_NAME is ready"
