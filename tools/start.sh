#!/bin/sh
# The app's start command: tools/start.sh [-D<name>=<value>]... [--guest] [--activity <class> [--extra <key>=<value>]...] "step;step;..." (see StartApp).
cd "$(dirname "$0")/.." && exec mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.steps="$(printf '%s\n' "$@")"
