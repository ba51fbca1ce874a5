#!/bin/sh
# Stand-in for the Oracle server: starts Debian's PostgreSQL (installed where missing) and creates,
# where missing, the role, database and BOOKS table that DbObject.conf names.
set -e
cd "$(dirname "$0")/.."
conf() { sed -n "s/^DbObject\.$1=//p" src/main/resources/DbObject.conf; }
[ -d /usr/lib/postgresql ] || { apt-get update; apt-get install -y postgresql; }
# a server killed with the machine leaves its socket lock behind, and a live process may have its PID by now
service postgresql status >/dev/null || rm -f /var/run/postgresql/.s.PGSQL.*
service postgresql start
su postgres -c "psql -q -v ON_ERROR_STOP=1 -v u='$(conf User)' -v p='$(conf Password)' -v d='$(conf OraSID)'" <<SQL
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'u', :'p') WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'d', :'u') WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'d') \gexec
\c :d
SET ROLE :"u";
SELECT to_regclass('books') IS NULL AS missing \gset
\if :missing
$(cat src/main/sql/books.sql)
\endif
SQL
