#!/bin/bash
# Installs MariaDB from Debian's packages when it is missing, starts it when it is not running,
# and sets what the code names: root on localhost:3306 with password your-password, database
# jradbase. Running it twice is harmless.
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    if [ ! -d /var/lib/mysql/mysql ]; then
        mysql_install_db --user=mysql --datadir=/var/lib/mysql >/dev/null
    fi
    (mysqld_safe --user=mysql --port=3306 --bind-address=127.0.0.1 >/dev/null 2>&1 &)
fi

for i in $(seq 1 60); do
    if mysqladmin ping --silent >/dev/null 2>&1; then
        break
    fi
    sleep 1
done
mysqladmin ping --silent

mysql -uroot <<'SQL'
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('your-password');
CREATE DATABASE IF NOT EXISTS jradbase DEFAULT CHARACTER SET utf8mb4;
SQL
